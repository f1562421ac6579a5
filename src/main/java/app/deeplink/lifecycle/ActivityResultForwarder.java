/*
 * Connects a configuration result callback to the splash flow by moving to the UI thread and
 * starting the main flow for the held launcher and activity.
 */
package app.deeplink.lifecycle;

import android.app.Activity;

import app.config2.ConfigManager;
import app.config.asset.UiThread;

public class ActivityResultForwarder implements ConfigManager.ResultListener {

    public final SplashLauncher launcher;
    public final Activity activity;

    public ActivityResultForwarder(SplashLauncher launcher, Activity activity) {
        this.launcher = launcher;
        this.activity = activity;
    }

    @Override
    public void onResult(int i) {
        // 运行在UI线程
        UiThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashLauncher.startMainFlow(launcher, activity);
            }
        });
    }
}
