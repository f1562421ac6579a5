/*
 * Handles the two answers of a dialog shown before launch. Continuing caches the channel id and
 * shows the splash after 100 ms. Exiting either ends the process or, for certain config statuses,
 * shows the splash the same way.
 */
package app.deeplink.lifecycle;

import android.app.Activity;

import app.config2.ConfigManager;
import app.config.asset.MainThread;
import app.dialog.DismissCallback;

public class LaunchFlow implements DismissCallback {

    public final SplashLauncher launcher;
    public final Activity activity;

    public LaunchFlow(SplashLauncher launcher, Activity activity) {
        this.launcher = launcher;
        this.activity = activity;

    }

    @Override
    public void onContinue() {
        // 确认继续
        launcher.cacheChannelId();
        // 主线程延迟100毫秒执行
        MainThread.runDelayed(new Runnable() {
            @Override
            public void run() {
                SplashLauncher.showSplash(launcher, activity);
            }
        }, 100);
    }

    @Override
    public void onExit() {
        // 取消关闭
        if (ConfigManager.getInstance().getStatus() != 1 && ConfigManager.getInstance().getStatus() != 4) {
            activity.finish();
            System.exit(0);
        }else {
            MainThread.runDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashLauncher.showSplash(launcher, activity);
                }
            }, 100);
        }
    }
}
