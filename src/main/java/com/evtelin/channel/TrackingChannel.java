/*
 * Connects an analytics-adapter interface to the Tracking SDK. Each init call registers an
 * attribution listener. The first init call also turns on debug mode, logs stored DeviceInfo2
 * settings and subscribes a text sink that forwards each text to sendEvent. sendEvent starts the
 * SDK lazily through initTracking, which also caches the device id on a worker thread, and then
 * routes the name to account registration, a payment report or a generic SDK event. The
 * attribution callback parses the SDK's JSON result into the shared attributes map and
 * preferences, then reports that map through AnalyticsManager.
 */
package com.evtelin.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talmetec.sdk.AnalyticsManager;
import com.reyun.tracking.sdk.Tracking;
import com.reyun.tracking.utils.IAttributionQueryListener;
import com.adtracking.helper.DeviceInfo2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.counter.store.AnalyticsAdapter;
import app.usage.tracker.TextSink;
import app.counter.store.TrackerManager;
import app.lifecycle2.AppContextHolder;
import app.overlay.PromoBanner;
import app.config.asset.ContextResolver;
import app.config.asset.Logger;
import app.config.asset.Prefs;
import app.config.asset.StringTable;
import app.task.core.worker.job.TaskExecutor;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class TrackingChannel extends AnalyticsAdapter {

    /**
     * Filled by the attribution callback and reported with its events, and exposed through
     * getAttributes. It is never cleared, so keys from earlier callbacks stay in later reports.
     */
    private HashMap<String, String> attributes;
    /**
     * Guards initTracking so the SDK init and the device-id job run once per instance. It is set
     * before that work, so a call that throws midway is not repeated.
     */
    private boolean trackingInitialized;
    /**
     * Guards the one-time part of init; it is separate from trackingInitialized because the SDK
     * itself starts only on the first sendEvent.
     */
    private boolean initialized;
    public static final String channelKey;
    public static final String appKey;

    static {
        channelKey = null;
        appKey = null;
    }

    public TrackingChannel() {
        attributes = new HashMap<>();
        trackingInitialized = false;
        initialized = false;
    }

    /**
     * Reads a cached device id from preferences. When it is empty, waits six seconds, asks the SDK
     * for its id and stores it, then logs the id either way. The sleep blocks the calling thread,
     * which is why initTracking runs this through TaskExecutor.
     */
    private void fetchDeviceId() {
        try {
            String deviceId = Prefs.getString(StringDecoder.decrypt(new byte[]{}, 95), "");
            if (TextUtils.isEmpty(deviceId)) {
                try {
                    Thread.sleep(6000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                deviceId = Tracking.getDeviceId();
                Prefs.putString(EncryptedStrings.decrypt(new byte[]{}, 139), deviceId);
                Logger.log(EncryptedStrings.decrypt(new byte[]{}, 204),
                        StringDecoder.decrypt(new byte[]{}, 205) + deviceId);
            }
            Logger.log(StringDecoder.decrypt(new byte[]{}, 21),
                    EncryptedStrings.decrypt(new byte[]{}, 206) + deviceId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts a non-empty value that either matches one pattern, or starts with a given prefix
     * and, after dropping its first character, matches a second pattern. Null and empty values
     * give false.
     */
    private boolean isValidValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            if (value.startsWith(EncryptedStrings.decrypt(new byte[]{}, 186))) {
                String substring = value.substring(1, value.length());
                if (substring.matches(EncryptedStrings.decrypt(new byte[]{}, 209))) {
                    return true;
                }
            } else if (value.matches(StringDecoder.decrypt(new byte[]{}, 218))) {
                return true;
            }
        }
        return false;
    }

    private void registerAttributionListener() {
        Tracking.setAttributionQueryListener(new IAttributionQueryListener() {
            @Override
            public void onComplete(int code, String result) {
                String tag = StringDecoder.decrypt(new byte[]{}, 174);
                try {
                    Logger.log(tag, StringDecoder.decrypt(new byte[]{}, 222) + result
                            + StringDecoder.decrypt(new byte[]{}, 149) + code);
                    // An empty result stores a fixed marker in attributes, sets a preference flag
                    // and saves a fixed attribution pair with flag 1, whereas the parsed path
                    // passes 0.
                    if (TextUtils.isEmpty(result)) {
                        attributes.put(EncryptedStrings.decrypt(new byte[]{}, 227),
                                StringDecoder.decrypt(new byte[]{}, 203));
                        Prefs.putInt(EncryptedStrings.decrypt(new byte[]{}, 54), 1);
                        AppContextHolder.getManager().saveAttribution(EncryptedStrings.decrypt(new byte[]{}, 117),
                                EncryptedStrings.decrypt(new byte[]{}, 64), 1);
                    } else {
                        // optJSONObject returns null when the nested key is missing or not an
                        // object; the next optString then throws, which sends control to the catch
                        // block and its error event.
                        JSONObject data = (new JSONObject(result))
                                .optJSONObject(EncryptedStrings.decrypt(new byte[]{}, 86));
                        String attributionName = data.optString(EncryptedStrings.decrypt(new byte[]{}, 85));
                        String attributionDetail = data.optString(EncryptedStrings.decrypt(new byte[]{}, 15));
                        String sixthValue = data.optString(EncryptedStrings.decrypt(new byte[]{}, 103));
                        String fifthValue = data.optString(EncryptedStrings.decrypt(new byte[]{}, 207));
                        String seventhValue = data.optString(StringDecoder.decrypt(new byte[]{}, 249));
                        String resultType = data.optString(EncryptedStrings.decrypt(new byte[]{}, 45));
                        Prefs.putInt(StringDecoder.decrypt(new byte[]{}, 86), 1);
                        // optString yields an empty string for absent keys, so the attribution is
                        // saved and copied into attributes only when at least one of the two
                        // fields has text.
                        if (!TextUtils.isEmpty(attributionName) || !TextUtils.isEmpty(attributionDetail)) {
                            AppContextHolder.getManager().saveAttribution(attributionName, attributionDetail, 0);
                            attributes.put(StringDecoder.decrypt(new byte[]{}, 59), attributionName);
                            attributes.put(EncryptedStrings.decrypt(new byte[]{}, 222), attributionDetail);
                        }

                        // One particular result type also saves a fixed attribution pair, after
                        // any parsed pair saved above.
                        if (TextUtils.equals(EncryptedStrings.decrypt(new byte[]{}, 240), resultType)) {
                            AppContextHolder.getManager().saveAttribution(StringDecoder.decrypt(new byte[]{}, 116),
                                    StringDecoder.decrypt(new byte[]{}, 219), 0);
                        }

                        // Each of the three values is written only if isValidValue accepts it, so
                        // a rejected value leaves the stored preference as it was.
                        if (isValidValue(sixthValue)) {
                            Prefs.putString(StringTable.sixthText, sixthValue);
                        }

                        if (isValidValue(fifthValue)) {
                            Prefs.putString(StringTable.fifthText, fifthValue);
                        }

                        if (isValidValue(seventhValue)) {
                            Prefs.putString(StringTable.seventhText, seventhValue);
                        }

                        // The whole nested object is kept as one string, so the reported event
                        // carries the raw attribution data.
                        attributes.put(StringDecoder.decrypt(new byte[]{}, 146), data.toString());
                    }

                    // Reached on both the empty and the parsed path; the event carries every key
                    // accumulated in attributes so far.
                    AnalyticsManager.getInstance().event(AppContextHolder.getManager().getContext(),
                            StringDecoder.decrypt(new byte[]{}, 203), attributes);
                } catch (Throwable e) {
                    e.printStackTrace();
                    attributes.put(StringDecoder.decrypt(new byte[]{}, 218), e.toString());
                    AnalyticsManager.getInstance().event(AppContextHolder.getManager().getContext(),
                            EncryptedStrings.decrypt(new byte[]{}, 175), attributes);
                    String errorMessage = EncryptedStrings.decrypt(new byte[]{}, 228) + e;
                    Logger.log(EncryptedStrings.decrypt(new byte[]{}, 245), errorMessage);
                }
            }
        });
    }

    /**
     * The amount defaults to 1.0 and, when the stored long is positive, becomes that value divided
     * by 200000. For example, 400000 gives 2.0, while 0 or a negative value keeps 1.0. The order
     * id is the current time in milliseconds plus 455, passed as a string.
     */
    private void reportPayment() {
        long orderTime = System.currentTimeMillis() + 455L;
        long storedAmount = Prefs.getLong(EncryptedStrings.decrypt(new byte[]{}, 135), 0L);
        float amount = 1.0F;
        if (storedAmount > 0L) {
            amount = (float) storedAmount / 200000.0F;
        }

        String message = EncryptedStrings.decrypt(new byte[]{}, 173) + storedAmount
                + EncryptedStrings.decrypt(new byte[]{}, 110)
                + StringDecoder.decrypt(new byte[]{}, 41) + amount;
        Logger.log(EncryptedStrings.decrypt(new byte[]{}, 120), message);
        Tracking.setPayment(String.valueOf(orderTime), StringDecoder.decrypt(new byte[]{}, 93),
                StringDecoder.decrypt(new byte[]{}, 75), amount);
    }

    /**
     * These event overrides, like the pay, trackEvent and activity-result hooks below, do nothing
     * in this adapter; events reach the SDK through sendEvent instead.
     */
    @Override
    public void event(Context context, String name) {
    }

    @Override
    public void event(Context context, String name, String value) {
    }

    @Override
    public void event(Context context, String name, HashMap<String, String> params) {
    }

    @Override
    public boolean init(Context context) {
        // Runs on every call, before the guard; everything after the guard runs once per instance.
        registerAttributionListener();
        if (this.initialized) {
            return true;
        } else {
            this.initialized = true;
            Logger.log(StringDecoder.decrypt(new byte[]{}, 52), EncryptedStrings.decrypt(new byte[]{}, 208));
            Tracking.setDebugMode(true);
            DeviceInfo2.putStoredValue(StringDecoder.decrypt(new byte[]{}, 210),
                    StringDecoder.decrypt(new byte[]{}, 41));
            // Joins four stored DeviceInfo2 values into a single log line.
            String strategy = StringDecoder.decrypt(new byte[]{}, 189) + DeviceInfo2.getSavedConfig()
                    + StringDecoder.decrypt(new byte[]{}, 175) + DeviceInfo2.getStoredToken()
                    + StringDecoder.decrypt(new byte[]{}, 178) + DeviceInfo2.getStoredString()
                    + EncryptedStrings.decrypt(new byte[]{}, 125) + DeviceInfo2.loadString2();
            Logger.logInfo(EncryptedStrings.decrypt(new byte[]{}, 26), strategy);
            // Each text from TrackerManager becomes a sendEvent call with no parameters, and that
            // call is what first starts the SDK through initTracking.
            TrackerManager.getInstance2().registerSink(new TextSink() {
                @Override
                public void onText(String text) {
                    TrackingChannel.this.sendEvent(text, null);
                }
            });
            return true;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {
        System.currentTimeMillis();
    }

    @Override
    public void onDestroy(Activity activity) {
        String message = EncryptedStrings.decrypt(new byte[]{}, 112) + activity.getLocalClassName();
        Logger.log(EncryptedStrings.decrypt(new byte[]{}, 31), message);
        // The SDK is shut down only when the destroyed activity's local class name equals
        // PromoBanner's action label; other activities are just logged.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(),
                PromoBanner.getInstance().getActionLabel())) {
            Tracking.exitSdk();
        }

    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void pay(double amount, double price, int count) {
    }

    @Override
    public void pay(double amount, String currency, int count, double price, int type) {
    }

    @Override
    public void trackEvent(Context context, String name, HashMap<String, String> params) {
    }

    /**
     * Logs the call, makes sure the SDK is started, then matches the name ignoring case. One name
     * registers the account under the SDK device id, another triggers reportPayment and a third is
     * dropped. Any other name goes to the SDK with params, which may be null.
     */
    public void sendEvent(String name, Map<String, String> params) {
        String message = StringDecoder.decrypt(new byte[]{}, 152) + name
                + EncryptedStrings.decrypt(new byte[]{}, 235)
                + (params != null ? params.toString() : EncryptedStrings.decrypt(new byte[]{}, 131));
        Logger.log(EncryptedStrings.decrypt(new byte[]{}, 8), message);
        this.initTracking();
        if (name.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 104))) {
            Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
        } else if (name.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 34))) {
            this.reportPayment();
        } else if (!name.equalsIgnoreCase(EncryptedStrings.decrypt(new byte[]{}, 116))) {
            Tracking.setEvent(name, params);
        }

    }

    public void initTracking() {
        if (!this.trackingInitialized) {
            this.trackingInitialized = true;
            // Resolves the SDK key from the app context; together with the device channel code, it
            // initializes the SDK against the application.
            String key = ContextResolver.retryCount(AppContextHolder.getManager().getContext(),
                    EncryptedStrings.decrypt(new byte[]{}, 59));
            Tracking.initWithKeyAndChannelId(AppContextHolder.getManager().getApplication(), key,
                    DeviceInfo2.getChannelCode());
            // Only keys longer than three characters start the delayed check: a four-character key
            // does, a three-character key does not.
            if (key.length() > 3) {
                DeviceInfo2.startDelayedCheck();
            }

            // The device id lookup may sleep, so it runs off the calling thread
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    fetchDeviceIdFor(TrackingChannel.this);
                }
            });
        }

    }

    /**
     * Static bridge used by the worker Runnable above to reach the private fetchDeviceId.
     */
    public static void fetchDeviceIdFor(TrackingChannel channel) {
        channel.fetchDeviceId();
    }

    public static boolean isValueValid(TrackingChannel channel, String value) {
        return channel.isValidValue(value);
    }

    /**
     * Returns the field itself rather than a copy, so callers see, and can change, the map the
     * attribution callback reports.
     */
    public static HashMap getAttributes(TrackingChannel channel) {
        return channel.attributes;
    }
}
