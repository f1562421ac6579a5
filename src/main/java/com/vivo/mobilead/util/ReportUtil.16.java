package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.db.ReportParam;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.display.cutout.strings.util.StringDecoder;
import app.display.cutout.strings.util.StringDecoder2;

public class ReportUtil {

    /**
     * 点击上报事件
     */
    public static void reportAdClick(ADItemData adItemData, Analysis analysis, ShakeData shakeData,
                                     boolean hasShowElement, boolean isSpecialClick, String videoInfo, int adView) {
        if (adItemData == null || analysis == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 130));
        params.put(StringDecoder.decode(new byte[]{}, 59), adItemData.getAdId());
        if (adItemData.getVideo() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 63), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 217), adItemData.getAdMaterial().getUuid());
        }
        params.put(StringDecoder.decode(new byte[]{}, 166), analysis.adType);
        params.put(StringDecoder2.decode(new byte[]{}, 56), String.valueOf(analysis.interfaceVersion));
        params.put(StringDecoder2.decode(new byte[]{}, 212), String.valueOf(analysis.rawX));
        params.put(StringDecoder2.decode(new byte[]{}, 8), String.valueOf(analysis.rawY));
        params.put(StringDecoder2.decode(new byte[]{}, 74), String.valueOf(analysis.x));
        params.put(StringDecoder.decode(new byte[]{}, 129), String.valueOf(analysis.y));
        params.put(StringDecoder.decode(new byte[]{}, 220), analysis.isBtnClick ? String.valueOf(2) : String.valueOf(1));
        params.put(StringDecoder2.decode(new byte[]{}, 38), String.valueOf(analysis.area));
        params.put(StringDecoder2.decode(new byte[]{}, 210), String.valueOf(analysis.clickResponse));
        if (adItemData.getNormalAppInfo() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 182), adItemData.getNormalAppInfo().getEncryptParam());
        }
        params.put(StringDecoder.decode(new byte[]{}, 220), adItemData.getToken());
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder2.decode(new byte[]{}, 54), String.valueOf(renderType));
        params.put(StringDecoder.decode(new byte[]{}, 190), String.valueOf(adItemData.getDspId()));
        if (adItemData.getAdType() == 5) {
            params.put(StringDecoder2.decode(new byte[]{}, 20), isSpecialClick ? String.valueOf(2) : String.valueOf(1));
        }
        if (adItemData.getNormalAppInfo() != null) {
            String appPkg = adItemData.getNormalAppInfo().getAppPackage();
            if (!TextUtils.isEmpty(appPkg)) {
                int downloadStatus = AdDownloadManager.from().getDownloadStatus(appPkg);
                params.put(StringDecoder2.decode(new byte[]{}, 32), String.valueOf(downloadStatus));
            }
        }
        StyleData styleData = adItemData.getStyleData();
        if (styleData != null && styleData.isLoadSuccess() && styleData.isDirectionMatch()) {
            if (!TextUtils.isEmpty(videoInfo)) {
                params.put(StringDecoder.decode(new byte[]{}, 228), videoInfo);
            }
            if (adView != -1) {
                params.put(StringDecoder.decode(new byte[]{}, 218), String.valueOf(adView));
            }
            params.put(StringDecoder2.decode(new byte[]{}, 68), styleData.getStyleId());
            params.put(StringDecoder2.decode(new byte[]{}, 107), styleData.getTemplateId());
            params.put(StringDecoder.decode(new byte[]{}, 109), String.valueOf(styleData.getStyleDirection()));
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 212), analysis.isBtnClick ? String.valueOf(2) : String.valueOf(1));
        }
        params.put(StringDecoder2.decode(new byte[]{}, 198), "" + ParserField.MediaSource.VIVO);
        if (analysis.interfaceVersion == 0) {
            if (adItemData.getAdType() == 2) {
                int splashType = getCompatibleType(adItemData);
                params.put(StringDecoder2.decode(new byte[]{}, 65), String.valueOf(splashType));
            }
        }
        if (adItemData.isNewActiveButton()) {
            ActiveButton activeButton = adItemData.getActiveButton();
            if (activeButton != null && activeButton.isUsable()) {
                params.put(StringDecoder.decode(new byte[]{}, 215), Base64.encodeToString(activeButton.getUrl().getBytes(), Base64.NO_WRAP));
            }
        }
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            params.put(StringDecoder.decode(new byte[]{}, 230), hasShowElement ? String.valueOf(1) : String.valueOf(0));
        }
        if (adItemData.getAdType() == 2) {
            params.put(StringDecoder.decode(new byte[]{}, 149), adItemData.isNewActiveButton() ? String.valueOf(2) : String.valueOf(1));
            if (adItemData.isNewActiveButton()) {
                ActiveButton activeButton = adItemData.getActiveButton();
                if (activeButton != null && activeButton.isUsable()) {
                    params.put(StringDecoder2.decode(new byte[]{}, 25), Base64.encodeToString(activeButton.getUrl().getBytes(), Base64.NO_WRAP));
                }
            }
        }
        // 默认上报1，按钮动画为1或2时上报动画值加1
        int buttonAnim = 1;
        if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
            int btnAnim = adItemData.getAdConfig().getButtonStyle().getBtnAnim();
            if (btnAnim == 1 || btnAnim == 2) {
                buttonAnim = 1 + btnAnim;
            }
        }
        params.put(StringDecoder.decode(new byte[]{}, 85), String.valueOf(buttonAnim));
        params.put(StringDecoder2.decode(new byte[]{}, 77), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));
        // 电商属性设置
        ADECommerceMarkUtils.putReportECommercel(adItemData, params);
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), analysis.sourceAppend, null, params);
    }

    /**
     * 广告请求成功上报
     */
    public static void reportAdRequestSuccess(List<ADItemData> data, int adSum, int slotSum, int code, String requestId,
                                              String positionId, String sourceAppend, String requestType,
                                              int scale, int materialMode, boolean isCache) {
        JSONArray jsonArray = new JSONArray();
        Map<String, String> params = new HashMap<String, String>();
        String[] eCommercel = null;//电商信息
        int renderType = 0;
        for (ADItemData adItemData : data) {
            if (adItemData == null) {
                continue;
            }
            renderType = adItemData.getRenderStyle();
            JSONObject itemObject = new JSONObject();
            if (!TextUtils.isEmpty(adItemData.getAdId())) {
                JsonUtil.put(itemObject, StringDecoder2.decode(new byte[]{}, 232), adItemData.getAdId());
            }
            String dspId = adItemData.getDspId() + "";
            if (!TextUtils.isEmpty(dspId)) {
                JsonUtil.put(itemObject, StringDecoder.decode(new byte[]{}, 196), dspId);
            }

            AdMaterial adMaterial = adItemData.getAdMaterial();
            Video video = adItemData.getVideo();
            String materialId = adMaterial == null ? "" : adMaterial.getUuid();
            if (video != null) {
                materialId = video.getVideoId();
            }
            if (!TextUtils.isEmpty(materialId)) {
                JsonUtil.put(itemObject, StringDecoder.decode(new byte[]{}, 119), materialId);
            }
            if (!TextUtils.isEmpty(adItemData.getToken())) {
                JsonUtil.put(itemObject, StringDecoder.decode(new byte[]{}, 68), adItemData.getToken());
            }
            JsonUtil.put(itemObject, StringDecoder.decode(new byte[]{}, 155), String.valueOf(NativeStreamInfoUtil.getMaterialModeByVivo(adItemData)));
            ActiveButton activeButton = adItemData.getActiveButton();
            if (activeButton != null && activeButton.isUsable()) {
                JsonUtil.put(itemObject, StringDecoder2.decode(new byte[]{}, 211), Base64.encodeToString(activeButton.getUrl().getBytes(), Base64.NO_WRAP));
            }
            if (itemObject.length() > 0) {
                jsonArray.put(itemObject);
            }
            eCommercel = getECommercel(adItemData);//取最后一条广告的属性
        }
        params.put(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 188));
        params.put(StringDecoder.decode(new byte[]{}, 128), String.valueOf(slotSum));
        params.put(StringDecoder2.decode(new byte[]{}, 25), requestType);
        params.put(StringDecoder2.decode(new byte[]{}, 207), String.valueOf(1));
        params.put(StringDecoder.decode(new byte[]{}, 151), String.valueOf(adSum));
        params.put(StringDecoder.decode(new byte[]{}, 19), String.valueOf(renderType));
        if (isCache) {
            params.put(StringDecoder2.decode(new byte[]{}, 119), String.valueOf(code));
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 13), String.valueOf(code));
        }
        params.put(StringDecoder.decode(new byte[]{}, 203), String.valueOf(scale));
        params.put(StringDecoder.decode(new byte[]{}, 53), String.valueOf(materialMode));
        params.put(StringDecoder2.decode(new byte[]{}, 84), jsonArray.toString());
        params.put(StringDecoder.decode(new byte[]{}, 228), String.valueOf(System.currentTimeMillis() - splitReqTime(requestId)));
        params.put(StringDecoder.decode(new byte[]{}, 124), String.valueOf(getTimeoutByReportType(requestType)));

        if (eCommercel != null) {
            //电商广告上报
            params.put(StringDecoder2.decode(new byte[]{}, 120), eCommercel[0]);
            params.put(StringDecoder2.decode(new byte[]{}, 251), eCommercel[1]);
        }
        ReportParam reportParam = new ReportParam();
        reportParam.setSource(StringDecoder2.decode(new byte[]{}, 86));
        reportParam.setCode(String.valueOf(-99));
        reportParam.setStatus(String.valueOf(1));
        reportParam.setReason("");
        reportEvent(requestId, positionId, sourceAppend, reportParam.toJsonObject(), params);
    }

    /**
     * 曝光上报
     */
    public static void reportAdShow(ADItemData adItemData, int exposureType, int viewedPercent,
                                    int viewTime, int scale, String sourceAppend, String positionId,
                                    String adView, int serialNumber) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 62));
        params.put(StringDecoder2.decode(new byte[]{}, 220), positionId);
        params.put(StringDecoder2.decode(new byte[]{}, 162), adItemData.getAdId());
        params.put(StringDecoder2.decode(new byte[]{}, 45), adItemData.getToken());
        params.put(StringDecoder.decode(new byte[]{}, 117), serialNumber + "");

        if (adItemData.getVideo() != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 105), adItemData.getVideo() == null ? "" : adItemData.getVideo().getVideoId());
            params.put(StringDecoder.decode(new byte[]{}, 56), String.valueOf(1));
        } else if (adItemData.getAdMaterial() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 18), adItemData.getAdMaterial() == null ? "" : adItemData.getAdMaterial().getUuid());
        }
        params.put(StringDecoder2.decode(new byte[]{}, 189), String.valueOf(adItemData.getDspId()));

        params.put(StringDecoder2.decode(new byte[]{}, 71), String.valueOf(exposureType));
        params.put(StringDecoder.decode(new byte[]{}, 231), String.valueOf(viewedPercent));
        params.put(StringDecoder2.decode(new byte[]{}, 110), String.valueOf(viewTime));
        params.put(StringDecoder2.decode(new byte[]{}, 159), String.valueOf(scale));
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder2.decode(new byte[]{}, 123), String.valueOf(renderType));
        params.put(StringDecoder.decode(new byte[]{}, 221), adView);
        //电商广告属性
        ADECommerceMarkUtils.putReportECommercel(adItemData, params);
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), sourceAppend, null, params);
    }

}
