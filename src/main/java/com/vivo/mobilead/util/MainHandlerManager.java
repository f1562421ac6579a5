/*
 * Keeps one Handler bound to the main looper and runs tasks on the main thread. A task runs at
 * once when the caller is already on that thread; otherwise it is posted to the handler's queue.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

public class MainHandlerManager {

    private static final MainHandlerManager INSTANCE = new MainHandlerManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static MainHandlerManager getInstance() {
        return INSTANCE;
    }

    public Handler getMainThreadHandler() {
        return mHandler;
    }

    public void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
