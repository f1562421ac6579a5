package app.counter.store;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import app.launch.AppLauncher;
import app.sdk.http.core.singleton.SingletonBase;

/**
 * Tracks the app's behaviour along its lifecycle (LifecycleServiceImpl): its key behaviour events (from
 * AnalyticsManager) go to the event counters through AppLauncher.
 */
public class BehaviorTracker extends SingletonBase {

    public static BehaviorTracker getInstance() {
        return (BehaviorTracker) getInstance(BehaviorTracker.class);
    }

    public void init() {
        AppLauncher.getInstance().start();
    }

    public void keyBehaviorEvent(String msg, HashMap<String, String> ext) {
        AppLauncher.getInstance().sendEvent(msg, ext);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
    }
}
