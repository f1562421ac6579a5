package com.vivo.mobilead.manager;

import android.content.Context;

/** The ads SDK's state after init: the application context and the media's app id. */
public class VivoAdHelper {
    private static final VivoAdHelper INSTANCE = new VivoAdHelper();
    private volatile Context mContext;
    private volatile String mAppId;
    private volatile int mConfigStatus;
    private volatile ThirdSdk mThirdSdk = new ThirdSdk(false, false, false);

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

    /** The state of the SDK's remote config (0 until the init loads it). */
    public int getConfigStatus() {
        return mConfigStatus;
    }

    /** The third-party ad SDKs the media runs beside this one (none until the init names them). */
    public ThirdSdk getThirdSdk() {
        return mThirdSdk;
    }

    public static class ThirdSdk {
        private final boolean gdt;
        private final boolean tt;
        private final boolean ks;

        public ThirdSdk(boolean gdt, boolean tt, boolean ks) {
            this.gdt = gdt;
            this.tt = tt;
            this.ks = ks;
        }

        public boolean isThird() {
            return gdt || tt || ks;
        }

        public boolean isGdt() {
            return gdt;
        }

        public boolean isTt() {
            return tt;
        }

        public boolean isKs() {
            return ks;
        }
    }
}
