/*
 * Implements LifecycleService by passing each application and activity callback straight to the
 * BehaviorTracker singleton, one tracker call per callback. No state is kept here, so the order of
 * calls reaching the tracker is exactly the order the service host invokes these methods.
 */
package app.counter.store;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.counter.sdk.common.service.lifecycle.LifecycleService;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleService {

    @Override
    public void onPrepare() {
        // The returned instance is discarded; the call exists only for whatever getInstance does
        // on its own, such as creating the tracker before any later callback needs it.
        BehaviorTracker.getInstance();
    }

    @Override
    public void onInit(Context context) {
        BehaviorTracker.getInstance().init();
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        // Receives both the application and its base context, as the attach-base-context step
        // supplies them before the application's own create.
        BehaviorTracker.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        BehaviorTracker.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        BehaviorTracker.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        BehaviorTracker.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        BehaviorTracker.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        BehaviorTracker.getInstance().activityOnPause(activity);
    }
}
