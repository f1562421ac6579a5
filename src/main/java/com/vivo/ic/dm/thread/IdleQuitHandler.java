/*
 * Handler that quits its own looper after ten seconds with nothing to do. Each non-quit send moves
 * lastMessageTime forward and cancels any pending quit message. After every dispatched message
 * scheduleIdleCheck queues MSG_QUIT ten seconds out. When MSG_QUIT is handled, it asks HandlerPool
 * to remove this handler, which quits the looper.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class IdleQuitHandler extends Handler {
    private static final String tag = null;
    private static final int MSG_QUIT = -27;
    private static final int IDLE_TIMEOUT_MS = 10000;  // 10秒空闲超时
    private static final boolean enabled = true;

    private final String name;
    private boolean quitting = false;
    private long lastMessageTime = -1;


    public IdleQuitHandler(String name, Looper looper) {
        super(looper);
        this.name = name;
        log(EncryptedStrings.decryptString(new byte[]{}, 64));
    }

    private void scheduleIdleCheck() {
        if (quitting) return;

        long currentTime = SystemClock.uptimeMillis();
        // lastMessageTime is the latest scheduled uptime, so a delayed message still ahead makes
        // this negative. Example: now 5000, a message due at 8000 gives -3000, and no quit is
        // queued until that message has run.
        long idleTime = currentTime - lastMessageTime;
        log(StringDecoder.decodeString(new byte[]{}, 71) + idleTime + EncryptedStrings.decryptString(new byte[]{}, 155));
        if (idleTime >= 0) {
            removeMessages(MSG_QUIT);
            sendEmptyMessageDelayed(MSG_QUIT, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(StringDecoder.decodeString(new byte[]{}, 148) + msg.what);
        super.dispatchMessage(msg);
        // Runs after the message is handled, so the idle timer restarts from the end of each
        // message.
        scheduleIdleCheck();
    }

    @Override
    public void handleMessage(Message msg) {
        log(EncryptedStrings.decryptString(new byte[]{}, 229) + msg.what);
        if (msg.what == MSG_QUIT) {
            HandlerPool.getInstance().removeHandler(name);
            removeMessages(MSG_QUIT);  // 移除待处理的退出消息
            // Setting quitting stops the scheduleIdleCheck that follows this dispatch from queuing
            // another quit.
            quitting = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(StringDecoder.decodeString(new byte[]{}, 0) + msg.what);
        if (msg.what != MSG_QUIT) {
            // Only a later target time advances lastMessageTime; a send timed earlier keeps the
            // latest one.
            if (lastMessageTime < uptimeMillis) {
                lastMessageTime = uptimeMillis;
                removeMessages(MSG_QUIT);
            }
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String message) {
        if (enabled) {
            String logName = name + StringDecoder.decodeString(new byte[]{}, 128) + message;
            VLog.d(StringDecoder.decodeString(new byte[]{}, 6), logName);
        }
    }

}
