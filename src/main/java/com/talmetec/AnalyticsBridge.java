/*
 * Routes analytics calls to the Umeng SDK. `init` logs a message and starts `AnalyticsReporter`.
 * The attribute-map `event` copies the caller's attributes and adds device fields from
 * `DeviceInfo2`. It then builds report parameters through `AnalyticsReporter.buildReportParams`
 * and sends them under either the raw event id or a composite name. Pay calls pass straight to
 * `UMGameAgent`, while the lifecycle hooks and the two simpler `event` overloads do nothing.
 */
package com.talmetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.adtracking.helper.DeviceInfo2;

import java.util.HashMap;

import app.config.asset.Logger;
import app.counter.store.AnalyticsAdapter;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;
import app.metrics.report.AnalyticsReporter;

public class AnalyticsBridge extends AnalyticsAdapter {
    private static final String placeholder = null;

    @Override
    public boolean init(Context context) {
        // Returns true whatever happens inside `AnalyticsReporter.init`, so callers cannot learn
        // of a failed setup from the result.
        Logger.log(StringDecoder.decryptString(new byte[0], 154), EncryptedStrings.decryptString(new byte[0], 185));
        AnalyticsReporter.init(context);
        return true;
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> event_attributes) {
        Logger.log(StringDecoder.decryptString(new byte[0], 145), StringDecoder.decryptString(new byte[0], 147) + eventId);
        // The tag stays empty unless `eventId` equals one of the six decoded ids below, and an
        // empty tag later selects plain reporting under the raw id.
        String tag = "";
        if (eventId.equals(StringDecoder.decryptString(new byte[0], 134))) {
            tag = StringDecoder.decryptString(new byte[0], 232);
        } else if (eventId.equals(EncryptedStrings.decryptString(new byte[0], 45))) {
            tag = StringDecoder.decryptString(new byte[0], 178);
        } else if (eventId.equals(StringDecoder.decryptString(new byte[0], 191))) {
            tag = EncryptedStrings.decryptString(new byte[0], 48);
        } else if (eventId.equals(StringDecoder.decryptString(new byte[0], 64))) {
            tag = StringDecoder.decryptString(new byte[0], 23);
        } else if (eventId.equals(EncryptedStrings.decryptString(new byte[0], 150))) {
            tag = StringDecoder.decryptString(new byte[0], 163);
        } else if (eventId.equals(EncryptedStrings.decryptString(new byte[0], 55))) {
            tag = StringDecoder.decryptString(new byte[0], 141);
        }
        // Raw map, because values can end up as either Integer or String.
        HashMap properties = new HashMap();
        for (String key : event_attributes.keySet()) {
            // One attribute key, given by a decoded string, is left out of the copy.
            if (!StringDecoder.decryptString(new byte[0], 9).equals(key)) {
                String value = (String) event_attributes.get(key);
                // For keys containing the decoded substring with a non-empty value, a number is
                // attempted. "12" is stored as Integer 12, while "abc" or "3000000000" makes
                // `Integer.valueOf` throw, so the original string is kept.
                if (key.contains(EncryptedStrings.decryptString(new byte[0], 63)) && !TextUtils.isEmpty(value)) {
                    try {
                        properties.put(key, Integer.valueOf(value));
                    } catch (Exception e) {
                        properties.put(key, value);
                    }
                } else {
                    properties.put(key, value);
                }
            }
        }
        // Device fields are put after the copy, so they overwrite any caller attribute with the
        // same key.
        properties.put(StringDecoder.decryptString(new byte[0], 186), DeviceInfo2.getBuildInfo());
        properties.put(StringDecoder.decryptString(new byte[0], 36), DeviceInfo2.getPackageKey());
        properties.put(EncryptedStrings.decryptString(new byte[0], 46), DeviceInfo2.getHashString());
        // Device id and stored string are added only when non-empty, and each getter is called
        // twice.
        if (!TextUtils.isEmpty(DeviceInfo2.getDeviceIdWithFallback())) {
            properties.put(StringDecoder.decryptString(new byte[0], 81), DeviceInfo2.getDeviceIdWithFallback());
        }
        if (!TextUtils.isEmpty(DeviceInfo2.getStoredString())) {
            properties.put(EncryptedStrings.decryptString(new byte[0], 74), DeviceInfo2.getStoredString());
        }
        Logger.log(EncryptedStrings.decryptString(new byte[0], 126), EncryptedStrings.decryptString(new byte[0], 14) + eventId + StringDecoder.decryptString(new byte[0], 150) + tag + EncryptedStrings.decryptString(new byte[0], 53) + properties.toString());
        // The parameters are built once and reused by every `onEventObject` call below.
        HashMap pm = AnalyticsReporter.buildReportParams(properties);
        if (tag.length() > 0) {
            // For these three ids an extra event is sent first, so they produce two Umeng events
            // each.
            if (eventId.equals(StringDecoder.decryptString(new byte[0], 17)) || eventId.equals(EncryptedStrings.decryptString(new byte[0], 69)) || eventId.equals(StringDecoder.decryptString(new byte[0], 216))) {
                // The event name is a prefix, then an attribute value, then a separator, then the
                // tag. A missing attribute becomes the text "null" through string concatenation.
                MobclickAgent.onEventObject(context, EncryptedStrings.decryptString(new byte[0], 190) + ((String) event_attributes.get(EncryptedStrings.decryptString(new byte[0], 159))) + StringDecoder.decryptString(new byte[0], 248) + tag, pm);
            }
            String action = (String) event_attributes.get(EncryptedStrings.decryptString(new byte[0], 42));
            // If the tag contains the decoded substring, the category is a fixed decoded string.
            // Otherwise it is the caller's action attribute.
            String category = tag.contains(StringDecoder.decryptString(new byte[0], 251))
                    ? StringDecoder.decryptString(new byte[0], 178) : action;
            MobclickAgent.onEventObject(context, StringDecoder.decryptString(new byte[0], 78) + ((String) event_attributes.get(EncryptedStrings.decryptString(new byte[0], 76))) + StringDecoder.decryptString(new byte[0], 12) + category + EncryptedStrings.decryptString(new byte[0], 74) + tag, pm);
            // Returning here keeps tagged events from also being sent under the raw id.
            return;
        }
        // Untagged ids are reported under their own name with the same parameters.
        MobclickAgent.onEventObject(context, eventId, pm);
    }

    /**
     * No-op, so events without attributes are dropped.
     */
    @Override
    public void event(Context context, String eventName) {
    }

    @Override
    public void event(Context context, String eventName, String eventLabel) {
    }

    @Override
    public void pay(double cash, double coin, int source) {
        // Passes straight to `UMGameAgent` without checking the values.
        UMGameAgent.pay(cash, coin, source);
    }

    @Override
    public void pay(double cash, String item, int amount, double price, int source) {
        UMGameAgent.pay(cash, item, amount, price, source);
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
