/*
 * Runs tasks on one shared background looper thread that the static initializer starts with a
 * single handler bound to it. postNow and postWithPriority hand off to postDelayedWithPriority,
 * which runs the task inline when the caller is already on that thread and posts it otherwise.
 * postReplacing drops queued messages with the same what before sending.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import app.display.cutout.util.StringDecoder;

public class BackgroundExecutor {

    private static HandlerThread thread = new NamedHandlerThread(StringDecoder.decodeString(new byte[]{}, 111));
    private static Handler handler;
    static {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void postReplacing(int what, Runnable r) {
        // Clearing queued messages with this what first means the new task replaces a pending one
        // instead of queuing beside it.
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, r);
        msg.what = what;
        msg.sendToTarget();
    }

    public static void postNow(Runnable runnable) {
        postDelayedWithPriority(runnable, 0, Thread.NORM_PRIORITY);

    }

    public static void postWithPriority(Runnable runnable, int priority) {
        postDelayedWithPriority(runnable, 0, priority);
    }

    public static void postDelayedWithPriority(Runnable runnable, long delay, int priority) {
        // The priority is set on the shared thread, so it applies to every later task until
        // another call changes it.
        thread.setPriority(priority);
        // On the looper thread itself the task runs right away, and the delay is ignored.
        if (thread.getThreadId() == Process.myTid()) {
            runnable.run();
        } else {
            handler.postDelayed(runnable, delay);
        }
    }

    public static void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public interface ResultCallback {
        void onResult(Object result);
    }
}
