package app.deeplink.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvatec.ProtocolDialogActivity;
import com.zf.mrzl.vivo.GameActivity;

import app.ads.platform.controller.AdInfo;
import app.config.asset.MainThread;
import app.config2.ConfigManager;
import app.overlay.PromoBanner;
import sdk.ui.StringDecoder;

/**
 * The launcher: loads the splash config and, once the launch config answers (ActivityResultForwarder), runs
 * the main flow: the privacy consent (ProtocolDialogActivity, answering through LaunchFlow) unless it was
 * given before, then the splash view, then the game screen.
 */
public class SplashLauncher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PromoBanner.getInstance().loadConfig(this);
        ConfigManager.getInstance().load(new ActivityResultForwarder(this, this));
    }

    public static void startMainFlow(SplashLauncher launcher, Activity activity) {
        LaunchFlow flow = new LaunchFlow(launcher, activity);
        StringDecoder privacy = StringDecoder.getInstance(activity);
        if (privacy.isPrivacyAgreed()) {
            flow.onContinue();
        } else {
            privacy.fallbackValue = flow;
            activity.startActivity(new Intent(activity, ProtocolDialogActivity.class));
        }
    }

    /**
     * Shows the splash view (health notice and age rating) and loads the splash ad, then after the splash config's
     * delay the game screen.
     */
    public static void showSplash(SplashLauncher launcher, final Activity activity) {
        PromoBanner banner = PromoBanner.getInstance();
        View view = banner.createView(activity, banner.isOffline());
        if (view != null) {
            activity.setContentView(view);
        }
        // the splash ad over it; its position id comes with the engine's request (VivoAdController.openSplash),
        // and the launcher has none
        new AdInfo().loadSplash("", null, null);
        MainThread.runDelayed(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, GameActivity.class));
                activity.finish();
            }
        }, banner.getDelayMs());
    }

    /**
     * Hook point: the channel id comes from the native helper (com.adtracking.helper.DeviceInfo2, a stand-in
     * whose channel code is empty); nothing in the tree reads a cached one.
     */
    public void cacheChannelId() {
    }
}
