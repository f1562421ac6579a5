package com.vivo.unionsdk.open.template;

import android.app.Activity;

/** A named call into the client, with the activity it runs for and where its result goes. */
public class SdkCall {
    private final String call;
    private Activity context;
    private SdkCallback callback;

    private SdkCall(String call) {
        this.call = call;
    }

    public static SdkCall newCall(String call) {
        return new SdkCall(call);
    }

    public SdkCall withContext(Activity context) {
        this.context = context;
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    public String getCall() {
        return call;
    }

    public Activity getContext() {
        return context;
    }

    public SdkCallback getCallback() {
        return callback;
    }
}
