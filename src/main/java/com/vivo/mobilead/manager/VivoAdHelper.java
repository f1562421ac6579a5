package com.vivo.mobilead.manager;

import android.content.Context;

/** The ads SDK's state after init: the application context and the media's app id. */
public class VivoAdHelper {
    private static final VivoAdHelper INSTANCE = new VivoAdHelper();
    private volatile Context mContext;
    private volatile String mAppId;

    public static VivoAdHelper from() {
        return INSTANCE;
    }

    /** Set by the SDK's init. */
    public void init(Context context, String appId) {
        mContext = context.getApplicationContext();
        mAppId = appId;
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppId() {
        return mAppId;
    }
}
