/*
 * Keeps one process-wide set of message loops, with five background HandlerThreads under ids 1, 2,
 * 4, 6 and 7 and the main looper under id 3, and routes posted Runnables to them by id. The
 * constructor fills two lookups, thread id to loop id and loop id to Handler, which
 * getCurrentLooperId and getHandler then read. quitAll stops the background loops and drops the
 * instance, so the next getInstance starts fresh threads.
 */
package com.vivo.mobilead.antifraud.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;

public class LooperManager {

    private static String sEmpty = "";

    private static int threadTypeTwo = 2;

    private static int threadTypeThree = 3; // MainThread
    private static int threadTypeOne = 1;

    private static int threadTypeFour = 4;

    private static int threadTypeSeven = 7;

    private static int threadTypeSix = 6;

    /**
     * Only these ids get their own thread; id 3 is registered separately for the main looper.
     */
    private static int[] threadTypeIds = {threadTypeOne, threadTypeTwo, threadTypeFour, threadTypeSix, threadTypeSeven};

    private static LooperManager instance = null;

    private Map<Long, Integer> threadIdToLooperId;

    private SparseArray<Handler> handlers;

    private LooperManager() {
        threadIdToLooperId = new HashMap<>();
        handlers = new SparseArray<>();
        for (int i : threadTypeIds) {
            HandlerThread handlerThread =
                    new HandlerThread(EncryptedStrings.decryptString(new byte[]{}, 151) + i);
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            threadIdToLooperId.put(handlerThread.getLooper().getThread().getId(), i);
            handlers.put(i, handler);
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        threadIdToLooperId.put(mainHandler.getLooper().getThread().getId(), threadTypeThree);
        handlers.put(threadTypeThree, mainHandler);
    }

    /**
     * Valid only on a thread registered by the constructor. For any other thread the lookup yields
     * null, and unboxing it throws NullPointerException.
     */
    private int getLooperId(long threadId) {
        return threadIdToLooperId.get(threadId);
    }

    public static synchronized void quitAll() {
        if (instance != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> entry : instance.threadIdToLooperId.entrySet()) {
                // The main looper is skipped because Android does not allow it to quit, so only
                // background loops are stopped.
                if (entry.getKey() != mainHandler.getLooper().getThread().getId()) {
                    Handler handler = instance.getHandler(entry.getValue());
                    // Pending work is removed before quitting. quitSafely exists only from API 18,
                    // so older releases use quit.
                    handler.removeCallbacksAndMessages(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        handler.getLooper().quitSafely();
                    } else {
                        handler.getLooper().quit();
                    }
                }
            }
            instance.threadIdToLooperId.clear();
            instance.handlers.clear();
            // Clearing the instance lets a later getInstance build new threads, since a looper
            // cannot run again once it has quit.
            instance = null;
        }
    }

    public static synchronized LooperManager getInstance() {
        if (instance == null){
            synchronized (LooperManager.class) {
                if (instance == null){
                    instance = new LooperManager();
                }
            }
        }
        return instance;
    }

    public final int getCurrentLooperId() {
        return getLooperId(Thread.currentThread().getId());
    }

    public final Handler getHandler(int id) {
        return handlers.get(id);
    }

    public final void post(Runnable runnable, int id) {
        postTask(runnable, id, false, 0, false);
    }

    public final void postDelayed(Runnable runnable, int id, long delayMills, boolean isTimer) {
        postTask(runnable, id, false, delayMills, isTimer);
    }

    /**
     * An unknown id has no handler, so the task is silently dropped. With isTimer, earlier pending
     * posts of the same Runnable are removed first. For example, calling postDelayed(r, 2, 500,
     * true) twice leaves one copy, due 500 ms after the second call.
     */
    public final void postTask(Runnable runnable, int id, boolean front, long delay, boolean isTimer) {
        Handler handler = getHandler(id);
        if (handler != null) {
            if (isTimer) {
                handler.removeCallbacks(runnable);
            }
            if (front) {
                // Posting at the front ignores the delay and runs ahead of everything already
                // queued.
                handler.postAtFrontOfQueue(runnable);
            } else {
                handler.postDelayed(runnable, delay);
            }
        }
    }

}
