/*
 * Resolves a device identifier for the anti-fraud module, preferring an id issued by the server
 * and falling back to locally derived ones. One lazily created instance holds a self-reposting
 * refresh task, an HTTP response handler and a FetchConfig that uses this instance as both its
 * params provider and its package provider. refresh() runs the task, which waits in one-second
 * steps until a retry limit is passed and then starts a send. Replies pass through the handler
 * into handleResponse, which saves and reports the id. getDeviceId returns the first non-empty id
 * from a fixed chain of sources, each with its own prefix.
 */
package com.vivo.mobilead.antifraud.deviceid;

import static app.display.cutout.util.EncryptedStrings.pageUrl;
import static app.display.cutout.util.StringDecoder.decryptString;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.app.AppContextHolder;
import com.vivo.mobilead.antifraud.app.AntiFraudReporter;
import com.vivo.mobilead.antifraud.app.NativeMethodConfig;
import com.vivo.mobilead.antifraud.app.ServerIdCache;
import com.vivo.mobilead.antifraud.app.config.ServerConfig;
import com.vivo.mobilead.antifraud.app.record.FailureRecorder;
import com.vivo.mobilead.antifraud.device.DeviceStatus;
import com.vivo.mobilead.antifraud.net.HttpRequest;
import com.vivo.mobilead.antifraud.net.RequestParams;
import com.vivo.mobilead.antifraud.thread.LooperManager;
import com.vivo.mobilead.antifraud.thread.LooperTask;
import com.vivo.mobilead.antifraud.util.FileDigestUtils;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class DeviceIdManager implements FetchConfig.ParamsProvider, FetchConfig.PackageProvider {
    /**
     * Negative statuses passed to the server-id callback's onError; onFailure maps codes 0 and 1
     * to UNKNOWN, 2 and 3 to ABORTED, and every other code to FAILED.
     */
    private static final int STATUS_UNKNOWN = -1;
    private static final int STATUS_ABORTED = -2;
    private static final int STATUS_FAILED = -3;
    private static int STATUS_DEFAULT = -4;
    private static final String NO_VALUE = null;
    /**
     * Counts reposts of refreshTask; it is reset to zero when a round ends, so the next refresh
     * starts counting afresh.
     */
    private AtomicInteger retryCounter = new AtomicInteger(0);
    private LooperTask refreshTask;
    private HttpRequest.ResponseHandler<Object> responseHandler;
    private FetchConfig fetchConfig;

    /**
     * The instance is created by InstanceHolder's static initializer on first access, so the
     * private constructor runs once per class loader.
     */
    public static DeviceIdManager getInstance() {
        return DeviceIdManager.InstanceHolder.getInstance();
    }

    private DeviceIdManager() {
        super();
        refreshTask = new LooperTask(true, 1) {
            @Override
            public final void run() {
                // Any exception is swallowed, so a failed round simply ends without a send.
                try {
                    NativeMethodConfig config = AppContextHolder.getInstance().getConfig();
                    // Example with a retry limit of 3 on an unrestricted device: runs 1 to 3 raise
                    // the counter to 1, 2 and 3 and repost after 1000 ms; run 4 gets 4, so the
                    // else branch resets and sends. A null config, a limit of 0 or a restricted
                    // device sends at once.
                    if (config != null && config.getRetryLimit() > 0 && !DeviceStatus.isRestricted() && retryCounter.incrementAndGet() <= config.getRetryLimit()) {
                        LooperManager.getInstance().postDelayed(this, 1, 1000L, false);
                    } else {
                        retryCounter.set(0);

                        FetchConfig config2 = fetchConfig;
                        boolean sync = config2.async;
                        // The send only starts when the global option is enabled; otherwise the
                        // round ends with the counter already reset.
                        if (VivoAntiFraud.option.isEnabled()) {
                            FetchConfig.SendTask sendTask = new FetchConfig.SendTask(config2, sync, config2.retryLimit, false, 0L, false);
                            sendTask.start();
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        responseHandler = new HttpRequest.ResponseHandler<Object>(true, 2) {
            @Override
            public final void onResponse(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    int code = json.getInt(decryptString(new byte[]{
                    }, 18));
                    // Only code 1100 counts as success; any other code goes to onFailure with an
                    // empty body.
                    if (code != 1100) {
                        onFailure("", code);
                        return;
                    }

                    // While config.flag is set, even a success code is reported to the callback as
                    // STATUS_FAILED and no id is stored.
                    if (config.flag) {
                        VivoAntiFraud.getServerIdCallback().onError(STATUS_FAILED);
                    } else {
                        // handleResponse returns false when the data object is missing or the id
                        // is empty; that case also goes to onFailure, still carrying code 1100,
                        // which falls into the default STATUS_FAILED case.
                        boolean success = DeviceIdManager.this.handleResponse(json);
                        if (!success) {
                            onFailure("", code);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public final boolean onFailure(String body, int code) {
                // on code 1902, retry with a locally derived id while attempts remain
                if (code == 1902) {
                    // Swaps the request payload for a local id (type 1 in test mode, else 0) only
                    // while attempts remain. Example: with maxRetries 3, retryCount 1 swaps (2 <
                    // 3), but retryCount 2 does not.
                    if (config.retryCount + 1 < config.maxRetries) {
                        int type = VivoAntiFraud.option.isTestMode() ? 1 : 0;
                        String localId = DeviceInfo.getInstance().getIdByType(type);
                        config.bytes = localId.getBytes();
                    }
                }
                // Only when the base handler returns true are the current payload and tag recorded
                // and a status sent to the callback; otherwise nothing is reported here.
                boolean suppress = super.onFailure(body, code);
                if (suppress) {
                    FailureRecorder.getInstance().record(new String(config.bytes), config.tag);
                    int deviceStatus;
                    switch (code) {
                        default:
                            deviceStatus = STATUS_FAILED;
                            break;
                        case 2:
                        case 3:
                            deviceStatus = STATUS_ABORTED;
                            break;
                        case 0:
                        case 1:
                            deviceStatus = STATUS_UNKNOWN;
                            break;
                    }
                    // The callback may be unregistered, so it is checked before onError is called.
                    if (null != VivoAntiFraud.getServerIdCallback()) {
                        VivoAntiFraud.getServerIdCallback().onError(deviceStatus);
                    }
                }
                return suppress;
            }
        };
        // Passing this twice means each request takes its id from getParams and its package from
        // getPackageName.
        fetchConfig = new FetchConfig(this, this, true, 1, responseHandler, "");
    }

    /**
     * Reads two integers, each -1 when absent, and stores them only when both are non-negative;
     * setCodes takes the second key first.
     */
    private static void storeCodes(JSONObject body) {
        int key1 = body.optInt(decryptString(new byte[]{
        }, 62), -1);
        int key2 = body.optInt(decryptString(new byte[]{
        }, 11), -1);
        if (key1 >= 0 && key2 >= 0) {
            ServerConfig.getInstance().setCodes(key2, key1);
        }
    }

    /**
     * Each call runs a RequestTask on a new thread, so the caller never blocks here; the callback
     * and sync flag go to the task.
     */
    public final void requestDeviceId(VivoAntiFraud.IDeviceIdCallback callback, boolean sync) {
        RequestTask task = new RequestTask(this, sync, callback);
        new Thread(task).start();
    }

    /**
     * The codes are stored under the same non-negative rule as in storeCodes, and before the
     * emptiness check, so they are kept even when the id is empty. Once a non-empty id is read,
     * the method returns true even if saving or notifying throws. The id is cached and announced
     * only when a callback is registered.
     */
    public final boolean handleResponse(JSONObject response) {
        String deviceId;
        try {
            JSONObject body = response.getJSONObject(StringUtils.decode(pageUrl(new byte[]{
            }, 128)));

            deviceId = body.optString(StringUtils.decode(decryptString(new byte[]{
            }, 76)));

            int key1 = body.optInt(decryptString(new byte[]{
            }, 121), -1);
            int key2 = body.optInt(decryptString(new byte[]{
            }, 102), -1);
            if (key1 >= 0 && key2 >= 0) {
                ServerConfig.getInstance().setCodes(key2, key1);
            }

            if (TextUtils.isEmpty(deviceId)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        try {
            DeviceIdManager2.getInstance().saveId(deviceId);
            if (null != VivoAntiFraud.getServerIdCallback()) {
                ServerIdCache.serverId = deviceId;
                VivoAntiFraud.getServerIdCallback().onSuccess(pageUrl(new byte[]{
                }, 141) + deviceId);
            }

            // Quits every looper through LooperManager once the id has been handled.
            LooperManager.quitAll();
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Synchronized, so concurrent callers walk the source chain one at a time. Source 2 fills
     * ServerIdCache, so later calls stop at source 1; the stored id in source 3 is not cached and
     * is read again on each call.
     */
    public final synchronized String getDeviceId() {
        // 1. cached server id
        if (!TextUtils.isEmpty(ServerIdCache.serverId)) {
            return decryptString(new byte[]{
            }, 249) + ServerIdCache.serverId;
        }

        // 2. saved server id
        String serverId = DeviceIdManager2.getInstance().getSettingsId();
        if (!TextUtils.isEmpty(serverId)) {
            ServerIdCache.serverId = serverId;
            return pageUrl(new byte[]{
            }, 135) + ServerIdCache.serverId;
        }

        // 3. stored id
        String storeId = DeviceInfo.getInstance().getStoredId();
        if (!TextUtils.isEmpty(storeId)) {
            return decryptString(new byte[]{
            }, 244) + storeId;
        }

        // Without an option there is no test-mode flag for choosing an id type, so the result is a
        // digest of a report built around an IllegalAccessException; if building it throws, the
        // token, a separator and the exception text are Base64-encoded instead.
        if (VivoAntiFraud.option == null) {
            String token = StringUtils.decode(decryptString(new byte[]{
            }, 147));
            try {
                IllegalAccessException ex = new IllegalAccessException(token);
                return decryptString(new byte[]{
                }, 214) + FileDigestUtils.encode(AntiFraudReporter.getInstance().buildReport(ex).getBytes());
            } catch (Exception e) {
                return pageUrl(new byte[]{
                }, 189) + Base64.encodeToString((token + decryptString(new byte[]{
                }, 200) + e).getBytes(), 0);
            }
        } else {
            // Test mode selects id type 1; otherwise type 0 is used.
            boolean isTest = VivoAntiFraud.option.isTestMode();
            String deviceId = DeviceInfo.getInstance().getIdByType(isTest ? 1 : 0);
            // 4. id by type
            if (!TextUtils.isEmpty(deviceId)) {
                try {
                    // If digesting the id throws, the fallback is a digest of a report on that
                    // exception, and after that the Base64 of the second exception's text.
                    return pageUrl(new byte[]{
                    }, 5) + FileDigestUtils.encode(deviceId.getBytes());
                } catch (Exception ex) {
                    try {
                        return decryptString(new byte[]{
                        }, 103) + FileDigestUtils.encode(AntiFraudReporter.getInstance().buildReport(ex).getBytes());
                    } catch (Exception ex2) {
                        return pageUrl(new byte[]{
                        }, 56) + Base64.encodeToString(ex2.toString().getBytes(), 0);
                    }
                }
            } else {
                // 5. no id available
                try {
                    // With no id from any source, the value is a digest of a report built around a
                    // new IllegalStateException, so the caller still receives a non-empty string.
                    IllegalStateException ex = new IllegalStateException();
                    return decryptString(new byte[]{
                    }, 49) + FileDigestUtils.encode(AntiFraudReporter.getInstance().buildReport(ex).getBytes());
                } catch (IOException ex2) {
                    return decryptString(new byte[]{
                    }, 19) + Base64.encodeToString(ex2.toString().getBytes(), 0);
                }
            }
        }
    }

    @Override
    public String getParams() {
        // Bits form the id type. Example: a null or available config in test mode gives 0x02 |
        // 0x01 = 3; an unavailable config outside test mode gives 0.
        NativeMethodConfig config = AppContextHolder.getInstance().getConfig();
        int type = 0;
        if (config == null || config.isAvailable()) {
            type |= 0x02;
        }
        boolean isTest = VivoAntiFraud.option.isTestMode();
        if (isTest) {
            type |= 0x01;
        }
        return DeviceInfo.getInstance().getIdByType(type);
    }

    public final void refresh() {
        // Runs refreshTask, which then reposts itself through LooperManager.
        refreshTask.start();
    }

    @Override
    public String getPackageName() {
        return VivoAntiFraud.option.getPackageName();
    }

    public static final class InstanceHolder {
        /**
         * Created when the holder class is first loaded, on the first getInstance call.
         */
        private static final DeviceIdManager X_INSTANCE = new DeviceIdManager();

        private InstanceHolder() {
        }

        public static DeviceIdManager getInstance() {
            return X_INSTANCE;
        }
    }

    /**
     * Returns null for an empty value, and an empty prefix is replaced by a default. A value that
     * already starts with one marker is returned unchanged; a prefix with another marker is joined
     * directly to the value. Otherwise a prefix equal to the value is replaced by a substitute,
     * and the result starts with one of two strings chosen by isVivo, followed by that prefix and
     * the value.
     */
    public static String buildValue(final String prefix, final String value, boolean isVivo) {
        if (TextUtils.isEmpty(value)) {
            return NO_VALUE;
        }

        final String p = TextUtils.isEmpty(prefix) ? decryptString(new byte[]{
        }, 20) : prefix;

        if (value.startsWith(pageUrl(new byte[]{
        }, 152))) {
            return value;
        }

        if (p.startsWith(pageUrl(new byte[]{
        }, 121))) {
            return new StringBuilder()
                    .append(p)
                    .append(value)
                    .toString();
        }

        String v = p.equals(value) ? pageUrl(new byte[]{
        }, 83) : p;
        return new StringBuilder(isVivo ? pageUrl(new byte[]{
        }, 95) : pageUrl(new byte[]{
        }, 3))
                .append(v)
                .append(value)
                .toString();
    }
}
