/*
 * Keeps a remotely served key/value config in a local preference store and refreshes it on
 * request. requestRefresh queues the listener and checks a stored value and the last load time to
 * decide whether the cache is still fresh; otherwise it calls loadRemoteConfig. That method sends
 * request parameters to the config URL, parses the reply with JsonMapParser, saves the map into
 * the store and records the load time. Listeners are told on the main thread through
 * notifyAndClear, which then empties the list. init must run before any other method, since the
 * store, handler and listener list are created there.
 */
package com.vivo.unionsdk.sync;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AbilityProvider;
import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.network.RequestError;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

/**
 * Manager class used to sync config from remote source.
 */
public class DataSyncManager {

    private Context appContext;
    private Handler mainHandler;
    private PreferenceStore prefStore;
    /**
     * Listeners waiting for the next notification; a Vector, whose add and clear are synchronized
     * methods, because listeners are added on the caller's thread and cleared on the main thread.
     */
    private List<Callback2> callbacks;
    /**
     * Refresh interval in minutes used when none is stored; 60 times millisPerMinute gives
     * 3,600,000 ms.
     */
    private static long defaultInterval = 60;
    private static long millisPerMinute = 60000;
    private boolean loading;

    private DataSyncManager() {
    }

    /**
     * Initialization-on-demand holder: INSTANCE is built by JVM class initialization the first
     * time Holder is used, with no explicit locking.
     */
    public static class Holder {
        private static final DataSyncManager INSTANCE = new DataSyncManager();

        public static DataSyncManager getInstance() {
            return INSTANCE;
        }
    }

    public static DataSyncManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * Keeps the application context so the singleton holds no shorter-lived context; calling init
     * again replaces the list and drops any queued listeners.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        prefStore = new PreferenceStore(appContext);
        callbacks = new Vector<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * get config value from pref store
     *
     * @param key          key of the parameter
     * @param defaultValue defaultValue for key
     * @return value of key
     */
    public String getConfig(String key, String defaultValue) {
        // Throws NullPointerException if init has not run, since prefStore is only set there.
        return prefStore.getString(key, defaultValue);
    }

    /**
     * Request to refresh config from remote source
     *
     * @param appId    app id
     * @param listener callback for when refresh done
     */
    public void requestRefresh(String appId, Callback2 listener) {
        LOG.i(EncryptedStrings.decryptString(new byte[]{}, 204),
                StringDecoder.decode(new byte[]{}, 171) + appId);
        // A null listener is allowed; the refresh still runs, with nobody new queued.
        if (listener != null) {
            callbacks.add(listener);
        }

        String str = prefStore.getString(
                EncryptedStrings.decryptString(new byte[]{}, 236), "");
        boolean skipRemoteLoad = false;
        // An empty appId never matches, so for it only the expiry check below can skip the load.
        if (!TextUtils.isEmpty(appId) && str.contains(appId)) {
            LOG.i(EncryptedStrings.decryptString(new byte[]{}, 159),
                    EncryptedStrings.decryptString(new byte[]{}, 155));
            skipRemoteLoad = true;
        }

        long loadTime = AbilityProvider.getInstance(appContext).getConfigLoadTime();
        try {
            // The stored interval is whole minutes as text: "30" gives 30 * 60000 = 1,800,000 ms.
            // Text that is not an integer throws, is logged below, and leaves skipRemoteLoad as
            // already set.
            long interval = Integer.parseInt(prefStore.getString(
                    EncryptedStrings.decryptString(new byte[]{}, 110),
                    String.valueOf(defaultInterval))) * millisPerMinute;
            LOG.i(StringDecoder.decode(new byte[]{}, 97),
                    EncryptedStrings.decryptString(new byte[]{}, 224) + interval);
            LOG.i(EncryptedStrings.decryptString(new byte[]{}, 70),
                    StringDecoder.decode(new byte[]{}, 89) + loadTime);
            LOG.i(StringDecoder.decode(new byte[]{}, 68),
                    StringDecoder.decode(new byte[]{}, 14)
                            + System.currentTimeMillis());
            // cached config has not expired yet
            if (interval + loadTime > System.currentTimeMillis()) {
                // With loadTime 1,000,000 and interval 3,600,000, the cache stays fresh until the
                // clock passes 4,600,000 ms. A loadTime of 0 is fresh only while the clock is
                // below the interval alone.
                skipRemoteLoad = true;
            }
        } catch (Exception e) {
            LOG.e(EncryptedStrings.decryptString(new byte[]{}, 84),
                    StringDecoder.decode(new byte[]{}, 27) + e);
        }

        if (skipRemoteLoad) {
            notifyAndClear();
        } else {
            // When an earlier load was recorded, queued listeners are notified at once and go on
            // with cached values while the fetch runs. With loadTime 0 they wait for the fetch to
            // finish.
            if (loadTime != 0) {
                notifyAndClear();
            }
            loadRemoteConfig(appId);
        }
    }

    private void notifyAndClear() {
        // Posting to the main looper runs the callbacks on the UI thread after the caller returns.
        // The list is cleared in the same task, so each queued listener is called once per
        // notification.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Callback2 callback : callbacks) {
                    callback.onConfigRefreshed();
                }
                callbacks.clear();
            }
        });
    }

    private void loadRemoteConfig(String appId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(EncryptedStrings.decryptString(new byte[]{}, 187),
                StringDecoder.decode(new byte[]{}, 46));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 139), appId);
        params.put(StringDecoder.decode(new byte[]{}, 158),
                StringDecoder.decode(new byte[]{}, 89));

        // Extra parameter only on API level 29 and above, read through a separate PreferenceStore
        // instance.
        if (Build.VERSION.SDK_INT >= 29) {
            String storeId = new PreferenceStore(appContext).getString(
                    StringDecoder.decode(new byte[]{}, 255), "");
            params.put(StringDecoder.decode(new byte[]{}, 63), storeId);
        }

        String agentId = CookieSyncManager.getInstance(appContext).getLastAccount();
        params.put(StringDecoder.decode(new byte[]{}, 7), agentId);

        DataLoader.loadData(ResourceStrings.CONFIG_URL, params,
                new DataLoadListener() {
                    @Override
                    public void onDataLoadFailed(RequestError requestError) {
                        LOG.i(StringDecoder.decode(new byte[]{}, 176),
                                EncryptedStrings.decryptString(new byte[]{}, 211)
                                        + requestError.toString());
                        // Failure sets no new load time, so this attempt does not extend the cache
                        // lifetime.
                        notifyAndClear();
                        loading = false;
                    }

                    @Override
                    public void onDataLoadSucceeded(DataResponse response) {
                        // The unchecked cast relies on JsonMapParser putting a String map into the
                        // response. A null map stores nothing but still notifies.
                        Map<String, String> map = (Map<String, String>) response.getData();
                        if (map != null) {
                            prefStore.putAll(map);
                        }
                        notifyAndClear();
                        // The load time is stamped only after a success, which starts a new
                        // freshness interval.
                        AbilityProvider.getInstance(appContext).setConfigLoadTime(System.currentTimeMillis());
                        loading = false;
                    }
                }, new JsonMapParser(appContext));
    }

    /**
     * Implemented by callers of requestRefresh. onConfigRefreshed runs on the main thread and
     * carries no data, so listeners read values through getConfig.
     */
    public interface Callback2 {
        void onConfigRefreshed();
    }
}
