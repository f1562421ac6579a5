/*
 * Drives interstitial ads through the public ad class and its wrapper under Robolectric, recording
 * each listener callback in one list in call order so a test can assert what the media would hear.
 * Before each test the SDK helper is initialized and a live activity is built. awaitCalls then
 * lets asynchronous answers land. One test loads an image ad and a video ad and expects the same
 * failure code from both. The other two set an ADItemData straight into the wrapper and check how
 * far its show path gets.
 */
package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.interstitial.VivoThirdInterstitialAdWrap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Interstitial ads from the media's public class: the union request, the image dialog and the video activity. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    /**
     * Shared record of callbacks: string markers for events and the integer error code for
     * failures, so one list can be compared by position for both kinds.
     */
    private final List<Object> calls = new ArrayList<>();
    private Activity activity;

    private final UnifiedVivoInterstitialAdListener listener = new UnifiedVivoInterstitialAdListener() {
        public void onAdReady() { calls.add("ready"); }
        public void onAdFailed(VivoAdError error) { calls.add(error.getCode()); }
        public void onAdClick() { calls.add("click"); }
        public void onAdShow() { calls.add("show"); }
        public void onAdClose() { calls.add("close"); }
    };

    @Before
    public void init() {
        // The helper is initialized before any ad object is built, and each test here builds ads
        // after this.
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void awaitCalls(int count) throws InterruptedException {
        // Polls at most 500 times at 10 ms, about five seconds, and drains the main looper each
        // round because the answers are posted there. It stops early once count entries exist,
        // then asserts the exact count, so an extra callback fails the test too.
        for (int i = 0; i < 500 && calls.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, calls.size());
    }

    @Test
    public void imageAndVideoLoadsFailWithTheHiddenServerAddress() throws Exception {
        new UnifiedVivoInterstitialAd(activity, new AdParams.Builder("inter").build(), listener).loadAd();
        awaitCalls(1);
        assertEquals(40216, calls.get(0));
        // Clearing between the two loads keeps index 0 pointing at the video load's own result.
        calls.clear();
        new UnifiedVivoInterstitialAd(activity, new AdParams.Builder("inter").build(), listener).loadVideoAd();
        awaitCalls(1);
        assertEquals(40216, calls.get(0));
    }

    @Test
    public void aLoadedAdShowsItsDialogUntilItsHiddenColour() throws Exception {
        VivoThirdInterstitialAdWrap wrap = new VivoThirdInterstitialAdWrap(activity, new AdParams.Builder("inter").build());
        // The wrapper's fields are set directly and onMaterialSuccess is called by hand, as if the
        // request and the material download had finished, so no network is involved.
        wrap.loadType = 1;
        wrap.adItemData = new ADItemData(new JSONObject("{\"\":{\"\":\"https://example.com/a.png\"}}"));
        wrap.onMaterialSuccess(wrap.adItemData);
        try {
            // fail() marks that showAd must throw; the stack-trace check pins the throw to the
            // video dialog's createAdView rather than to an earlier step.
            wrap.showAd();
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            // every part of an ad read under "" holds a video: the half-screen video dialog, at its ad view's colour
            assertTrue(java.util.Arrays.toString(expected.getStackTrace()).contains("UnifiedInterstitialVideoDialog.createAdView"));
        }
    }

    @Test
    public void aLoadedVideoAdStartsTheVideoActivityWhoseExtrasShareTheHiddenKey() throws Exception {
        VivoThirdInterstitialAdWrap wrap = new VivoThirdInterstitialAdWrap(activity, new AdParams.Builder("inter").build());
        // The listener is set before showing so the wrapper has somewhere to report.
        wrap.setInterstitialAdListener(listener);
        wrap.adItemData = new ADItemData(new JSONObject("{\"\":{\"\":\"https://example.com/v.mp4\"}}"));
        wrap.showVideoAd(activity);
        // getNextStartedActivity hands back the intent the activity tried to start and removes it
        // from the shadow's queue.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialVideoActivity.class.getName(), intent.getComponent().getClassName());
        // every extra went under the key "": the last one, the request id, is all that is left
        assertEquals(1, intent.getExtras().size());
        assertTrue(intent.getExtras().get("") instanceof String);
        try {
            // Creating the video activity from the captured intent must throw ClassCastException;
            // the empty catch accepts only that type, so any other exception fails the test.
            Robolectric.buildActivity(InterstitialVideoActivity.class, intent).create();
            fail();
        } catch (ClassCastException expected) {
        }
    }
}
