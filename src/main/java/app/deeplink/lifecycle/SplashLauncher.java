package app.deeplink.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zf.mrzl.vivo.GameActivity;

import app.config2.ConfigManager;

/**
 * The launcher: once the launch config answers (ActivityResultForwarder), runs the main flow (privacy
 * consent, LaunchFlow) and then the splash, which opens the game screen.
 */
public class SplashLauncher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigManager.getInstance().load(new ActivityResultForwarder(this, this));
    }

    /**
     * Hook point: the privacy consent (ProtocolDialogActivity, answering through LaunchFlow) goes here; until
     * it is in the build, the flow goes on.
     */
    public static void startMainFlow(SplashLauncher launcher, Activity activity) {
        new LaunchFlow(launcher, activity).onContinue();
    }

    /**
     * Hook point: the splash view and the splash ad go here, before the game screen.
     */
    public static void showSplash(SplashLauncher launcher, Activity activity) {
        activity.startActivity(new Intent(activity, GameActivity.class));
        activity.finish();
    }

    /**
     * Hook point: the channel id comes from the native helper (com.adtracking.helper.DeviceInfo2), which is
     * not in the build yet.
     */
    public void cacheChannelId() {
    }
}
