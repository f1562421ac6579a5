/*
 * Posts runnables to the main Looper, at once or after a delay; each call builds a new Handler and
 * returns nothing to cancel the post with.
 */
package app.config.asset;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public final class MainThread {

    public static void runOnMainThread(Runnable run) {
        new Handler(Looper.getMainLooper()).post(run);
    }

    public static void runDelayed(Runnable run, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(run, delayMillis);
    }
}
