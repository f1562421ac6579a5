package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.sdkinit.SdkInitManager;

/** The SDK's public entry: init, then calls that go to the client through the init queue's proxy. */
public final class VivoUnionSDK {

    private VivoUnionSDK() {
    }

    public static void initSdk(Context context, String appId, boolean debug, VivoConfigInfo configInfo) {
        SdkInitManager.getInstance().init(context, appId, configInfo);
    }

    public static void onPrivacyAgreed(Context context) {
        SdkInitManager.getInstance().getProxyClient().onPrivacyAgreed(context);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        SdkInitManager.getInstance().getProxyClient().registerAccountCallback(activity, callback);
    }
}
