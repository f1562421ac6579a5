package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;

import com.vivo.mobilead.download.AdNotificaitonManager;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.util.SmSdkHelper;

/** The ads SDK's init and its state after it: the application context and the media's app id. */
public class VivoAdHelper {
    private static final VivoAdHelper INSTANCE = new VivoAdHelper();
    private volatile Context mContext;
    private volatile String mAppId;
    private volatile boolean mInit;
    private volatile int mConfigStatus;
    private volatile ThirdSdk mThirdSdk = new ThirdSdk(false, false, false);

    public static VivoAdHelper from() {
        return INSTANCE;
    }

    /**
     * The SDK's init: the privacy settings (the media's defaults and the server's bits as kept), the anti-fraud
     * collector, the install toast's activity tracking, the download notifications and the retry of the reports
     * left unsent.
     */
    public void init(Context context, String appId) {
        mContext = context.getApplicationContext();
        mAppId = appId;
        SmSdkHelper.from().initCp(null);
        if (mContext instanceof Application) {
            SmSdkHelper.from().initSmSdk((Application) mContext);
            InstallToastHelper.from().registerActivity((Application) mContext);
        }
        AdNotificaitonManager.from().init(mContext);
        ReportManager.getInstance().beginToRetryReporter();
        mInit = true;
    }

    public boolean isInit() {
        return mInit;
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
