package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

import com.vivo.unionsdk.SdkGlobals;

/** The context the SDK's components run in: the application context the SDK was initialised with. */
public final class InternalBridge {

    private InternalBridge() {
    }

    public static Context get() {
        return SdkGlobals.getContext();
    }
}
