/*
 * Sends analytics events to Umeng's MobclickAgent and registers a crash client. init should run
 * first: the first call records the session start time, configures Umeng and registers the crash
 * client. The track methods build a map with buildEventParams, which combines device fields from
 * buildBaseParams with session and launch durations. They then pass it to sendEvent, which merges
 * it again through buildReportParams before reporting.
 */
package app.metrics.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.adtracking.helper.DeviceInfo2;

import java.util.HashMap;
import java.util.Map;

import crash.CrashClientImpl;
import app.lifecycle2.AppContextHolder;
import app.lifecycle2.StatsReporter;
import app.config.asset.Logger;
import app.config.asset.ContextResolver;
import app.core.sdk.config.event.EventBridge;
import app.display.cutout.util.EncryptedStrings;
import app.lib.strings.codec.StringDecoder;

public class AnalyticsReporter {
    /**
     * Set on the first init call and never reset, so later calls to init do nothing.
     */
    private static boolean initialized = false;
    /**
     * Replaced by trackEvent with the Wi-Fi SSID from DeviceInfo2 when one specific event name is
     * tracked.
     */
    private static String channelId = "";
    public static final String reporterTag = EncryptedStrings.decryptString(new byte[]{}, 199);
    /**
     * Wall-clock time of the first init call; buildEventParams measures the session duration from
     * it.
     */
    private static long sessionStartMillis = 0;

    /**
     * Logs the name, then forwards it as a two-entry map under a fixed event name, but only when
     * EventBridge.handler is set; this path never reaches Umeng.
     */
    public static void logEventDebug(String eventName) {
        Log.d(StringDecoder.decryptString(new byte[]{}, 160), StringDecoder.decryptString(new byte[]{}, 45) + eventName);
        if (EventBridge.handler != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(EncryptedStrings.decryptString(new byte[]{}, 242), eventName);
            params.put(EncryptedStrings.decryptString(new byte[]{}, 102), StringDecoder.decryptString(new byte[]{}, 92));
            EventBridge.handler.recordEvent(EncryptedStrings.decryptString(new byte[]{}, 202), params);
        }
    }

    /**
     * 发送事件到友盟.
     *
     * @param eventName 事件名称
     * @param params    参数
     */
    public static void sendEvent(String eventName, Map<String, Object> params) {
        Log.i(EncryptedStrings.decryptString(new byte[]{}, 88), StringDecoder.decryptString(new byte[]{}, 189) + eventName + EncryptedStrings.decryptString(new byte[]{}, 12) + params);
        // Without a context from AppContextHolder the event is dropped without any error.
        Context ctx = AppContextHolder.getManager().getContext();
        if (ctx != null) {
            if (params != null) {
                // A non-null map is rebuilt by buildReportParams, so device fields are added and
                // caller keys override them on clashes.
                MobclickAgent.onEventObject(ctx, eventName, buildReportParams(params));
            } else {
                MobclickAgent.onEvent(ctx, eventName);
            }
        }
    }

    /**
     * 基本参数.
     *
     * @return 参数
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> params) {
        // Device fields go in first and caller entries are copied after them, so a caller key
        // equal to a device key wins. The device ID and stored string are added only when
        // non-empty, while the package key and build info are always put.
        HashMap<String, Object> map = new HashMap<>();
        map.put(EncryptedStrings.decryptString(new byte[]{}, 17), DeviceInfo2.getPackageKey());
        if (!TextUtils.isEmpty(DeviceInfo2.getDeviceIdWithFallback())) {
            map.put(EncryptedStrings.decryptString(new byte[]{}, 200), DeviceInfo2.getDeviceIdWithFallback());
        }
        if (!TextUtils.isEmpty(DeviceInfo2.getStoredString())) {
            map.put(StringDecoder.decryptString(new byte[]{}, 101), DeviceInfo2.getStoredString());
        }
        map.put(EncryptedStrings.decryptString(new byte[]{}, 23), DeviceInfo2.getBuildInfo());
        if (params != null) {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        return map;
    }

    /**
     * Sends with an explicit duration; passing zero falls back to the seconds since
     * StatsReporter's start time, as trackEvent does.
     */
    public static void trackWithDuration(String eventName, int duration) {
        Log.i(StringDecoder.decryptString(new byte[]{}, 6), EncryptedStrings.decryptString(new byte[]{}, 139) + eventName);
        sendEvent(eventName, buildEventParams(eventName, duration));
    }

    public static void trackEvent(String eventName) {
        // This one event name also captures the Wi-Fi SSID into channelId before the event is
        // sent.
        if (StringDecoder.decryptString(new byte[]{}, 193).equals(eventName)) {
            channelId = DeviceInfo2.getWifiSsid();
        }
        sendEvent(eventName, buildEventParams(eventName, 0));
    }

