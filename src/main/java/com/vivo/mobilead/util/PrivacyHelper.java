package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VCustomController;

/**
 * The device values the SDK may report, read by SensitiveParamsHelper behind the privacy gates that SmSdkHelper keeps:
 * the server's privacy bits (1 mac, 2 ip, 3 app list, 5 location, 10 oaid) where the server decides, else the
 * media's VCustomController.
 */
public class PrivacyHelper {
    private static final PrivacyHelper INSTANCE = new PrivacyHelper();

    public static PrivacyHelper from() {
        return INSTANCE;
    }

    private static SmSdkHelper gates() {
        return SmSdkHelper.from();
    }

    private static VCustomController media() {
        return SmSdkHelper.from().getController();
    }

    private static SensitiveParamsHelper params() {
        return SensitiveParamsHelper.from();
    }

    /** The server's privacy bits in force. */
    public int getDefaultConfig() {
        return gates().getUserPrivacyConfig();
    }

    public int getVivoConnectType() {
        Context context = VivoAdHelper.from().getContext();
        return context == null ? NetUtils.NONE : NetUtils.getNetType(context);
    }

    /** The device's IMEI where the media allows the phone state, else the one the media supplies. */
    public String getVivoImei() {
        if (media().isCanUsePhoneState()) {
            return params().getImei();
        }
        String imei = media().getImei();
        return imei == null ? "" : imei;
    }

    public String getVivoAndroidId() {
        return params().getAndroidId();
    }

    public String getVivoOaid() {
        return gates().isAllowed(10, true) ? params().getOaid() : "";
    }

    public String getVivoVaid() {
        return gates().isAllowed(10, true) ? params().getVaid() : "";
    }

    public int getVivoOaidStatus() {
        return gates().isAllowed(10, true) ? params().getOaidStatus() : -1;
    }

    public String getVivoMac() {
        return gates().isAllowed(1, media().isCanUseWifiState()) ? params().getMac() : "";
    }

    public String getVivoIp() {
        return gates().isAllowed(2, media().isCanUseWifiState()) ? params().getIp() : "";
    }

    public String getVivoUa() {
        return params().getUa();
    }

    public String getVivoCarrier() {
        return media().isCanUseImsi() ? params().getCarrier() : "";
    }

    public String getVivoMncmcc() {
        return media().isCanUseImsi() ? params().getMncmcc() : "";
    }

    public String getVivoLocation() {
        return gates().isAllowed(5, media().isCanUseLocation()) ? params().getLocationInfo() : "";
    }

    public boolean isVivoCanUseApplist() {
        return gates().isAllowed(3, media().isCanUseApplist());
    }

    /** 1 where the media allows personalised ads, else 0. */
    public int getPersonalRecommend() {
        return media().isCanPersonalRecommend() ? 1 : 0;
    }

    public boolean isVivoServerCanUseWriteExternal() {
        return media().isCanUseWriteExternal();
    }
}
