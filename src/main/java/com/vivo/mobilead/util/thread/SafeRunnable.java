package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.VADLog;

/** A task whose failure is logged instead of ending its thread. */
public abstract class SafeRunnable implements Runnable {

    @Override
    public void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            VADLog.e("SafeRunnable", "task failed: " + t, t);
        }
    }

    public abstract void safelyRun();
}
