/*
 * Adds tracking of the current foreground activity on top of the activity map, and turns lifecycle
 * events into state codes pushed to the shared StateDispatcher singleton. mergeActivities seeds
 * the map from another tracker and subscribes this object to the dispatcher. When the dispatcher
 * later reports state 2, onStateChanged unsubscribes and replays states 3 and 4 from the current
 * map. getCurrentActivity prefers the last resumed activity that ActivityFilter accepted and falls
 * back to the last one it rejected.
 */
package com.vivo.unionsdk.activity.lifecycle;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.account.state.ActivityEventListener;
import com.vivo.unionsdk.account.state.StateDispatcher;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class ForegroundActivityTracker extends ActivityTracker implements ActivityEventListener {
    /**
     * Key of the last resumed activity accepted by ActivityFilter. It is 0 until one is seen and
     * is not cleared on destroy, so a lookup then simply finds no entry.
     */
    private int resumedActivityKey;
    /**
     * Key of the last resumed activity the filter rejected; read only by getCurrentActivity as a
     * fallback.
     */
    private int fallbackActivityKey;

    /**
     * Copies only keys not already present, so this tracker's own entries win on duplicates.
     * SparseArray iterates in ascending key order, so if several copied entries have state 3, the
     * one with the largest key becomes the resumed key. The listener is added even when the input
     * is empty.
     */
    public void mergeActivities(SparseArray<ActivityInfo> activities) {
        for (int i = 0; i < activities.size(); i++) {
            int hashCode = activities.keyAt(i);
            String logMessage = StringDecoder.decryptString(new byte[0], 126) + hashCode;
            LOG.d(EncryptedStrings.decryptString(new byte[0], 195), logMessage);
            if (this.activities.get(hashCode) == null) {
                this.activities.put(hashCode, activities.valueAt(i));
                if (activities.valueAt(i).mState == 3) {
                    resumedActivityKey = hashCode;
                }
            }
        }
        StateDispatcher.getInstance().addListener(this);
    }

    /**
     * Returns null when neither key maps to a tracked entry, for example before any resume or
     * after both activities were destroyed.
     */
    public Activity getCurrentActivity() {
        ActivityInfo currentActivityInfo = this.activities.get(resumedActivityKey);
        String logMessage = EncryptedStrings.decryptString(new byte[0], 177) + resumedActivityKey + StringDecoder.decryptString(new byte[0], 107) + currentActivityInfo;
        LOG.d(EncryptedStrings.decryptString(new byte[0], 94), logMessage);
        if (currentActivityInfo != null) {
            return currentActivityInfo.mActivity;
        }
        ActivityInfo fallbackActivityInfo = this.activities.get(fallbackActivityKey);
        if (fallbackActivityInfo != null) {
            return fallbackActivityInfo.mActivity;
        }
        return null;
    }

    /**
     * The flags are computed before the super call changes the map. newTask needs the map as it
     * was before this event, and closed and paused compare against the resumed key as it stood.
     */
    @Override
    public void onActivityStateChanged(Activity activity, int state) {
        boolean newTask = false;
        boolean closed = false;
        boolean paused = false;

        int hashCode = activity.hashCode();
        if (this.activities.size() == 0) {
            newTask = true;
        }

        if (state == 3) {
            if (ActivityFilter.matches(activity.getClass().getCanonicalName())) {
                LOG.d(EncryptedStrings.decryptString(new byte[0], 255), EncryptedStrings.decryptString(new byte[0], 52));
                resumedActivityKey = hashCode;
            } else {
                LOG.d(StringDecoder.decryptString(new byte[0], 132), EncryptedStrings.decryptString(new byte[0], 222));
                fallbackActivityKey = hashCode;
            }
        } else if (this.resumedActivityKey == hashCode && state == 5) {
            LOG.d(StringDecoder.decryptString(new byte[0], 77), EncryptedStrings.decryptString(new byte[0], 33));
            closed = true;
        } else if (this.resumedActivityKey == hashCode && state == 4) {
            LOG.d(StringDecoder.decryptString(new byte[0], 187), StringDecoder.decryptString(new byte[0], 144));
            paused = true;
        }

        String logMessage = EncryptedStrings.decryptString(new byte[0], 90) + hashCode + EncryptedStrings.decryptString(new byte[0], 95) + state;
        LOG.i(StringDecoder.decryptString(new byte[0], 77), logMessage);
        super.onActivityStateChanged(activity, state);

        // While the dispatcher is in state 1, the map is still updated but no state is pushed.
        if (StateDispatcher.getInstance().getState() == 1) {
            return;
        }

        if (newTask) {
            StateDispatcher.getInstance().setState(3);
        }

        if (closed) {
            StateDispatcher.getInstance().setState(7);
        }

        // One event can push several states, in this order. Example with an empty map and a
        // filtered activity: create pushes 3, resume pushes 4, pause pushes 5, stop pushes 7, and
        // destroy, which leaves the map empty, pushes 6.
        if (paused) {
            StateDispatcher.getInstance().setState(5);
        } else {
            if (state == 3 &&
                    ActivityFilter.matches(activity.getClass().getCanonicalName())) {
                StateDispatcher.getInstance().setState(4);
            }
        }

        // Checked after the super call, so a destroy that removes the last entry yields state 6.
        if (activities.size() == 0) {
            StateDispatcher.getInstance().setState(6);
        }
    }

    /**
     * Acts only on state 2. It unsubscribes first, then pushes 3 if any activity is tracked and 4
     * if the filtered resumed activity is still in the map.
     */
    @Override
    public void onStateChanged(int state) {
        if (state == 2) {
            StateDispatcher.getInstance().removeListener(this);
            if (this.activities.size() > 0) {
                StateDispatcher.getInstance().setState(3);
            }
            if (this.activities.get(resumedActivityKey) != null) {
                StateDispatcher.getInstance().setState(4);
            }
        }
    }
}
