/*
 * Lazily created singleton that offers two ways to run work: a growable thread pool of
 * PriorityThreads and a map of named looper threads. getHandler creates each named thread on first
 * use. Each named handler is an IdleQuitHandler, which calls removeHandler to drop its map entry
 * and quit its looper once idle. The what-based methods clear earlier messages with the same what
 * on that handler, so only the newest stays queued.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class HandlerPool {

    public static final int MODE_POST = 1;
    public static final int MODE_DELAYED = 2;

    private static final String tag = StringDecoder.decodeString(new byte[]{}, 6);

    private final ExecutorService executor;
    private final ConcurrentHashMap<String, IdleQuitHandler> handlers = new ConcurrentHashMap<>();
    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_SECONDS = 10;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // The counter starts at 1 and increments per thread, so each pool thread gets a
            // distinct numeric suffix.
            return new PriorityThread(r, StringDecoder.decodeString(new byte[]{}, 207) + threadNumber.getAndIncrement());
        }
    };

    private static HandlerPool instance;

    private HandlerPool() {
        // With a SynchronousQueue no task waits: each execute hands off to an idle thread or
        // starts a new one, with no practical limit on thread count.
        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                THREAD_FACTORY
        );
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
    }

    public static synchronized HandlerPool getInstance() {
        if (instance == null) {
            instance = new HandlerPool();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Synchronized with removeHandler, so the lookup and insert act as one step and two callers
     * asking for the same new key cannot both start a thread.
     */
    private synchronized Handler getHandler(String key) {
        IdleQuitHandler handler = handlers.get(key);
        if (handler == null) {
            String message = EncryptedStrings.decryptString(new byte[]{}, 4) + key;
            VLog.d(EncryptedStrings.decryptString(new byte[]{}, 155), message);
            // The key doubles as the thread name.
            HandlerThread handlerThread = new NamedHandlerThread(key);
            handlerThread.start();
            handler = new IdleQuitHandler(key, handlerThread.getLooper());
            handlers.put(key, handler);
        }
        return handler;
    }

    /**
     * Quitting the looper ends that thread; a later post with the same key makes getHandler build
     * a fresh thread and handler.
     */
    public synchronized void removeHandler(String key) {
        String message = EncryptedStrings.decryptString(new byte[]{}, 70) + key;
        VLog.d(StringDecoder.decodeString(new byte[]{}, 33), message);
        Handler handler = handlers.remove(key);
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quit();
        }
    }

    public void post(Runnable r, String handlerName) {
        getHandler(handlerName).post(r);
    }

    public void postDelayed(Runnable r, String handlerName, long delay) {
        getHandler(handlerName).postDelayed(r, delay);
    }

    /**
     * Removing messages with this what first leaves only the new task pending under that what on
     * this handler.
     */
    public void postWithWhat(Runnable r, String handlerName, int what) {
        Handler h = getHandler(handlerName);
        h.removeMessages(what);
        Message m = Message.obtain(h, r);
        m.what = what;
        m.sendToTarget();
    }

    public void postDelayedWithWhat(Runnable r, String handlerName, int what, long delay) {
        Handler h = getHandler(handlerName);
        h.removeMessages(what);
        Message m = Message.obtain(h, r);
        m.what = what;
        // Same replacement as postWithWhat, but delivery waits delay milliseconds.
        h.sendMessageDelayed(m, delay);
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }

}
