/*
 * Runs work either on the main thread, through one lazily created Handler, or on a shared cached
 * thread pool. The pool's threads are named ThreadUtils1, ThreadUtils2 and so on.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // The counter starts at 0 and is incremented before use, so the first thread is
            // ThreadUtils1.
            return new Thread(r, ThreadUtils.class.getSimpleName() + count.incrementAndGet());
        }
    };
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(sThreadFactory);
    private static Handler uiHandler;

    /**
     * Synchronized so that concurrent first calls create only one handler.
     */
    private static synchronized Handler ui() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static void runOnUiThread(Runnable r) {
        ui().post(r);
    }

    public static void runOnUiThread(long delayMillis, Runnable r) {
        ui().postDelayed(r, delayMillis);
    }

    public static void removeFromUiThread(Runnable r) {
        // Removes only pending posts of this same Runnable instance.
        ui().removeCallbacks(r);
    }

    public static void runOnWorkerThread(Runnable r) {
        WORKER.execute(r);
    }
}
