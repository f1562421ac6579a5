/*
 * Gathers the threads that ad work is sent to: the main-thread handler, three fixed-size pools,
 * one handler thread for a single delayed task, and a cached pool for tasks that return a Future.
 * Each executor sits in its own holder class, so it is built on first use of that holder and then
 * shared by every caller. The pools use unbounded deques, so execute only queues work once all
 * threads are busy and never rejects it for lack of room.
 */
package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.display.cutout.util.codec.StringDecoder;

public class ThreadUtils {

    /**
     * 仅用于切换到主线程
     */
    public static class UiExecuteHolder {
        private static final Handler INSTANCE = new Handler(Looper.getMainLooper());

        private UiExecuteHolder() {}
    }

    /**
     * Runs inline when already on the main thread, so the task finishes before this returns;
     * otherwise it runs later on the main looper.
     */
    public static void uiExecute(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            UiExecuteHolder.INSTANCE.post(runnable);
        }
    }

    /**
     * Always posts, even from the main thread, so a delay of 0 still runs after the current
     * main-thread work.
     */
    public static void uiExecute(Runnable runnable, long delay) {
        UiExecuteHolder.INSTANCE.postDelayed(runnable, delay);
    }

    /**
     * Only removes posts still pending; a task that uiExecute ran inline cannot be undone.
     */
    public static void uiRemove(Runnable runnable) {
        UiExecuteHolder.INSTANCE.removeCallbacks(runnable);
    }

    /**
     * 通用线程池
     */
    private static final String COMMON_THREAD_NAME = null;
    private static final int COMMON_THREAD_COUNT = 4;
    private static final int THREAD_ALIVE_TIME = 15;

    public static class CommonExecuteHolder {
        /**
         * Core and maximum are both 4, so at most four tasks run at once and the rest wait in
         * arrival order; with core equal to max, the 15-second keep-alive only matters if core
         * timeout is turned on.
         */
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(
                COMMON_THREAD_COUNT, COMMON_THREAD_COUNT, THREAD_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                new AdThreadFactory(StringDecoder.decryptString(new byte[]{}, 242)));

        private CommonExecuteHolder() {}
    }

    public static void commonExecute(Runnable runnable) {
        CommonExecuteHolder.INSTANCE.execute(runnable);
    }

    /**
     * Keeps work off the main thread: from the main thread it goes to the common pool, and from
     * any other thread it runs inline on the caller.
     */
    public static void commonNonUiExecute(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            CommonExecuteHolder.INSTANCE.execute(runnable);
        } else {
            runnable.run();
        }
    }


    /**
     * SharePre线程池
     */
    private static final String SHAREPRE_THREAD_NAME = null;

    public static class SharePreExecuteHolder {
        /**
         * A single worker, so tasks run one at a time in submission order and never overlap.
         */
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(1,
                1, THREAD_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new AdThreadFactory(StringDecoder.decryptString(new byte[]{}, 151)));

        private SharePreExecuteHolder() {}
    }

    public static void sharePreExecute(Runnable runnable) {
        SharePreExecuteHolder.INSTANCE.execute(runnable);
    }

    /**
     * 上报相关处理线程池
     */
    private static final String REPORT_THREAD_NAME = null;
    private static final int REPORT_THREAD_COUNT = 2;

    public static class ReportExecuteHolder {
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(
                REPORT_THREAD_COUNT, REPORT_THREAD_COUNT, THREAD_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                new AdThreadFactory(StringDecoder.decryptString(new byte[]{}, 179)));

        private ReportExecuteHolder() {}
    }

    public static void reportExecute(Runnable runnable) {
        ReportExecuteHolder.INSTANCE.execute(runnable);
    }

    private static final String DELAY_NAME = null;

    public static class HotDelayExecuteHolder {
        private static final HandlerThread THREAD = new HandlerThread(StringDecoder.decryptString(new byte[]{}, 75));
        private static Handler sInstance;
        static {
            // The thread must be started before getLooper, which waits until that looper exists,
            // so the Handler is bound to this background thread.
            THREAD.start();
            sInstance = new Handler(THREAD.getLooper());
        }

        private HotDelayExecuteHolder() {}
    }

    /**
     * Clearing with a null token drops every pending callback and message on this handler, so only
     * the latest task stays queued: calling with A at 1000 ms and then B at 500 ms runs only B.
     */
    public static void executeTask(Runnable runnable, long delay) {
        HotDelayExecuteHolder.sInstance.removeCallbacksAndMessages(null);
        HotDelayExecuteHolder.sInstance.postDelayed(runnable, delay);
    }

    public static void cancelExecuteTask() {
        HotDelayExecuteHolder.sInstance.removeCallbacksAndMessages(null);
    }

    private static final String SUBMIT_THREAD_NAME = null;

    public static class SubmitExecuteHolder {
        /**
         * A cached pool makes new threads as needed and reuses idle ones, so submitted tasks do
         * not wait behind each other.
         */
        private static ExecutorService INSTANCE = Executors.newCachedThreadPool(
                new AdThreadFactory(StringDecoder.decryptString(new byte[]{}, 73)));

        private SubmitExecuteHolder() {}
    }


    /**
     * The Future lets the caller wait for the result or cancel; an exception thrown by the task
     * comes out of Future.get.
     */
    public static <T> Future<T> submitOnExecutor(Callable<T> task) {
        return SubmitExecuteHolder.INSTANCE.submit(task);
    }


    /**
     * Does the same as uiRemove on the shared main-thread handler.
     */
    public static void cancelUiExecute(Runnable runnable) {
        UiExecuteHolder.INSTANCE.removeCallbacks(runnable);
    }
}
