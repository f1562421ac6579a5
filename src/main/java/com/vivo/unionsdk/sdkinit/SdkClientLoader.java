/*
 * Produces the ISdkClient that the SDK runs on by racing a worker-thread load against a
 * five-second UI-thread timeout. The worker uses a plugin-provided client when remote config and
 * the device allow it, and otherwise builds the bundled default client. Whichever path finds the
 * callback field non-null reports through it and then clears it.
 */
package com.vivo.unionsdk.sdkinit;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.nativelib.PluginLoader;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.plugin.info.PluginInfo;
import com.vivo.unionsdk.plugin.info.PluginStore;
import com.vivo.unionsdk.preload.PreloadManager;
import com.vivo.unionsdk.sync.DataSyncManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * 获取client
 */
public class SdkClientLoader {
    /**
     * Holds the policy's degrade client from the last createPluginClient or createDefaultClient,
     * not the client handed to the callback.
     */
    private ISdkClient client;
    /**
     * Shared by the timeout task and the worker. It is nulled after use so the other path skips
     * reporting.
     */
    private ClientLoadCallback callback;

    public interface ClientLoadCallback {
        /**
         * @param from, 表示client 来自<br/>
         * 0, 插件 <br/>
         * 1, 默认client <br/>
         * 2, 插件加载失败 <br/>
         * 3, timeout <br/>
         */
        void onClientLoaded(ISdkClient client, int from);
    }

    public void loadClient(final Context context, ClientLoadCallback callback, final int orientation) {
        this.callback = callback;
        // 超时则回调默认client
        final SafetyTask uiTask = new SafetyTask() {
            @Override
            public void doTask() {
                if (SdkClientLoader.this.callback != null) {
                    SdkClientLoader.this.callback.onClientLoaded(createDefaultClient(context, orientation), 3);
                    SdkClientLoader.this.callback = null;
                }
            }
        };
        // After 5000 ms the UI thread reports a default client with code 3, unless the worker has
        // already removed this task.
        ThreadUtils.runOnUiThread(5 * 1000, uiTask);
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                loadClientInternal(context, orientation);
                // Removal comes only after loading returns. If loading took longer than five
                // seconds, the timeout has already reported and cleared the callback.
                ThreadUtils.removeFromUiThread(uiTask);
            }
        });
    }

    public ISdkClient getClient() {
        return client;
    }

    private void loadClientInternal(Context context, int orientation) {
        boolean clientReady = false;
        DataSyncManager dataSync = DataSyncManager.getInstance();
        boolean adaptOpen =
                TextUtils.equals(dataSync.getConfig(StringDecoder.pageUrl(new byte[] {}, 22), StringDecoder.pageUrl(new byte[] {-78}, 131)),
                        StringDecoder.pageUrl(new byte[] {}, 12));
        // Minimum API level for plugins, with 23 as both the config default and the parse
        // fallback. For example, a value of "26" on API 24 keeps the default client.
        int adaptLevel = Helpers.stringToInt(
                DataSyncManager.getInstance().getConfig(EncryptedStrings.decryptString(new byte[] {}, 8), String.valueOf(23)),
                23);
        ISdkClient tmpClient = null;
        // Starts at 1 for the default client. Once plugin info is found it becomes 2, and it
        // becomes 0 only when a client comes back.
        int from = 1;
        if (Helpers.isThirdApp() && adaptOpen && Build.VERSION.SDK_INT >= adaptLevel) {
            if (!Helpers.isVivoMobile()) {
                PreloadManager.preload(context);
            }
            PluginInfo pluginInfo = PluginStore.getInstance(context).getPluginInfo();
            if (pluginInfo != null) {
                LOG.d(StringDecoder.pageUrl(new byte[] {}, 124), EncryptedStrings.decryptString(new byte[] {}, 126) + pluginInfo.name);
                // Null here only means a failed install. If creation throws, createClientSafely
                // returns the default client, which this code records as 0.
                tmpClient = createClientSafely(context, pluginInfo, orientation);
                from = 2;
                if (tmpClient != null) {
                    from = 0;
                    clientReady = true;
                }
                StabilityReporter.report(context, from, pluginInfo.name, 1);
            }
        }
        if (!clientReady) {
            LOG.d(EncryptedStrings.decryptString(new byte[] {}, 5), EncryptedStrings.decryptString(new byte[] {}, 122));
            tmpClient = createDefaultClient(context, orientation);
        }
        // Copied to a local so the check and the call use the same reference even if the timeout
        // clears the field in between.
        ClientLoadCallback cb = callback;
        if (cb != null) {
            cb.onClientLoaded(tmpClient, from);
            callback = null;
        }
    }

    private ISdkClient createClientSafely(Context context, PluginInfo pluginInfo, int orientation) {
        try {
            return createPluginClient(context, pluginInfo, orientation);
        } catch (Throwable t) {
            StabilityMonitor.getInstance().report(t, false);
            return createDefaultClient(context, orientation);
        }
    }

    private ISdkClient createPluginClient(Context context, PluginInfo pluginInfo, int orientation)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (!PluginLoader.installPlugin(context, pluginInfo)) { // 失败走降级
            return null;
        } else {
            ClassLoader classLoader = PluginLoader.createClassLoader(context, pluginInfo);
            // forName is told not to initialize the class, but newInstance does. A missing class
            // or a missing no-arg constructor throws, and createClientSafely catches it.
            IClientPolicy policy = (IClientPolicy) Class.forName(StringDecoder.pageUrl(new byte[] {}, 77), false, classLoader).newInstance();
            // The degrade client is stored before createClient runs, so getClient has a value even
            // if createClient throws.
            client = policy.createDegradeClient(context);
            SparseArray<ActivityInfo> activityInfo = SdkInitManager.getInstance().collectActivityInfo(context);
            return policy.createClient(context, EncryptedStrings.decryptString(new byte[] {}, 26), activityInfo, orientation);
        }
    }

    private ISdkClient createDefaultClient(Context context, int orientation) {
        IClientPolicy policy = new ClientPolicyImpl();
        client = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfo = SdkInitManager.getInstance().collectActivityInfo(context);
        return policy.createClient(context, StringDecoder.pageUrl(new byte[] {}, 160), activityInfo, orientation);
    }
}
