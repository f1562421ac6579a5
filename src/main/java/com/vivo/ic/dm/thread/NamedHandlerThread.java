/*
 * Handler thread whose one-argument constructor starts it at background priority when
 * PriorityThread.highPriority is true and at default priority otherwise. The two-argument
 * constructor uses the priority as given.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import com.vivo.ic.VLog;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class NamedHandlerThread extends HandlerThread {
    private static final String tag = null;

    public NamedHandlerThread(String name) {
        super(name, shouldUsePriority(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * The shared flag is read once per construction, so later changes do not affect threads
     * already made.
     */
    private static boolean shouldUsePriority(String name) {
        boolean result = PriorityThread.highPriority;
        String log = EncryptedStrings.decryptString(new byte[]{}, 25) + result + StringDecoder.decodeString(new byte[]{}, 25) + name;

        VLog.d(StringDecoder.decodeString(new byte[]{}, 20), log);
        return result;
    }

    public NamedHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
