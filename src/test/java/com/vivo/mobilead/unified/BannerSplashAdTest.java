/*
 * Tests banner and splash ads. Loads through UnifiedVivoBannerAd and UnifiedVivoSplashAd end in
 * failure callbacks. The third-party wraps are then given an ADItemData built from JSON to reach
 * the ad views and the click path. Both listeners append to one calls list, which awaitCalls polls
 * while idling the main looper.
 */
package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.banner.VivoThirdBannerAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vivo.mobilead.unified.splash.VivoThirdSplashAdWrap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Banner and splash ads from the media's public classes: the union request, the ad's view, the clicks. */
@RunWith(RobolectricTestRunner.class)
public class BannerSplashAdTest {
    /**
     * Cleared between the two loads, so each failure is read at index 0.
     */
    private final List<Object> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void init() {
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls up to 500 times with a 10 ms sleep and a looper idle, about five seconds, then
     * requires exactly count entries.
     */
    private void awaitCalls(int count) throws InterruptedException {
        for (int i = 0; i < 500 && calls.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, calls.size());
    }

    private final UnifiedVivoBannerAdListener bannerListener = new UnifiedVivoBannerAdListener() {
        public void onAdReady(View bannerAdView) { calls.add(bannerAdView); }
        public void onAdFailed(VivoAdError error) { calls.add(error.getCode()); }
        public void onAdClick() { calls.add("click"); }
        public void onAdShow() { calls.add("show"); }
        public void onAdClose() { calls.add("close"); }
    };

    private final UnifiedVivoSplashAdListener splashListener = new UnifiedVivoSplashAdListener() {
        public void onAdReady(View adView) { calls.add(adView); }
        public void onAdFailed(VivoAdError error) { calls.add(error.getCode()); }
        public void onAdClick() { calls.add("click"); }
        public void onAdShow() { calls.add("show"); }
        public void onAdTimeOver() { calls.add("timeOver"); }
        public void onAdSkip() { calls.add("skip"); }
    };

    @Test
    public void bannerAndSplashLoadsFailWithTheHiddenServerAddress() throws Exception {
        // The banner load ends in onAdFailed with 40216; the splash load below gives the same
        // code.
        new UnifiedVivoBannerAd(activity, new AdParams.Builder("banner").build(), bannerListener).loadAd();
        awaitCalls(1);
        assertEquals(40216, calls.get(0));

        calls.clear();
        // Splash orientation 1 and a 3000 ms fetch timeout; the failure must arrive within
        // awaitCalls's five seconds.
        new UnifiedVivoSplashAd(activity, splashListener, new AdParams.Builder("splash").setSplashOrientation(1)
                .setFetchTimeout(3000).build()).loadAd();
        awaitCalls(1);
        assertEquals(40216, calls.get(0));
    }

    @Test
    public void theAdsViewsStopAtTheirHiddenColours() throws Exception {
        // The string under the empty keys fills every string part of the ad, including the values
        // the views read as colours.
        ADItemData ad = new ADItemData(new JSONObject("{\"\":{\"\":\"com.example.game\"}}"));
        // SplashAdView: its ad tag's colour, in the constructor
        try {
            // onMaterialSuccess builds the splash view, and the test expects the exception from it
            // before any callback.
            new VivoThirdSplashAdWrap(activity, new AdParams.Builder("splash").setSplashOrientation(1).build())
                    .onMaterialSuccess(ad);
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
        }
        // BannerAdView33: its texts' colours, when it renders
        try {
            // The banner wrap fails the same way, but only when its view renders the texts.
            new VivoThirdBannerAdWrap(activity, new AdParams.Builder("banner").build()).onMaterialSuccess(ad);
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void aBannerClickOpensTheAdAndTellsTheMedia() throws Exception {
        VivoThirdBannerAdWrap wrap = new VivoThirdBannerAdWrap(activity, new AdParams.Builder("banner").build());
        wrap.setBannerAdListener(bannerListener);
        Analysis analysis = new Analysis();
        // A click with an item whose only value is a URL sets clickResponse to 3, starts an
        // activity with that URL as its data and logs click.
        wrap.onBtnClick(new ADItemData(new JSONObject("{\"\":\"https://example.com/ad\"}")), analysis);
        assertEquals(3, analysis.clickResponse);
        assertEquals("https://example.com/ad", shadowOf(activity).getNextStartedActivity().getDataString());
        // onCloseClick logs close, so the list reads click then close.
        wrap.onCloseClick();
        assertEquals("[click, close]", calls.toString());
    }
}
