package com.vivo.mobilead.util;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.StyleData;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class ReportUtil {

    public static void reportVideoAdClick(ADItemData adItemData, int moment, Analysis analysis, String from, boolean sharkEnable, String adSign) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap();
        params.put(EncryptedStrings.decryptString(new byte[0], 107), StringDecoder.decode(new byte[0], 246));
        params.put(StringDecoder.decode(new byte[0], 192), adItemData.getAdId());
        if (adItemData.getVideo() != null) {
            params.put(StringDecoder.decode(new byte[0], 31), adItemData.getVideo().getVideoId());
        }
        params.put(EncryptedStrings.decryptString(new byte[0], 183), adItemData.getToken());
        params.put(StringDecoder.decode(new byte[0], 201), String.valueOf(adItemData.getDspId()));
        params.put(EncryptedStrings.decryptString(new byte[0], 64), from);
        String extra = "";
        if (null != analysis) {
            params.put(StringDecoder.decode(new byte[0], 178), String.valueOf(analysis.rawY));
            params.put(StringDecoder.decode(new byte[0], 243), String.valueOf(analysis.rawY));
            params.put(StringDecoder.decode(new byte[0], 15), String.valueOf(analysis.x));
            params.put(StringDecoder.decode(new byte[0], 36), String.valueOf(analysis.y));
            params.put(EncryptedStrings.decryptString(new byte[0], 114), String.valueOf(analysis.scene));
            params.put(EncryptedStrings.decryptString(new byte[0], 108), String.valueOf(analysis.btnClickArea));
            params.put(EncryptedStrings.decryptString(new byte[0], 250), String.valueOf(analysis.clickResponse));
            int scene = analysis.scene;
            if (scene == 1 || scene == 4) {
                params.put(EncryptedStrings.decryptString(new byte[0], 10), String.valueOf(moment));
            }
            params.put(StringDecoder.decode(new byte[0], 130), String.valueOf(analysis.area));
            params.put(StringDecoder.decode(new byte[0], 82), analysis.adType);
            params.put(StringDecoder.decode(new byte[0], 31), analysis.interfaceVersion + "");
            extra = analysis.sourceAppend;
        }
        if (adItemData.getNormalAppInfo() != null) {
            params.put(StringDecoder.decode(new byte[0], 252), adItemData.getNormalAppInfo().getEncryptParam());
        }
        int type = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(EncryptedStrings.decryptString(new byte[0], 22), String.valueOf(type));

        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            params.put(StringDecoder.decode(new byte[0], 237), ((sharkEnable) ? String.valueOf(1) : String.valueOf(0)));
        }
        if (adItemData.getAdType() == 9) {
            params.put(StringDecoder.decode(new byte[0], 145), String.valueOf(adItemData.getMaterialType()));
        }
        if (!TextUtils.isEmpty(adSign)) {
            params.put(StringDecoder.decode(new byte[0], 213), adSign);
        }

        if (adItemData.getNormalAppInfo() != null) {
            String packageName = adItemData.getNormalAppInfo().getAppPackage();
            if (!TextUtils.isEmpty(packageName)) {
                params.put(StringDecoder.decode(new byte[0], 193), String.valueOf(AdDownloadManager.from().getDownloadStatus(packageName)));
            }
        }
        params.put(EncryptedStrings.decryptString(new byte[0], 250), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));
        ADECommerceMarkUtils.putReportECommercel(adItemData, params);
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), extra, null, params);
    }

    public static void reportAdClosed(ADItemData adItemData, String from, String isFinish, int la, int resolution, int replayCount, String closeType) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(EncryptedStrings.decryptString(new byte[0],141), EncryptedStrings.decryptString(new byte[0],229));
        paramsMap.put(StringDecoder.decode(new byte[0], 151), isFinish);
        paramsMap.put(EncryptedStrings.decryptString(new byte[0], 85), adItemData.getAdId());
        paramsMap.put(EncryptedStrings.decryptString(new byte[0], 32), adItemData.getToken());
        int type = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        paramsMap.put(StringDecoder.decode(new byte[0], 153), String.valueOf(type));
        paramsMap.put(StringDecoder.decode(new byte[0], 103), String.valueOf(adItemData.getRenderStyle()));

        if (null != adItemData.getVideo()) {
            if (TextUtils.isEmpty(closeType)) {
                if (la == 1) {
                    paramsMap.put(StringDecoder.decode(new byte[0],187), String.valueOf(resolution));
                    paramsMap.put(EncryptedStrings.decryptString(new byte[0],81), StringDecoder.decode(new byte[0], 66));
                } else {
                    paramsMap.put(EncryptedStrings.decryptString(new byte[0],206), StringDecoder.decode(new byte[0], 142));
                }
            } else {
                if (StringDecoder.decode(new byte[0], 26).equals(closeType)) {
                    paramsMap.put(EncryptedStrings.decryptString(new byte[0],113), String.valueOf(resolution));
                    paramsMap.put(EncryptedStrings.decryptString(new byte[0],120), EncryptedStrings.decryptString(new byte[0],154));
                } else {
                    paramsMap.put(EncryptedStrings.decryptString(new byte[0],114), StringDecoder.decode(new byte[0],137));
                }
            }
            paramsMap.put(StringDecoder.decode(new byte[0], 230), String.valueOf(la));
            paramsMap.put(StringDecoder.decode(new byte[0], 118), adItemData.getVideo().getVideoId());
        } else if (null != adItemData.getAdMaterial()) {
            paramsMap.put(StringDecoder.decode(new byte[0],128), adItemData.getAdMaterial().getUuid());
        }
        paramsMap.put(StringDecoder.decode(new byte[0], 34), String.valueOf(adItemData.getMaterialType()));
        paramsMap.put(StringDecoder.decode(new byte[0], 116), String.valueOf(adItemData.getDspId()));
        paramsMap.put(StringDecoder.decode(new byte[0], 220), String.valueOf(replayCount));
        paramsMap.put(EncryptedStrings.decryptString(new byte[0],147),String.valueOf(System.currentTimeMillis() - adItemData.getAdExposureTime()));
        paramsMap.put(EncryptedStrings.decryptString(new byte[0], 78), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), from, null, paramsMap);
    }

    public static void reportAdShow(ADItemData adItemData, int gtime, String sign, String from, String adSign, int area, int interfaceVersion) {
        reportAdShow(adItemData, gtime, sign, from, adSign, area, interfaceVersion, Integer.MAX_VALUE);
    }

    public static void reportAdShow(ADItemData adItemData, int gtime, String sign, String from, String adSign, int area, int interfaceVersion, int clickAreaExp) {
        if (adItemData == null) {
            return;
        }
        adItemData.setAdExposureTime(System.currentTimeMillis());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecoder.decode(new byte[0], 33), StringDecoder.decode(new byte[0], 203));
        paramsMap.put(EncryptedStrings.decryptString(new byte[0], 144), from);
        paramsMap.put(StringDecoder.decode(new byte[0], 254), adItemData.getAdId());
        paramsMap.put(EncryptedStrings.decryptString(new byte[0], 193), adItemData.getToken());
        if (clickAreaExp >= 0 && clickAreaExp != Integer.MAX_VALUE) {
            paramsMap.put(StringDecoder.decode(new byte[0], 189), StringDecoder.decode(new byte[0], 120));
        }
        paramsMap.put(EncryptedStrings.decryptString(new byte[0], 78), area + "");
        if (interfaceVersion != -999) {
            paramsMap.put(StringDecoder.decode(new byte[0], 209), String.valueOf(interfaceVersion));
        }
        if (adItemData.getVideo() != null) {
            paramsMap.put(EncryptedStrings.decryptString(new byte[0], 29), adItemData.getVideo().getVideoId());
            paramsMap.put(EncryptedStrings.decryptString(new byte[0], 141), String.valueOf(1));
        } else if (adItemData.getAdMaterial() != null) {
            paramsMap.put(StringDecoder.decode(new byte[0], 49), adItemData.getAdMaterial().getUuid());
        }
        paramsMap.put(StringDecoder.decode(new byte[0], 72), adSign);
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        paramsMap.put(EncryptedStrings.decryptString(new byte[0], 62), String.valueOf(renderType));
        paramsMap.put(StringDecoder.decode(new byte[0], 212), String.valueOf(adItemData.getDspId()));
        paramsMap.put(StringDecoder.decode(new byte[0], 54), String.valueOf(gtime));
        final int RENDER_TYPE_DKLESS = 9;
        if (adItemData.getAdType() == RENDER_TYPE_DKLESS) {
            paramsMap.put(StringDecoder.decode(new byte[0], 14), String.valueOf(adItemData.getMaterialType()));
        }
        if (adItemData.isNewActiveButton()) {
            ActiveButton activeButton = adItemData.getActiveButton();
            if (activeButton != null && activeButton.isUsable()) {
                String btnUrl = activeButton.getUrl();
                paramsMap.put(StringDecoder.decode(new byte[0], 29), Base64.encodeToString(btnUrl.getBytes(), Base64.NO_WRAP));
            }
        }
        int code = 1;
        if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
            int btnAnim = adItemData.getAdConfig().getButtonStyle().getBtnAnim();
            if ((btnAnim == 1 || btnAnim == 2)) {
                code = btnAnim + 1;
            }
        }
        paramsMap.put(EncryptedStrings.decryptString(new byte[0], 69), String.valueOf(code));
        if (adItemData.getAdType() == RENDER_TYPE_DKLESS) {
            StyleData styleData = adItemData.getStyleData();
            if (styleData != null && styleData.isLoadSuccess()) {
                if (styleData.isDirectionMatch()) {
                    paramsMap.put(EncryptedStrings.decryptString(new byte[0], 174), EncryptedStrings.decryptString(new byte[0], 26));
                } else {
                    paramsMap.put(StringDecoder.decode(new byte[0], 170), EncryptedStrings.decryptString(new byte[0], 239));
                }
            }
        }
        long uptime = System.currentTimeMillis() - adItemData.getAdReadyTime();
        paramsMap.put(StringDecoder.decode(new byte[0], 196), String.valueOf(uptime));
        paramsMap.put(EncryptedStrings.decryptString(new byte[0], 103), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));
        ADECommerceMarkUtils.putReportECommercel(adItemData, paramsMap);
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), sign, null, paramsMap);
    }
}
