package com.vivo.mobilead.util;
import android.util.Base64;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.db.ReportParam;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import encoded.strings.runtime.codec.support.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class ReportUtil {

    public static void reportAdRequestFailed(AdError adError, String posId, String sourceAppend, String reportType, int token,
                                             int count, int err, int sdkVer, int reason, int renderStyle, boolean isNewPos) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 221), EncryptedStrings.decryptString(new byte[]{}, 45));
        params.put(StringDecoder.decode(new byte[]{}, 66), reportType);
        params.put(StringDecoder.decode(new byte[]{}, 30), "" + err);
        params.put(StringDecoder.decode(new byte[]{}, 241), String.valueOf(2));
        params.put(StringDecoder.decode(new byte[]{}, 153), adError.getADID());
        params.put(EncryptedStrings.decryptString(new byte[]{}, 135), adError.getToken());
        params.put(EncryptedStrings.decryptString(new byte[]{}, 145), adError.getMaterialsIDs());
        params.put(EncryptedStrings.decryptString(new byte[]{}, 97), String.valueOf(count));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 153), adError.getErrorCode() + "");
        params.put(EncryptedStrings.decryptString(new byte[]{}, 22), String.valueOf(sdkVer));

        if (isNewPos) {
            params.put(StringDecoder.decode(new byte[]{}, 231), String.valueOf(reason));
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 47), String.valueOf(reason));
        }
        params.put(EncryptedStrings.decryptString(new byte[]{}, 231), String.valueOf(renderStyle));

        if (EncryptedStrings.decryptString(new byte[]{}, 242).equals(reportType) || EncryptedStrings.decryptString(new byte[]{}, 130).equals(reportType)) {
            params.put(EncryptedStrings.decryptString(new byte[]{}, 232), String.valueOf(token));
        }

        params.put(EncryptedStrings.decryptString(new byte[]{}, 173), String.valueOf(System.currentTimeMillis() - splitReqTime(adError.getRequestId())));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 213), String.valueOf(getTimeoutByReportType(reportType)));

        ReportParam reportParam = new ReportParam();
        reportParam.setSource(StringDecoder.decode(new byte[]{}, 209));
        reportParam.setCode(String.valueOf(-99));
        reportParam.setStatus(EncryptedStrings.decryptString(new byte[]{}, 114));
        reportParam.setReason(adError.getErrorMsg());
        reportEvent(adError.getRequestId(), posId, sourceAppend, reportParam.toJsonObject(), params);
    }

    public static void reportAdRequestSuccess(List<ADItemData> arrays,String reportType, String sourceAppend, int token,
                                              int count, int err, int sdkVer, int reason, boolean isNewPos) {
        if (arrays == null || arrays.isEmpty()) {
            return;
        }
        ADItemData adItemData = arrays.get(0);
        if (adItemData == null) {
            return;
        }
        String adID = "";
        String uuID = "";
        int dspId = 0;
        String requestID = "";
        String token2 = "";
        if (adItemData != null) {
            adID = adItemData.getAdId();
            AdMaterial adMaterial = adItemData.getAdMaterial();
            Video video = adItemData.getVideo();
            uuID = adMaterial != null ? adMaterial.getUuid() : adID;
            if (video != null) {
                uuID = video.getVideoId();
            }
            dspId = adItemData.getDspId();
            token2 = adItemData.getToken();
            requestID = adItemData.getRequestID();
        }

        VADLog.d(EncryptedStrings.decryptString(new byte[]{}, 127), EncryptedStrings.decryptString(new byte[]{}, 68) + adID);
        Map<String, String> params = new HashMap();
        params.put(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 77));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 3), "" + err);
        params.put(EncryptedStrings.decryptString(new byte[]{}, 45), reportType);
        params.put(EncryptedStrings.decryptString(new byte[]{}, 82), String.valueOf(1));
        params.put(StringDecoder.decode(new byte[]{}, 24), adID);
        params.put(StringDecoder.decode(new byte[]{}, 91), uuID);
        params.put(StringDecoder.decode(new byte[]{}, 54), token2);
        params.put(EncryptedStrings.decryptString(new byte[]{}, 175), String.valueOf(count));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 50), String.valueOf(adItemData.getRenderStyle()));

        if (isNewPos) {
            params.put(EncryptedStrings.decryptString(new byte[]{}, 192), String.valueOf(sdkVer));
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 183), String.valueOf(sdkVer));
        }
        params.put(EncryptedStrings.decryptString(new byte[]{}, 13), String.valueOf(reason));
        if (adItemData.getAdType() == 4) {
            params.put(StringDecoder.decode(new byte[]{}, 144), String.valueOf(adItemData.getVideo() != null ? 2 : 1));
        }
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(EncryptedStrings.decryptString(new byte[]{}, 99), String.valueOf(renderType));

        if (EncryptedStrings.decryptString(new byte[]{}, 245).equals(reportType) || EncryptedStrings.decryptString(new byte[]{}, 170).equals(reportType)) {
            params.put(StringDecoder.decode(new byte[]{}, 35), String.valueOf(token));
            int compatibleType = getCompatibleType(adItemData);
            params.put(StringDecoder.decode(new byte[]{}, 113), String.valueOf(compatibleType));
        }
        if (adItemData != null) {
            params.put(EncryptedStrings.decryptString(new byte[]{}, 101), String.valueOf(dspId));
        }

        if (9 == adItemData.getAdType()) {
            params.put(EncryptedStrings.decryptString(new byte[]{}, 106), String.valueOf(adItemData.getMaterialType()));
        }
        ActiveButton activeButton = adItemData.getActiveButton();
        if (activeButton != null && activeButton.isUsable()) {
            params.put(StringDecoder.decode(new byte[]{}, 162), Base64.encodeToString(activeButton.getUrl().getBytes(), 2));
        }
        int type = 1;
        if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
            type = adItemData.getAdConfig().getButtonStyle().getBtnAnim();
            if (type == 1 || type == 2) type = type + 1;
            else type = 1;
        }

        params.put(EncryptedStrings.decryptString(new byte[]{}, 217), String.valueOf(type));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 234), String.valueOf(System.currentTimeMillis() - splitReqTime(requestID)));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 152), String.valueOf(getTimeoutByReportType(reportType)));

        ADECommerceMarkUtils.putReportECommercel(adItemData,params);
        ReportParam reportParam = new ReportParam();
        reportParam.setSource(StringDecoder.decode(new byte[]{}, 230));
        reportParam.setCode(String.valueOf(-99));
        reportParam.setStatus(String.valueOf(1));
        reportParam.setReason("");
        reportEvent(requestID, adItemData.getPositionId(), sourceAppend, reportParam.toJsonObject(), params);
    }

    public static void reportAdShow(ADItemData adItemData, int showType, int showScene, int showTrigger, int showStatus, String showSource, String sourceAppend, int realtimeStatus) {
        if (adItemData == null) {
            return;
        }
        adItemData.setAdExposureTime(System.currentTimeMillis());
        Map<String, String> params = new HashMap();
        params.put(EncryptedStrings.decryptString(new byte[]{}, 214), EncryptedStrings.decryptString(new byte[]{}, 154));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 140), showSource);
        params.put(StringDecoder.decode(new byte[]{}, 70), adItemData.getAdId());
        params.put(EncryptedStrings.decryptString(new byte[]{}, 140), adItemData.getToken());

        if (adItemData.getVideo() != null) {
            params.put(EncryptedStrings.decryptString(new byte[]{}, 15), adItemData.getVideo().getVideoId());
            params.put(StringDecoder.decode(new byte[]{}, 218), String.valueOf(1));
        } else if (adItemData.getAdMaterial() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 81), adItemData.getAdMaterial().getUuid());
        }

        params.put(StringDecoder.decode(new byte[]{}, 10), String.valueOf(adItemData.getDspId()));
        params.put(StringDecoder.decode(new byte[]{}, 239), String.valueOf(showType));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 225), String.valueOf(showScene));
        params.put(StringDecoder.decode(new byte[]{}, 122), String.valueOf(showTrigger));
        params.put(StringDecoder.decode(new byte[]{}, 55), String.valueOf(showStatus));
        params.put(StringDecoder.decode(new byte[]{}, 185), "" + realtimeStatus);
        params.put(StringDecoder.decode(new byte[]{}, 8), "" + ParserField.MediaSource.VIVO);
        boolean isNeedActiveButton = adItemData.isNewActiveButton();
        if (isNeedActiveButton) {
            ActiveButton activeButton = adItemData.getActiveButton();
            if (activeButton != null && activeButton.isUsable()) {
                params.put(StringDecoder.decode(new byte[]{}, 63), Base64.encodeToString(activeButton.getUrl().getBytes(), 2));
            }
        }

        int type = 1;
        if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getButtonStyle() != null) {
            int btnAnim = adItemData.getAdConfig().getButtonStyle().getBtnAnim();
            if (btnAnim == 1 || btnAnim == 2) {
                type = btnAnim + 1;
            }

        }
        params.put(StringDecoder.decode(new byte[]{}, 255), String.valueOf(type));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 25), String.valueOf(adItemData.getRenderStyle()));
        int renderType = -1;
        if (adItemData.getADMarkInfo() != null) {
            renderType = adItemData.getADMarkInfo().getRenderType();
        }

        params.put(EncryptedStrings.decryptString(new byte[]{}, 40), String.valueOf(renderType));
        StyleData styleData = adItemData.getStyleData();
        if (styleData != null && styleData.isLoadSuccess() && styleData.isDirectionMatch()) {
            params.put(StringDecoder.decode(new byte[]{}, 127), styleData.getStyleId());
            params.put(StringDecoder.decode(new byte[]{}, 82), styleData.getTemplateId());
            params.put(StringDecoder.decode(new byte[]{}, 48), String.valueOf(styleData.getStyleDirection()));
        }

        long now = System.currentTimeMillis();
        params.put(EncryptedStrings.decryptString(new byte[]{}, 85), String.valueOf(now - splitReqTime(adItemData.getRequestID())));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 249), String.valueOf(now - adItemData.getAdReadyTime()));
        ADECommerceMarkUtils.putReportECommercel(adItemData, params);
        String url = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 65), params);

        ReportData data = new ReportData(url, StringDecoder.decode(new byte[]{}, 52));
        data.setPosID(adItemData.getPositionId());
        data.setReqID(adItemData.getRequestID());
        data.setSourceAppend(sourceAppend);
        data.setBiddingPrice(adItemData.getBiddingPrice());
        reportEvent(data);
    }

    public static void reportAdShowFailed(ADItemData adItemData, int sceratctorStatus, String reason, String sourceAppend) {
        reportAdShowFailed(adItemData, sceratctorStatus, reason, sourceAppend, null);
    }
}
