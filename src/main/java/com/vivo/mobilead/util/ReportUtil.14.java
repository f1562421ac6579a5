package com.vivo.mobilead.util;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.StyleData;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import stringcodec.runtime.core.text.decode.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class ReportUtil {

    private static void reportEvent(String reqID, String positionId, String source, JSONObject details, Map<String, String> requestParam) {
        String url = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 52), requestParam);
        ReportData reportData = new ReportData(url, StringDecoder.decode(new byte[]{}, 212));
        reportData.setReqID(reqID);
        reportData.setSourceAppend(source);
        reportData.setPosID(positionId);
        if (details != null) {
            reportData.setResultDetails(details.toString());
        }
        DBManager.getInstance().insertReportData(reportData);
        ReportManager.getInstance().sendRequest(reportData);
    }

    public static void reportVideoAdClick(ADItemData adItemData, int videoProgress, Analysis analysis, String adSign, boolean showFiveElement, String extInfo, int actionType, Map<String, String> outsideOpenParams) {
        reportVideoAdClick(adItemData, videoProgress, analysis, adSign, showFiveElement, extInfo, actionType, outsideOpenParams, Integer.MAX_VALUE);
    }

    public static void reportAdThirdPartyEvent(ADItemData adItemData, Constants.AdEventType adEventType, int width, int height, int buttonWidth, int buttonHeight, ShakeData shakeData, int clickWidth, int clickHeight, int ratio, int actionType, String packageName, int videoProgress, String token, String reqId, String adId, String posId, Constants.TriggerAction triggerAction) {
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, adEventType, width, height, buttonWidth, buttonHeight, shakeData, clickWidth, clickHeight, ratio, actionType, packageName, videoProgress, token, reqId, adId, posId, triggerAction);
    }

    public static void reportVideoAdClick(ADItemData adItemData, int videoProgress, Analysis analysis, String adSign, boolean showFiveElement, String extInfo, int actionType, Map<String, String> outsideOpenParams, int deepType) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> requestParam = new HashMap<>();
        if (outsideOpenParams != null) {
            requestParam.putAll(outsideOpenParams);
        }
        requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 219));
        requestParam.put(StringDecoder.decode(new byte[]{}, 188), adItemData.getAdId());
        // Integer.MAX_VALUE marks "not set"
        if (deepType >= 0 && deepType != Integer.MAX_VALUE) {
            requestParam.put(StringDecoder.decode(new byte[]{}, 73), EncryptedStrings.decryptString(new byte[]{}, 119));
        }
        if (actionType != -1) {
            requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 137), String.valueOf(actionType));
        }
        if (adItemData.getVideo() != null) {
            requestParam.put(StringDecoder.decode(new byte[]{}, 254), adItemData.getVideo().getVideoId());
        }
        requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 171), adItemData.getToken());
        requestParam.put(StringDecoder.decode(new byte[]{}, 64), String.valueOf(adItemData.getDspId()));
        if (analysis != null) {
            requestParam.put(StringDecoder.decode(new byte[]{}, 156), analysis.adType);
            requestParam.put(StringDecoder.decode(new byte[]{}, 95), analysis.interfaceVersion + "");
            requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 167), String.valueOf(analysis.rawX));
            requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 52), String.valueOf(analysis.rawY));
            requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 28), String.valueOf(analysis.x));
            requestParam.put(StringDecoder.decode(new byte[]{}, 33), String.valueOf(analysis.y));
            requestParam.put(StringDecoder.decode(new byte[]{}, 215), String.valueOf(analysis.scene));
            requestParam.put(StringDecoder.decode(new byte[]{}, 20), String.valueOf(analysis.btnClickArea));
            requestParam.put(StringDecoder.decode(new byte[]{}, 106), String.valueOf(analysis.area));
            requestParam.put(StringDecoder.decode(new byte[]{}, 20), String.valueOf(analysis.clickResponse));
            int scene = analysis.scene;
            if (scene == 1 || scene == 4) {
                requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 87), String.valueOf(videoProgress));
            }
        }
        if (adItemData.getNormalAppInfo() != null) {
            requestParam.put(StringDecoder.decode(new byte[]{}, 175), adItemData.getNormalAppInfo().getEncryptParam());
        }
        requestParam.put(StringDecoder.decode(new byte[]{}, 194), adSign);
        if (adItemData.getAdType() == 9) {
            StyleData styleData = adItemData.getStyleData();
            if (styleData != null && styleData.isLoadSuccess()) {
                if (styleData.isDirectionMatch()) {
                    requestParam.put(StringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 0));
                } else {
                    requestParam.put(StringDecoder.decode(new byte[]{}, 30), EncryptedStrings.decryptString(new byte[]{}, 202));
                }
            }
        }
        if (adItemData.getNormalAppInfo() != null) {
            String packageName = adItemData.getNormalAppInfo().getAppPackage();
            if (!TextUtils.isEmpty(packageName)) {
                requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 134), String.valueOf(AdDownloadManager.from().getDownloadStatus(packageName)));
            }
        }
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        requestParam.put(StringDecoder.decode(new byte[]{}, 20), String.valueOf(renderType));
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            requestParam.put(StringDecoder.decode(new byte[]{}, 25), showFiveElement ? String.valueOf(1) : String.valueOf(0));
        }
        if (adItemData.getAdType() == 9) {
            requestParam.put(StringDecoder.decode(new byte[]{}, 178), String.valueOf(adItemData.getMaterialType()));
        }
        if (!TextUtils.isEmpty(extInfo)) {
            requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 227), extInfo);
        }
        if (adItemData.isNewActiveButton()) {
            ActiveButton activeButton = adItemData.getActiveButton();
            if (activeButton != null && activeButton.isUsable()) {
                requestParam.put(StringDecoder.decode(new byte[]{}, 211), Base64.encodeToString(activeButton.getUrl().getBytes(), 2));
            }
        }
        // 1 by default, 2 or 3 when the button uses animation 1 or 2
        int interactivePlayType = 1;
        if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
            int btnAnim = adItemData.getAdConfig().getButtonStyle().getBtnAnim();
            if (btnAnim == 1 || btnAnim == 2) {
                interactivePlayType = 1 + btnAnim;
            }
        }
        requestParam.put(StringDecoder.decode(new byte[]{}, 229), String.valueOf(interactivePlayType));
        requestParam.put(EncryptedStrings.decryptString(new byte[]{}, 177), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));
        ADECommerceMarkUtils.putReportECommercel(adItemData, requestParam);
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), "", null, requestParam);
    }

    public static void reportMaterialRequest(String adSign, List<ExitFloatItemInfo> exitFloatItemInfoList, int modelGroup) {
        JSONArray itemArray = new JSONArray();
        if (exitFloatItemInfoList != null && exitFloatItemInfoList.size() > 0) {
            for (ExitFloatItemInfo exitFloatItemInfo : exitFloatItemInfoList) {
                if (exitFloatItemInfo != null) {
                    ADItemData adItemData = exitFloatItemInfo.getAdItemData();
                    if (adItemData != null) {
                        JSONObject itemObject = new JSONObject();
                        if (!TextUtils.isEmpty(adItemData.getAdId())) {
                            JsonUtil.put(itemObject, EncryptedStrings.decryptString(new byte[]{}, 239), adItemData.getAdId());
                        }
                        AdMaterial adMaterial = adItemData.getAdMaterial();
                        if (!(adMaterial == null || TextUtils.isEmpty(adMaterial.getTitle()))) {
                            JsonUtil.put(itemObject, EncryptedStrings.decryptString(new byte[]{}, 119), adMaterial.getTitle());
                        }
                        if (!TextUtils.isEmpty(adItemData.getToken())) {
                            JsonUtil.put(itemObject, EncryptedStrings.decryptString(new byte[]{}, 123), adItemData.getToken());
                        }
                        JsonUtil.put(itemObject, EncryptedStrings.decryptString(new byte[]{}, 136), String.valueOf(modelGroup));
                        if (itemObject.length() > 0) {
                            itemArray.put(itemObject);
                        }
                    }
                }
            }
            Map<String, String> requestParam = new HashMap<>();
            requestParam.put(StringDecoder.decode(new byte[]{}, 229), EncryptedStrings.decryptString(new byte[]{}, 74));
            requestParam.put(StringDecoder.decode(new byte[]{}, 76), adSign);
            requestParam.put(StringDecoder.decode(new byte[]{}, 10), itemArray.toString());
            reportEvent(new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 234), requestParam), EncryptedStrings.decryptString(new byte[]{}, 131)));
        }
    }

    public static void reportAdClosed(ADItemData adItemData, String closeInfo, String extraInfo, int closeType, int closeArea, int playProgress) {
        reportAdClosed(adItemData, closeInfo, extraInfo, closeType, closeArea, playProgress, "");
    }

}
