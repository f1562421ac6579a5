/*
 * Keeps a map of live activities keyed by Activity.hashCode(), fed by application-wide lifecycle
 * callbacks that each report a numeric state through onActivityStateChanged. Callers register the
 * callback object on the application context and later unregister the same object. A destroy event
 * drops the entry. Any other event updates the stored state of an existing entry or creates a new
 * one. Subclasses override onActivityStateChanged and call this version to keep the map current.
 */
package com.vivo.unionsdk.activity.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class ActivityTracker {
    /**
     * Public and also returned by getActivities, so outside code and subclasses all work on this
     * one instance rather than a copy.
     */
    public SparseArray<ActivityInfo> activities = new SparseArray<>();

    // States: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            onActivityStateChanged(activity, 1);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            onActivityStateChanged(activity, 6);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            onActivityStateChanged(activity, 4);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            onActivityStateChanged(activity, 3);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            onActivityStateChanged(activity, 2);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            onActivityStateChanged(activity, 5);
        }

        // Saving instance state does not change the tracked state, so nothing is recorded here.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }
    };

    /**
     * Casts the application context to Application, so the given context must yield one. Only
     * events after registration are seen, so activities created earlier appear only at their next
     * event.
     */
    public void registerLifecycle(Context context) {
        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregisterLifecycle(Context context) {
        ((Application)context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * State 6 removes the entry; other states overwrite the state of an existing entry or add one.
     * Example: create (1) then resume (3) of one activity leaves a single entry with mState 3; a
     * later destroy (6) removes it.
     */
    public void onActivityStateChanged(Activity activity, int state) {
        int hashCode = activity.hashCode();
        String logMessage = EncryptedStrings.decryptString(new byte[0], 120) + hashCode + StringDecoder.decryptString(new byte[0], 124) + state;
        LOG.d(StringDecoder.decryptString(new byte[0], 4), logMessage);
        if (state == 6) {
            activities.remove(hashCode);
        } else if (activities.get(hashCode) != null) {
            activities.get(hashCode).mState = state;
        } else {
            activities.put(hashCode, new ActivityInfo(activity, state));
        }
    }

    public SparseArray<ActivityInfo> getActivities() {
        return activities;
    }
}
