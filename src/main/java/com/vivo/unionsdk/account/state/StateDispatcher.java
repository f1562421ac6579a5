/*
 * Holds one global integer state, starting at 1, and notifies registered listeners when it
 * changes, while a ForegroundActivityTracker set up by init follows the foreground activity.
 * setState ignores repeated values and otherwise calls each listener synchronously on the caller's
 * thread. A listener added later gets a replay, on the UI thread, of the ordered steps leading to
 * the state current when it was added.
 */
package com.vivo.unionsdk.account.state;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.lifecycle.ForegroundActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class StateDispatcher {

    private int state = 1;
    private List<ActivityEventListener> listeners = new ArrayList<>();

    private ForegroundActivityTracker tracker = new ForegroundActivityTracker();

    private StateDispatcher() {}

    /**
     * The instance is built when this holder class is first loaded, which the class loader makes
     * thread-safe.
     */
    public static class SingletonHolder {
        private static final StateDispatcher instance = new StateDispatcher();

        public static StateDispatcher getInstance() {
            return instance;
        }
    }

    public static StateDispatcher getInstance() {
        return SingletonHolder.getInstance();
    }


    public int getState() {
        return state;
    }

    public void removeListener(ActivityEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The state is captured at call time, so a later setState does not change what gets replayed.
     * For example, state 5 replays 1, 2, 3; state 4 replays 1, 2, 3, 4; state 6 replays 1, 2; any
     * other value replays only 1.
     */
    private void dispatchState(ActivityEventListener listener) {
        final int currentState = state;
        final ActivityEventListener finalListener = listener;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // replay the states passed so far to the new listener
                finalListener.onStateChanged(1);
                if (currentState == 2 || currentState == 6) {
                    listener.onStateChanged(2);
                }

                if (currentState == 3
                        || currentState == 5) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }
                if (currentState == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });

    }


    public void init(final Context context, SparseArray<ActivityInfo> activities) {
        tracker.registerLifecycle(context);
        tracker.mergeActivities(activities);
    }

    public Activity getCurrentActivity() {
        return tracker.getCurrentActivity();
    }

    /**
     * A listener already present is not added twice but still receives the replay again.
     */
    public void addListener(ActivityEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        dispatchState(listener);
    }

    /**
     * Listeners are called in the order they were added, on whatever thread calls setState.
     */
    public void setState(int state) {
        if (this.state == state) {
            String builder = StringDecoder.decode(new byte[]{}, 89) + state;
            LOG.d(StringDecoder.decode(new byte[]{}, 116), builder);
            return;
        }

        this.state = state;
        String builder = EncryptedStrings.decode(new byte[]{}, 82) + state;
        LOG.d(StringDecoder.decode(new byte[]{}, 110), builder);

        //avoid ConcurrentModificationException
        ArrayList<ActivityEventListener> copyListeners = new ArrayList<>(listeners);
        for (ActivityEventListener listener : copyListeners) {
            listener.onStateChanged(state);
        }
    }

}
