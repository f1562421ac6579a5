package ad.core.vivo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.almenix.AdFacade;
import com.zf.mrzl.vivo.GameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.banner.controller.FloatIconAdManager;
import ad.banner.controller.NativeAdManager2;
import app.ads.control.AdLoader;
import app.ads.control.AdSlot2;
import app.ads.control.EventPayload;
import app.ads.control.JsBridge;
import app.ads.control.ViewHost;
import app.ads.platform.controller.AdInfo;
import app.deeplink.lifecycle.SplashLauncher;
import sdk.ui.StringDecoder;

/** The ad agents down to the ads SDK, whose requests fail on its hidden server address (40216). */
@RunWith(RobolectricTestRunner.class)
public class AdAgentsTest {

    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        AdFacade.initialize();
        JsBridge bridge = JsBridge.getSharedInstance();
        bridge.callbacksById.clear();
        bridge.callbacksById.put(2, new JsBridge.BridgeCallback() {
            public void onShow(AdSlot2 slot) { calls.add("show"); }
            public void onClicked(AdSlot2 slot) { calls.add("click"); }
            public void onFailed(AdSlot2 slot) { calls.add("failed " + slot.error.body); }
            public void onClosed(AdSlot2 slot) { calls.add("closed"); }
            public void onEvent(AdSlot2 slot, EventPayload payload) { calls.add("event"); }
        });
    }

    private static AdSlot2 slot() {
        AdSlot2 slot = new AdSlot2();
        slot.id = 2;
        slot.setSlotId("pos");
        return slot;
    }

    /**
     * Runs the main looper's clock along until the callbacks came (the SDK answers from its request thread; a first
     * load waits 3 s after the init, and the clock must not pass a load's 3 s timeout at once).
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && calls.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(count, calls.size());
    }

    @Test
    public void theLaunchersSplashStepShowsTheSplashAdLayerUntilTheSdkAnswers() throws Exception {
        StringDecoder.getInstance(RuntimeEnvironment.getApplication()).clear(); // consent given before
        SplashLauncher launcher = Robolectric.buildActivity(SplashLauncher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the first splash waits 3 s after the init
        ViewGroup content = launcher.findViewById(android.R.id.content);
        ViewGroup layer = (ViewGroup) content.getChildAt(1); // over the splash view: the ad's layer (named, hidden)
        assertEquals("", layer.getTag());
        assertEquals(GameActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        for (int i = 0; i < 500 && layer.getChildCount() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, layer.getChildCount()); // the request failed: the layer is cleared
    }

    @Test
    public void aSlotsSplashAndBannerFailuresReachTheEngine() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<View> shown = new ArrayList<>();
        ViewHost host = new ViewHost() {
            public Activity getActivity() { return activity; }
            public void onViewAction(View view, String action) { shown.add(view); }
        };
        AdSlot2 slot = slot();
        AdInfo splash = new AdInfo();
        splash.loadSplash("pos", slot, host);
        await(1);
        assertEquals("failed 40216", calls.get(0));
        splash.openSplash(slot, host); // nothing loaded to open
        assertEquals(2, calls.size());

        calls.clear();
        BannerAdManager banner = new BannerAdManager();
        banner.loadBanner(slot);
        await(1);
        assertEquals("failed 40216", calls.get(0));
        banner.openBanner(slot, host);
        banner.closeBanner(slot);
        assertEquals(Arrays.asList("failed 40216", "failed ", "closed"), calls);
        assertEquals(0, shown.size());
    }

    @Test
    public void interstitialFeedFloatIconAndNativeLoadsReachTheEngineWithTheSdksAnswer() throws Exception {
        Robolectric.buildActivity(Activity.class).setup(); // the current activity the agents ask from
        AdSlot2 slot = slot();
        ContextResolver plaque = new ContextResolver();
        plaque.loadAd(slot);
        await(1);
        plaque.openAd(slot, null); // nothing loaded
        plaque.closeAd(slot);
        assertEquals(Arrays.asList("failed 40216", "failed ", "closed"), calls);

        calls.clear();
        NativeAdManager msg = new NativeAdManager();
        msg.loadMsg(slot);
        await(1);
        msg.openSplash(slot, null);
        assertEquals(Arrays.asList("failed 40216", "failed "), calls);

        calls.clear();
        FloatIconAdManager icon = new FloatIconAdManager();
        icon.loadIconAD(slot);
        await(1);
        icon.openIconAd(slot, null); // no host
        assertEquals(2, calls.size());

        calls.clear();
        slot.logParam("", "msg"); // the slot's kind (hidden key ""), when it is the hidden "", loads nothing
        new NativeAdManager2().loadAD(slot);
        await(1);
        assertEquals("failed 40216", calls.get(0));
    }

    @Test
    public void theAdapterAndTheControllerSendEveryHiddenTypeDownTheirFirstOrDefaultWay() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewHost host = new ViewHost() {
            public Activity getActivity() { return activity; }
            public void onViewAction(View view, String action) { }
        };
        AdSlot2 slot = slot();
        // the platform adapter: the type's hash matches no agent's, so each call reports the slot failed
        AdLoader.getInstance().adapter.loadAD(slot);
        AdLoader.getInstance().adapter.openAD(slot, host);
        AdLoader.getInstance().adapter.closeAD(slot);
        AdLoader.getInstance().adapter.clearTimeOutAd(slot);
        assertEquals(Arrays.asList("failed ", "failed ", "failed ", "failed "), calls);

        // the vivo controller: the type equals the hidden names, so the first branch takes it
        calls.clear();
        VivoAdController controller = VivoAdController.getInstance();
        controller.loadAD(slot); // a slot ready without the SDK
        assertEquals(AdSlot2.STATUS_READY, slot.getStatus());
        controller.openAD(slot, host); // the splash agent
        await(1);
        assertEquals("failed 40216", calls.get(0));
        controller.closeAD(slot); // the banner agent
        assertEquals("closed", calls.get(1));
        assertFalse(controller.onBackPressed()); // no reward video loaded

        calls.clear();
        RewardVideoController video = new RewardVideoController();
        video.requestAd(slot);
        await(1);
        video.showRewardAd(slot, host); // nothing loaded
        assertEquals(Arrays.asList("failed 40216", "failed "), calls);
        assertFalse(video.isAdLoaded());
    }
}
