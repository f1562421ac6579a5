/*
 * Thread type used by HandlerPool's executor. It checks the shared flag at the start of each
 * thread's run, then runs its target as a plain Thread would. The constructors only pass their
 * arguments to Thread.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import com.vivo.ic.VLog;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

/**
 * A thread that lowers itself to background priority when it starts
 * running, if {@link #highPriority} is set to true.
 */
public class PriorityThread extends Thread {
    /**
     * Static and shared by every PriorityThread; NamedHandlerThread also reads it when choosing a
     * start priority.
     */
    public static boolean highPriority = false;
    private static final String tag = StringDecoder.decodeString(new byte[]{}, 72);

    @Override
    public void run() {
        if (highPriority) {
            try {
                // Called inside run, so this changes the priority of this thread. On failure the
                // error is logged at info level and the thread keeps its current priority.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                String message = StringDecoder.decodeString(new byte[]{}, 205) + e.getMessage();
                VLog.i(EncryptedStrings.decryptString(new byte[]{}, 214), message);
            }
        }
        // Runs the target passed to the constructor, if there is one.
        super.run();
    }

    public PriorityThread() {
        super();
    }

    public PriorityThread(Runnable target) {
        super(target);
    }

    public PriorityThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }
}