    public static void trackEventWithParams(String eventName, Map<String, Object> params) {
        HashMap<String, Object> map = buildEventParams(eventName, 0);
        if (params != null) {
            // Caller params overwrite generated duration and device entries that share a key.
            map.putAll(params);
        }
        sendEvent(eventName, map);
    }

    public static void init(Context context) {
        if (!initialized) {
            initialized = true;
            sessionStartMillis = System.currentTimeMillis();
            UMGameAgent.init(context);
            // The Umeng app key and push secret are read through ContextResolver using fixed
            // lookup names.
            String umgKey = ContextResolver.retryCount(context, StringDecoder.decryptString(new byte[]{}, 105));
            String pushSecret = ContextResolver.retryCount(context, EncryptedStrings.decryptString(new byte[]{}, 84));
            String umChannel = DeviceInfo2.getChannelCode();
            Logger.log(StringDecoder.decryptString(new byte[]{}, 253), EncryptedStrings.decryptString(new byte[]{}, 63) + umChannel);
            UMConfigure.init(context, umgKey, umChannel, 1, pushSecret);
            UMConfigure.setLogEnabled(true);
            UMConfigure.setProcessEvent(true);
            // In manual page mode, page views are recorded only when code calls the page start and
            // end APIs itself.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
            // Crash registration runs last, after Umeng is configured.
            registerCrashHandler();
        }
    }

    private static HashMap<String, Object> buildEventParams(String eventName, int duration) {
        HashMap<String, Object> params = buildBaseParams(null);
        // Milliseconds since init, truncated to int; a negative result, such as after the clock
        // moves back, is clamped to 0.
        int curDuration = (int) (System.currentTimeMillis() - sessionStartMillis);
        if (curDuration < 0) {
            curDuration = 0;
        }
        params.put(StringDecoder.decryptString(new byte[]{}, 43), curDuration);
        int duration2 = duration;
        if (duration2 == 0) {
            // The cast applies to the millisecond difference before integer division; a start time
            // 12,500 ms ago gives 12 seconds.
            duration2 = (int) (System.currentTimeMillis() - StatsReporter.getStartTime()) / 1000;
        }
        // Durations above 40 seconds are reported capped at 40
        if (duration2 > 40) {
            params.put(EncryptedStrings.decryptString(new byte[]{}, 212), 40);
            params.put(StringDecoder.decryptString(new byte[]{}, 250), "" + 40);
            // Only the capped branch adds this third entry with a fixed value.
            params.put(EncryptedStrings.decryptString(new byte[]{}, 208), StringDecoder.decryptString(new byte[]{}, 235));
        } else {
            // Both branches store the duration twice, as an int and as its string form.
            params.put(StringDecoder.decryptString(new byte[]{}, 78), duration2);
            params.put(StringDecoder.decryptString(new byte[]{}, 245), "" + duration2);
        }
        return params;
    }

    /**
     * Repeats buildBaseParams' steps for an Object-valued map. sendEvent runs every non-null map
     * through it, so maps from buildEventParams get device fields inserted twice.
     */
    public static HashMap<String, Object> buildReportParams(Map<String, Object> params) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(EncryptedStrings.decryptString(new byte[]{}, 199), DeviceInfo2.getPackageKey());
        if (!TextUtils.isEmpty(DeviceInfo2.getDeviceIdWithFallback())) {
            map.put(EncryptedStrings.decryptString(new byte[]{}, 4), DeviceInfo2.getDeviceIdWithFallback());
        }
        if (!TextUtils.isEmpty(DeviceInfo2.getStoredString())) {
            map.put(EncryptedStrings.decryptString(new byte[]{}, 49), DeviceInfo2.getStoredString());
        }
        map.put(StringDecoder.decryptString(new byte[]{}, 89), DeviceInfo2.getBuildInfo());
        if (params != null) {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        return map;
    }

    // Registers the crash client through a reflectively looked-up static method
    private static void registerCrashHandler() {
        try {
            CrashClientImpl ext = new CrashClientImpl();
            // Looks up a class and a static method taking one ICrashClient by name, then invokes
            // it with a null receiver and the new client.
            Class.forName(StringDecoder.decryptString(new byte[]{}, 116)).getMethod(StringDecoder.decryptString(new byte[]{}, 176), new Class[]{ICrashClient.class}).invoke((Object) null, new Object[]{ext});
            Logger.log(EncryptedStrings.decryptString(new byte[]{}, 19), EncryptedStrings.decryptString(new byte[]{}, 112));
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.log(StringDecoder.decryptString(new byte[]{}, 240), StringDecoder.decryptString(new byte[]{}, 58) + t);
        }
    }
}
