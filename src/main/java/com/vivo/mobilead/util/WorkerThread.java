/*
 * Runs SDK work off the caller's thread. Queued and delayed tasks go to one lazily started
 * HandlerThread, so they run one at a time in the order posted. Other work is handed to
 * ThreadUtils' report, common and UI executors.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/** The SDK's background work: one worker thread for queued and delayed tasks, and the pools of ThreadUtils. */
public class WorkerThread {

    private static Handler sHandler;

    /**
     * Synchronized so that concurrent first calls start only one thread and share one handler.
     */
    private static synchronized Handler handler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("VivoAdWorker");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public static void runOnWorkerThread(Runnable runnable) {
        handler().post(runnable);
    }

    /**
     * The delay is in ms; removeCallbacks drops the task only while it is still pending on this
     * handler.
     */
    public static void runOnWorkerThread(Runnable runnable, long delay) {
        handler().postDelayed(runnable, delay);
    }

    public static void removeCallbacks(Runnable runnable) {
        handler().removeCallbacks(runnable);
    }

    /** Report work. */
    public static void runExecute(Runnable runnable) {
        ThreadUtils.reportExecute(runnable);
    }

    public static void runOnExecutor(Runnable runnable) {
        ThreadUtils.commonExecute(runnable);
    }

    public static <T> Future<T> submitOnExecutor(Callable<T> task) {
        return ThreadUtils.submitOnExecutor(task);
    }

    public static void runOnUiThread(Runnable runnable) {
        ThreadUtils.uiExecute(runnable);
    }
}
