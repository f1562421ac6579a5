package com.vivo.mobilead.util;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdMaterial;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.AdParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class ReportUtil {

    /**
     * 关闭广告时上报
     *
     * @param closedAdItems 关闭的广告
     * @param sourceAppend  代码位透传参数
     */
    public static void reportAdClosed(List<ADItemData> closedAdItems, String sourceAppend, int closeType, int disType, int reportType) {
        if (closedAdItems == null || closedAdItems.size() == 0) {
            return;
        }
        JSONArray jSONArray = new JSONArray();
        for (ADItemData closedAdItem : closedAdItems) {
            if (closedAdItem == null) {
                continue;
            }
            JSONObject json = new JSONObject();
            AdMaterial adMaterial = closedAdItem.getAdMaterial();
            if (!TextUtils.isEmpty(closedAdItem.getToken())) {
                JsonUtil.put(json, EncryptedStrings.decode(new byte[]{}, 150), closedAdItem.getToken());
            }
            if (!TextUtils.isEmpty(closedAdItem.getAdId())) {
                JsonUtil.put(json, EncryptedStrings.decode(new byte[]{}, 218), closedAdItem.getAdId());
            }
            if (!TextUtils.isEmpty(closedAdItem.getDspId() + "")) {
                JsonUtil.put(json, StringDecoder.decode(new byte[]{}, 102), closedAdItem.getDspId() + "");
            }
            String reportId = adMaterial != null ? adMaterial.getUuid() : "";
            if (!TextUtils.isEmpty(reportId)) {
                JsonUtil.put(json, StringDecoder.decode(new byte[]{}, 29), reportId);
            }
            if (json.length() > 0) {
                jSONArray.put(json);
            }
        }

        Map<String, String> reportCache = new HashMap<>();
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 118));
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 105), sourceAppend);
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 110), String.valueOf(disType));
        reportCache.put(StringDecoder.decode(new byte[]{}, 192), String.valueOf(reportType));
        reportCache.put(StringDecoder.decode(new byte[]{}, 154), String.valueOf(closeType));

        reportCache.put(EncryptedStrings.decode(new byte[]{}, 224), jSONArray.toString());
        reportEvent("", "", "", null, reportCache);
    }

    public static void reportAdClick(ADItemData adItemData, Analysis analysis, String desActionFrom) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> reportCache = new HashMap<>();
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 217), EncryptedStrings.decode(new byte[]{}, 4));

        String sourceAppend = "";
        if (analysis != null) {
            reportCache.put(StringDecoder.decode(new byte[]{}, 67), analysis.interfaceVersion + "");
            reportCache.put(EncryptedStrings.decode(new byte[]{}, 178), analysis.adType);
            reportCache.put(StringDecoder.decode(new byte[]{}, 75), String.valueOf(analysis.rawX));
            reportCache.put(StringDecoder.decode(new byte[]{}, 87), String.valueOf(analysis.rawY));
            reportCache.put(StringDecoder.decode(new byte[]{}, 109), String.valueOf(analysis.x));
            reportCache.put(EncryptedStrings.decode(new byte[]{}, 53), String.valueOf(analysis.y));
            reportCache.put(StringDecoder.decode(new byte[]{}, 162), analysis.isBtnClick ? String.valueOf(2) : String.valueOf(1));
            reportCache.put(EncryptedStrings.decode(new byte[]{}, 249), String.valueOf(analysis.clickResponse));
            reportCache.put(StringDecoder.decode(new byte[]{}, 226), String.valueOf(analysis.area));
            sourceAppend = analysis.sourceAppend;
        }

        if (adItemData.getNormalAppInfo() != null) {
            reportCache.put(StringDecoder.decode(new byte[]{}, 128), adItemData.getNormalAppInfo().getEncryptParam());
        }

        reportCache.put(StringDecoder.decode(new byte[]{}, 34), adItemData.getAdId());
        if (adItemData.getVideo() != null) { // 视频广告
            reportCache.put(StringDecoder.decode(new byte[]{}, 181), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            AdMaterial adMaterial = adItemData.getAdMaterial();
            reportCache.put(StringDecoder.decode(new byte[]{}, 98), adMaterial.getUuid());
        }

        reportCache.put(EncryptedStrings.decode(new byte[]{}, 245), adItemData.getToken());
        reportCache.put(StringDecoder.decode(new byte[]{}, 6), desActionFrom);

        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        reportCache.put(StringDecoder.decode(new byte[]{}, 240), String.valueOf(renderType));
        reportCache.put(StringDecoder.decode(new byte[]{}, 254), String.valueOf(adItemData.getDspId()));
        if (adItemData.getNormalAppInfo() != null) {
            String pkg = adItemData.getNormalAppInfo().getAppPackage();
            if (!TextUtils.isEmpty(pkg)) {
                int state = AdDownloadManager.from().getDownloadStatus(pkg);
                reportCache.put(StringDecoder.decode(new byte[]{}, 201), String.valueOf(state));
            }
        }
        reportCache.put(StringDecoder.decode(new byte[]{}, 172), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));

        ADECommerceMarkUtils.putReportECommercel(adItemData, reportCache);

        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), sourceAppend, null, reportCache);
    }

    /**
     * 曝光上报，透传参数和开屏方向取自 adParams
     *
     * @param adItemData      广告实体
     * @param desActionFrom   功能Id透传上报
     */
    public static void reportAdShow(ADItemData adItemData, AdParams adParams, int state, int sence, String desActionFrom, long duration, String currentTime, int flag) {
        if (adParams == null) {
            return;
        }
        reportAdShow(adItemData, state, sence, adParams.getSourceAppend(), desActionFrom, adParams.getSplashOrientation(), duration, currentTime, flag);
    }

    /**
     * 曝光上报
     *
     * @param adItemData      广告实体
     * @param desActionFrom   功能Id透传上报
     * @param splashOrienTion 开屏方向
     */
    public static void reportAdShow(ADItemData adItemData, int state, int scene, String fromAppend, String desActionFrom, int splashOrienTion,
                                    long duration, String currentTime, int flag) {
        if (adItemData == null) {
            return;
        }
        adItemData.setAdExposureTime(System.currentTimeMillis());
        Map<String, String> reportCache = new HashMap<>();
        reportCache.put(StringDecoder.decode(new byte[]{}, 36), EncryptedStrings.decode(new byte[]{}, 243));
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 87), String.valueOf(desActionFrom));
        reportCache.put(StringDecoder.decode(new byte[]{}, 70), adItemData.getAdId());
        reportCache.put(StringDecoder.decode(new byte[]{}, 167), adItemData.getToken());
        reportCache.put(StringDecoder.decode(new byte[]{}, 178), String.valueOf(duration));
        reportCache.put(StringDecoder.decode(new byte[]{}, 52), flag + "");
        reportCache.put(StringDecoder.decode(new byte[]{}, 171), currentTime);
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 89), splashOrienTion + "");
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 22), String.valueOf(adItemData.getADMarkInfo().getRenderType()));
        if (adItemData.getVideo() != null) { // 视频广告
            reportCache.put(StringDecoder.decode(new byte[]{}, 17), String.valueOf(1));
            reportCache.put(StringDecoder.decode(new byte[]{}, 153), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            AdMaterial adMaterial = adItemData.getAdMaterial();
            reportCache.put(EncryptedStrings.decode(new byte[]{}, 107), adMaterial.getUuid());
        }
        if (adItemData.getAdType() == 2) {
            reportCache.put(StringDecoder.decode(new byte[]{}, 172), String.valueOf(state));
            if (state == 2) {
                reportCache.put(StringDecoder.decode(new byte[]{}, 89), String.valueOf(scene));
            }
            reportCache.put(StringDecoder.decode(new byte[]{}, 18), adItemData.isNewActiveButton() ? String.valueOf(2) :
                    String.valueOf(1));
        }
        // 上报激活按钮
        if (adItemData.isNewActiveButton()) {
            ActiveButton button = adItemData.getActiveButton();
            if (button != null && button.isUsable()) {
                reportCache.put(StringDecoder.decode(new byte[]{}, 22), Base64.encodeToString(button.getUrl().getBytes(), Base64.NO_WRAP));
            }
        }
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 236), String.valueOf(adItemData.getDspId()));
        // 上报素材兼容的类型
        int type = getCompatibleType(adItemData);
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 253), String.valueOf(type));

        long now = System.currentTimeMillis();
        reportCache.put(EncryptedStrings.decode(new byte[]{}, 38), String.valueOf(now - splitReqTime(adItemData.getRequestID())));
        reportCache.put(StringDecoder.decode(new byte[]{}, 249), String.valueOf(now - adItemData.getAdReadyTime()));
        ADECommerceMarkUtils.putReportECommercel(adItemData, reportCache);
        ReportData reportData = new ReportData(ReportData.buildUrl(EncryptedStrings.decode(new byte[]{}, 22), reportCache), StringDecoder.decode(new byte[]{}, 10));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportData.setSourceAppend(fromAppend);
        reportEvent(reportData);
    }
}
