/*
 * Drives reward video ads through the public ad class and its wrapper under Robolectric, recording
 * ad and media callbacks in one list in call order. The wrap helper hands the wrapper a parsed ad
 * directly, skipping the network, so the show path, the play limit and the reward screen can be
 * tested. RequestLimit.from() holds a play flag shared across wrappers and tests: a successful
 * show sets it and blocks a second show. A close or a failed show clears it, and the @After method
 * resets it. The last test builds RewardVideoActivity with each kind of ad and checks the first
 * view it adds.
 */
package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.reward.FormH5AdView;
import com.vivo.mobilead.unified.base.view.reward.RewardInteractHalfBannerView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoAdView;
import com.vivo.mobilead.unified.base.view.reward.ZkInteractiveAdView;
import com.vivo.mobilead.unified.reward.RequestLimit;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.RewardVideoAdWrap;
import com.vivo.mobilead.unified.reward.SafeUnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reward video ads from the media's public class: the union request, the show and its limit, the reward screen. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    /**
     * Event markers as strings, error codes as integers, video errors as a prefixed string, in the
     * order the callbacks ran.
     */
    private final List<Object> calls = new ArrayList<>();
    private Activity activity;

    private final UnifiedVivoRewardVideoAdListener listener = new UnifiedVivoRewardVideoAdListener() {
        public void onAdReady() { calls.add("ready"); }
        public void onAdFailed(VivoAdError error) { calls.add(error.getCode()); }
        public void onAdClick() { calls.add("click"); }
        public void onAdShow() { calls.add("show"); }
        public void onAdClose() { calls.add("close"); }
        public void onRewardVerify() { calls.add("reward"); }
    };

    /**
     * Only video errors and the cached event are recorded; the other playback callbacks do
     * nothing, so expected sequences contain just these.
     */
    private final MediaListener mediaListener = new MediaListener() {
        public void onVideoStart() { }
        public void onVideoPlay() { }
        public void onVideoError(VivoAdError error) { calls.add("video error " + error.getCode()); }
        public void onVideoPause() { }
        public void onVideoCached() { calls.add("cached"); }
        public void onVideoCompletion() { }
    };

    @Before
    public void init() {
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void free() {
        // The play flag outlives a test; without this reset a show left running in one test would
        // block the next test's show.
        RequestLimit.from().setPlaying(false);
    }

    private void awaitCalls(int count) throws InterruptedException {
        for (int i = 0; i < 500 && calls.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, calls.size());
    }

    private RewardVideoAdWrap wrap(String json) throws Exception {
        // Builds a wrapper with both listeners and passes an ad parsed from the JSON straight to
        // doVivoAdLoad, with 1000 as its last argument, so no request is sent. The tests use the
        // value 1 for a plain ad and 2 for the bidding case.
        RewardVideoAdWrap wrap = new RewardVideoAdWrap(activity, new AdParams.Builder("reward").build(), listener);
        wrap.setMediaListener(mediaListener);
        wrap.doVivoAdLoad(new ADItemData(new JSONObject(json)), 1000);
        return wrap;
    }

    @Test
    public void aLoadFailsWithTheHiddenServerAddress() throws Exception {
        new UnifiedVivoRewardVideoAd(activity, new AdParams.Builder("reward").build(), listener).loadAd();
        awaitCalls(1);
        assertEquals(40216, calls.get(0));
    }

    @Test
    public void aVivoAdIsReadyAndAnInteractiveOneWaitsForItsSceneFile() throws Exception {
        wrap("{\"\":1}");
        awaitCalls(2);
        // A plain ad reports ready and then cached, in that order.
        assertEquals("[ready, cached]", calls.toString());

        calls.clear();
        ADItemData zk = new ADItemData(new JSONObject("{\"\":{\"\":\"file:///missing/scene\"}}"));
        // The zk flag makes the load wait for the scene file at the file URL; that path does not
        // exist, so the load ends with the failure code instead of ready.
        zk.getInteractInfo().isZkUrl = true;
        RewardVideoAdWrap wrap = new RewardVideoAdWrap(activity, new AdParams.Builder("reward").build(), listener);
        wrap.doVivoAdLoad(zk, 1000);
        awaitCalls(1);
        assertEquals(40216, calls.get(0));
    }

    @Test
    public void oneRewardVideoPlaysAtATimeAndItsExtrasShareTheHiddenKey() throws Exception {
        RewardVideoAdWrap wrap = wrap("{\"\":1}");
        awaitCalls(2);
        // Clearing after the ready and cached pair leaves calls holding only what the show
        // produces.
        calls.clear();
        wrap.showAd(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), intent.getComponent().getClassName());
        // every extra went under the key "": the last one, the request id, is all that is left
        assertEquals(1, intent.getExtras().size());
        assertTrue(intent.getExtras().get("") instanceof String);
        assertTrue(RequestLimit.from().isPlaying());
        // While the flag is set a second showAd starts nothing, so the shadow's queue of started
        // activities is empty.
        wrap.showAd(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // the media's close frees it
        new SafeUnifiedVivoRewardVideoAdListener(listener).onAdClose();
        assertFalse(RequestLimit.from().isPlaying());
        try {
            // Creating the reward activity from the captured intent must throw ClassCastException;
            // only that type is caught.
            Robolectric.buildActivity(RewardVideoActivity.class, intent).create();
            fail();
        } catch (ClassCastException expected) {
        }

        // a show that fails frees it too, and tells the media
        wrap.showAd(null);
        assertFalse(RequestLimit.from().isPlaying());
        // Both steps are traced here: "close" from the wrapped listener, then the failure code
        // from showAd(null).
        assertEquals("[close, 402129]", calls.toString());
    }

    @Test
    public void aBiddingAdShowsOnlyAtAWinPriceWithinItsPrice() throws Exception {
        RewardVideoAdWrap wrap = wrap("{\"\":2}");
        awaitCalls(2);
        wrap.showAd(activity);
        // awaitCalls(3) waits for the one callback the show adds after ready and cached; index 2
        // holds that failure code.
        awaitCalls(3);
        assertEquals(402136, calls.get(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refused bidding show starts no activity and leaves the play flag clear, so it does not
        // hold the limit.
        assertFalse(RequestLimit.from().isPlaying());
    }

    /**
     * The screen each material gets, as far as it is built: the web and video screens stop at their close button's
     * hidden colour; the outside engine's screen, whose building waits for the ad, at the back link read under the
     * hidden key (it holds the ad).
     */
    @Test
    public void theRewardScreenFollowsTheAdsMaterial() throws Exception {
        ADItemData zk = new ADItemData(new JSONObject("{\"\":{\"\":\"https://example.com/scene\"}}"));
        // Both the zk and the web ad get material type 44; only the zk flag tells them apart, and
        // the table expects a different view for each.
        zk.setMaterialType(44);
        zk.getInteractInfo().isZkUrl = true;
        ADItemData web = new ADItemData(new JSONObject("{\"\":{\"\":\"https://example.com/page\"}}"));
        web.setMaterialType(44);
        // Each row holds the ad, the class expected as the content view's first child, and the
        // exact exception class create must throw.
        Object[][] cases = {
                {zk, ZkInteractiveAdView.class, ClassCastException.class},
                {web, FormH5AdView.class, StringIndexOutOfBoundsException.class},
                {new ADItemData(new JSONObject("{\"\":2}")), RewardInteractHalfBannerView.class, StringIndexOutOfBoundsException.class},
                {new ADItemData(new JSONObject("{\"\":1}")), RewardVideoAdView.class, StringIndexOutOfBoundsException.class},
        };
        for (Object[] c : cases) {
            ActivityController<RewardVideoActivity> controller = Robolectric.buildActivity(RewardVideoActivity.class,
                    new Intent(activity, RewardVideoActivity.class).putExtra("", (ADItemData) c[0]));
            try {
                controller.create();
                fail();
            } catch (RuntimeException expected) {
                // The class is compared with assertEquals, not instanceof, so a subclass of the
                // expected exception fails the row.
                assertEquals(c[2], expected.getClass());
            }
            // The controller still holds the half-built activity after the throw, so the view
            // added before the failure can be inspected.
            ViewGroup content = controller.get().findViewById(android.R.id.content);
            assertEquals(c[1], content.getChildAt(0).getClass());
        }
    }
}
