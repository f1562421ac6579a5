/*
 * Runs the task inline when the calling thread's looper is the main looper, and otherwise,
 * including on a thread with no looper, hands it to MainThread.
 */
package app.config.asset;

import android.os.Looper;

public class UiThread {

    public static void runOnUiThread(Runnable run) {
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isMainThread) {
            run.run();
        } else {
            MainThread.runOnMainThread(run);
        }
    }
}
