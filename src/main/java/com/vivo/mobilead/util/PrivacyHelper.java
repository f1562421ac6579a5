package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;

/**
 * The device values the SDK may report, behind the privacy settings. The connection type is read here; the other
 * values are read by SensitiveParamsHelper and join here together with the privacy gates that decide them (the
 * server's privacy bits kept by SmSdkHelper, the media's VCustomController): until then none of them is collected,
 * personal recommendation is off and external storage unused.
 */
public class PrivacyHelper {
    private static final PrivacyHelper INSTANCE = new PrivacyHelper();

    public static PrivacyHelper from() {
        return INSTANCE;
    }

    public int getVivoConnectType() {
        Context context = VivoAdHelper.from().getContext();
        return context == null ? NetUtils.NONE : NetUtils.getNetType(context);
    }

    public String getVivoImei() {
        return "";
    }

    public String getVivoAndroidId() {
        return "";
    }

    public String getVivoOaid() {
        return "";
    }

    public String getVivoVaid() {
        return "";
    }

    public int getVivoOaidStatus() {
        return -1;
    }

    public String getVivoMac() {
        return "";
    }

    public String getVivoIp() {
        return "";
    }

    public String getVivoUa() {
        return "";
    }

    public String getVivoCarrier() {
        return "";
    }

    public String getVivoMncmcc() {
        return "";
    }

    public String getVivoLocation() {
        return "";
    }

    public int getPersonalRecommend() {
        return 0;
    }

    public boolean isVivoServerCanUseWriteExternal() {
        return false;
    }
}
