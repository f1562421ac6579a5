/*
 * Runs a once-a-minute background job while reporting is on; each tick first hands the merged
 * events on through AdLoader, then uploads what PendingUploadStore holds.
 */
package app.payload.builder;

import java.util.Timer;
import java.util.TimerTask;

import app.db.PendingUploadStore;

/**
 * Every minute while reporting runs: hands the held (merged) events on and uploads what is pending.
 */
public class TimerHolder {

    private static final long PERIOD = 60000L;

    private static final TimerHolder instance = new TimerHolder();

    private Timer timer;

    public static TimerHolder getInstance() {
        return instance;
    }

    /**
     * Stops any earlier timer first, so repeated calls never leave two timers ticking; the first
     * run comes one full period after scheduling, not at once.
     */
    public synchronized void scheduleTasks() {
        stop();
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AdLoader.getInstance().flush();
                PendingUploadStore.getInstance().uploadPending();
            }
        }, PERIOD, PERIOD);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
