package com.reyun.tracking.sdk;

import android.content.Context;

import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Reyun's attribution tracking (not served; its servers are a service that is not rebuilt): the
 * called members. It gives the device an id of its own at init, sends the events nowhere, and no attribution
 * answer comes back to the listener.
 */
public class Tracking {

    private static String deviceId = "";

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
        }
    }

    public static void setDebugMode(boolean debug) {
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setAttributionQueryListener(IAttributionQueryListener queryListener) {
    }

    public static void setRegisterWithAccountID(String accountId) {
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
    }

    public static void setEvent(String eventName, Map<String, String> extra) {
    }

    public static void exitSdk() {
    }
}
