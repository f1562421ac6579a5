package app.config.asset;

import android.os.SystemClock;

import java.util.Date;

/**
 * The report clock: from sync() on, the wall time taken then carried on by the elapsed-time clock, so that the
 * events' times do not move when the device clock is changed.
 */
public class TimeSync {

    private static final TimeSync instance = new TimeSync();

    public boolean synced;
    private long baseTime;
    private long baseElapsed;

    public static TimeSync getInstance() {
        return instance;
    }

    public synchronized void sync() {
        baseTime = System.currentTimeMillis();
        baseElapsed = SystemClock.elapsedRealtime();
        synced = true;
    }

    public synchronized Date getNow() {
        return new Date(synced ? baseTime + getElapsedTime() : System.currentTimeMillis());
    }

    /** Milliseconds since sync(), 0 before it. */
    public synchronized long getElapsedTime() {
        return synced ? SystemClock.elapsedRealtime() - baseElapsed : 0;
    }
}
