/*
 * Buffers reflected calls made before the SDK client exists, then replays them on the UI thread
 * once init supplies the client. init stores the client, posts the client's initSdk to the UI
 * thread and starts draining. enqueue adds a task and also tries to drain. Draining needs the
 * client to be set; each posted step invokes the head task on the client and then schedules the
 * next step.
 */
package com.vivo.unionsdk.init;

import android.content.Context;

import com.vivo.unionsdk.sdkinit.SdkInitManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.codec.StringDecoder;

public class SdkInitQueue {
    private ISdkClient iSdkClient;
    /**
     * Capacity is 100 and enqueue uses offer, which returns false when the queue is full, so a
     * 101st waiting task is dropped without notice.
     */
    private ArrayBlockingQueue<MethodInvokeTask> pendingTasks = new ArrayBlockingQueue<>(100);

    public void init(ISdkClient client, final Context context, final String path,
            final Map<String, String> iSdkPara, final SdkInitCallback callback,
            final InitCallback initCallback) {
        iSdkClient = client;
        runInitOnUiThread(context, path, iSdkPara, callback, initCallback);
        // Runs after initSdk is posted, so tasks enqueued before the client was set start draining
        // now.
        dispatchPending();
    }

    private void runInitOnUiThread(final Context context, final String path,
            final Map<String, String> iSdkPara, final SdkInitCallback callback,
            final InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(EncryptedStrings.decryptString(new byte[]{
                                    99, 119, 78, 113, 76, 107, 99, 48, 82, 67, 86, 82, 77, 108,
                                    111, 47, 84, 81, 61, 61, 10}, 50),
                            StringDecoder.pageUrl(new byte[]{}, 252));
                    iSdkClient.initSdk(context, path, iSdkPara, callback, initCallback);
                } catch (Throwable error) {
                    LOG.e(StringDecoder.pageUrl(new byte[]{}, 190),
                            EncryptedStrings.decryptString(new byte[]{}, 198));
                    SdkInitManager.getInstance().getProxyClient().onCrash(error);
                }
            }
        });
    }

    public void enqueue(MethodInvokeTask task) {
        pendingTasks.offer(task);
        dispatchPending();
    }

    private void dispatchPending() {
        LOG.d(EncryptedStrings.decryptString(new byte[]{}, 76),
                StringDecoder.pageUrl(new byte[]{}, 213));
        // With no client yet, tasks simply stay queued until init triggers the drain.
        if (!pendingTasks.isEmpty() && iSdkClient != null) {
            LOG.d(EncryptedStrings.decryptString(new byte[]{}, 161),
                    EncryptedStrings.decryptString(new byte[]{}, 239));
            ThreadUtils.runOnUiThread(new SafetyTask() {
                @Override
                public void doTask() {
                    // Checked again on the UI thread because another posted step may already have
                    // taken the last task.
                    if (!pendingTasks.isEmpty()) {
                        pendingTasks.poll().invoke(iSdkClient);
                    }
                    // Each UI turn handles at most one task, and the chain of posts stops once the
                    // queue is empty.
                    dispatchPending();
                }
            });
        }
    }
}
