package app.counter.store;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.sdk.http.core.singleton.SingletonBase;

/**
 * Tracks the app's behaviour along its lifecycle (LifecycleServiceImpl). Hook points: the tracking itself
 * (TrackerManager's timers and events) joins here with the analytics part.
 */
public class BehaviorTracker extends SingletonBase {

    public static BehaviorTracker getInstance() {
        return (BehaviorTracker) getInstance(BehaviorTracker.class);
    }

    public void init() {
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
