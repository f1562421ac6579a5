/*
 * Passes lifecycle stages and behaviour events on to the TrackerManager singleton: resume restarts
 * its usage timers, pause stops them, and destroy reports the leaving activity. The base-context
 * and create stages do nothing here.
 */
package app.counter.store;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import app.sdk.http.core.singleton.SingletonBase;

/**
 * Tracks the app's behaviour along its lifecycle (LifecycleServiceImpl): its key behaviour events (from
 * AnalyticsManager) and the activities' usage timers go to TrackerManager.
 */
public class BehaviorTracker extends SingletonBase {

    public static BehaviorTracker getInstance() {
        // SingletonBase looks up the shared instance by class key, and the result is cast back to
        // this type.
        return (BehaviorTracker) getInstance(BehaviorTracker.class);
    }

    public void init() {
        TrackerManager.getInstance2().init();
    }

    public void keyBehaviorEvent(String msg, HashMap<String, String> ext) {
        TrackerManager.getInstance2().event(msg, ext);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
        // This pairs with activityOnPause, so the timers count the time an activity spends
        // resumed.
        TrackerManager.getInstance2().resumeTimers();
    }

    public void activityOnPause(Activity activity) {
        TrackerManager.getInstance2().stopTimers();
    }

    public void activityOnDestroy(Activity activity) {
        // The activity is handed over so TrackerManager can close out what it tracked for that
        // screen.
        TrackerManager.getInstance2().onActivityExit(activity);
    }
}
