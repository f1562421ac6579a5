package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.StyleData;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.sp.CrashSpManager;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.StringDecoder2;

public class ReportUtil {

    public static void reportErrorEvent(Throwable e) {
        String errLog = Log.getStackTraceString(e);
        CrashSpManager.getInstance().putSp(StringDecoder.decode(new byte[]{}, 212), Log.getStackTraceString(e));
        if (!TextUtils.isEmpty(errLog) && errLog.contains(StringDecoder.decode(new byte[]{}, 20))) {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 106));
            params.put(StringDecoder.decode(new byte[]{}, 5), Log.getStackTraceString(e));
            params.put(StringDecoder.decode(new byte[]{}, 224), Uri.encode(String.valueOf(android.os.Build.VERSION.SDK_INT)));
            params.put(StringDecoder.decode(new byte[]{}, 227), Uri.encode(String.valueOf(android.os.Build.MANUFACTURER)));
            params.put(StringDecoder2.decode(new byte[]{}, 89), Uri.encode(PrivacyHelper.from().getVivoAndroidId()));
            ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 59), params), StringDecoder2.decode(new byte[]{}, 125));
            ReportManager.getInstance().sendRequest(reportData);
        }
    }

    private static void reportEvent(ReportData reportData) {
        if (reportData != null) {
            DBManager.getInstance().insertReportData(reportData);
            ReportManager.getInstance().sendRequest(reportData);
        }
    }

    public static void reportFeedback(ADItemData itemData, String errMsg, String errCode) {
        if (itemData != null && !TextUtils.isEmpty(errMsg)) {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 112));
            params.put(StringDecoder.decode(new byte[]{}, 0), itemData.getAdReportType());
            params.put(StringDecoder2.decode(new byte[]{}, 189), itemData.getToken());
            params.put(StringDecoder.decode(new byte[]{}, 38), itemData.getAdId());
            params.put(StringDecoder.decode(new byte[]{}, 41), String.valueOf(itemData.getDspId()));
            params.put(StringDecoder2.decode(new byte[]{}, 210), errMsg);

            int rendType = itemData.getADMarkInfo() == null ? -1 : itemData.getADMarkInfo().getRenderType();
            params.put(StringDecoder.decode(new byte[]{}, 55), String.valueOf(rendType));

            //视频广告
            if (itemData.getVideo() != null) {
                params.put(StringDecoder2.decode(new byte[]{}, 170), itemData.getVideo().getVideoId());
            } else if (itemData.getAdMaterial() != null) {
                params.put(StringDecoder2.decode(new byte[]{}, 232), itemData.getAdMaterial().getUuid());
            }
            reportEvent(itemData.getRequestID(), itemData.getPositionId(), errCode, null, params);
        }
    }


    public static void reportHasLibrary() {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 6));
        params.put(StringDecoder2.decode(new byte[]{}, 101), String.valueOf(DeviceInfo.PackageUtil.getVerName()));
        if (VivoAdHelper.from().getContext() != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 190), VivoAdHelper.from().getContext().getPackageName());
        }
        reportEvent(null, null, null, null, params);
    }

    public static void reportJSEvent(ADItemData itemData, String key, String value) {
        if (itemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 149));
        params.put(StringDecoder.decode(new byte[]{}, 238), itemData.getAdId());
        params.put(key, value);
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 215), params), StringDecoder2.decode(new byte[]{}, 112));
        reportData.setPosID(itemData.getPositionId());
        reportData.setReqID(itemData.getRequestID());
        reportEvent(reportData);
    }

    public static void reportLandingPage(ADItemData itemData, String event, String orientation, String landingType) {
        if (itemData == null) {
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 253));
            params.put(StringDecoder2.decode(new byte[]{}, 109), event);
            params.put(StringDecoder2.decode(new byte[]{}, 3), itemData.getAdReportType());
            params.put(StringDecoder.decode(new byte[]{}, 55), itemData.getAdId());
            params.put(StringDecoder.decode(new byte[]{}, 210), itemData.getToken());
            params.put(StringDecoder2.decode(new byte[]{}, 78), String.valueOf(itemData.getADMarkInfo().getRenderType()));

            if (itemData.getVideo() != null) {
                params.put(StringDecoder2.decode(new byte[]{}, 216), itemData.getVideo().getVideoId());
            } else {
                params.put(StringDecoder.decode(new byte[]{}, 154), itemData.getAdMaterial().getUuid());
            }
            params.put(StringDecoder.decode(new byte[]{}, 177), String.valueOf(itemData.getDspId()));
            ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decode(new byte[]{}, 218), params), StringDecoder.decode(new byte[]{}, 97));
            reportData.setReqID(itemData.getRequestID());
            reportData.setSourceAppend(orientation);
            reportData.setPageSrc(landingType);
            reportEvent(reportData);
        } catch (Exception e) {

        }
    }

    public static void reportLightComponentsError(ADItemData itemData, String errorDetail, int h5ErrorCode) {
        if (itemData == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 139));
        params.put(StringDecoder.decode(new byte[]{}, 30), itemData.getAdReportType());
        params.put(StringDecoder.decode(new byte[]{}, 57), itemData.getToken());
        params.put(StringDecoder2.decode(new byte[]{}, 124), itemData.getAdId());
        params.put(StringDecoder2.decode(new byte[]{}, 107), String.valueOf(h5ErrorCode));
        StyleData styleData = itemData.getStyleData();
        if (styleData != null) {
            String h5Url = styleData.getH5WidgetUrl();
            params.put(StringDecoder.decode(new byte[]{}, 124), h5Url);
        }
        params.put(StringDecoder.decode(new byte[]{}, 108), String.valueOf(itemData.getDspId()));

        int renderType = itemData.getADMarkInfo() == null ? -1 : itemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder2.decode(new byte[]{}, 38), String.valueOf(renderType));

        //视频广告
        if (itemData.getVideo() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 122), itemData.getVideo().getVideoId());
        } else if (itemData.getAdMaterial() != null) {
            params.put(StringDecoder2.decode(new byte[]{}, 17), itemData.getAdMaterial().getUuid());
        }

        reportEvent(itemData.getRequestID(), itemData.getPositionId(), errorDetail, null, params);
    }

    public static void reportMaterialInfo(String token, String adId, String materialUrl, String positionId, String requestId,
                                          String materialType, boolean encryCrypto) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 180));
        params.put(StringDecoder.decode(new byte[]{}, 84), token);
        params.put(StringDecoder2.decode(new byte[]{}, 104), adId);
        params.put(StringDecoder.decode(new byte[]{}, 69), materialType);
        if (encryCrypto) {
            params.put(StringDecoder2.decode(new byte[]{}, 190), materialUrl);
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 150), materialUrl);
        }

        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 71), params), StringDecoder.decode(new byte[]{}, 159));
        reportData.setPosID(positionId);
        reportData.setReqID(requestId);
        reportEvent(reportData);
    }

    public static void reportMaterialRequest(String token, ADItemData itemData, String stageId, long requestStartTime, int materialType) {
        if (itemData != null) {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 10));
            params.put(StringDecoder2.decode(new byte[]{}, 38), token);
            params.put(StringDecoder.decode(new byte[]{}, 80), itemData.getToken());
            params.put(StringDecoder.decode(new byte[]{}, 124), itemData.getAdId());
            params.put(StringDecoder2.decode(new byte[]{}, 233), String.valueOf(materialType));
            long currentTime = System.currentTimeMillis();
            if (!itemData.isFromCache()) {
                params.put(StringDecoder2.decode(new byte[]{}, 52), String.valueOf(itemData.getMaterialSize()));
                params.put(StringDecoder.decode(new byte[]{}, 110), String.valueOf((currentTime - requestStartTime)));
            }
            //统计从请求开始到获取物料消耗的时长
            long totalTimeConsumed = currentTime - splitReqTime(stageId);
            params.put(StringDecoder2.decode(new byte[]{}, 98), String.valueOf(totalTimeConsumed));
            params.put(StringDecoder2.decode(new byte[]{}, 159), itemData.isFromCache() ? StringDecoder.decode(new byte[]{}, 17) : StringDecoder2.decode(new byte[]{}, 13));
            ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decode(new byte[]{}, 72), params), StringDecoder2.decode(new byte[]{}, 29));
            reportData.setPosID(itemData.getPositionId());
            reportData.setReqID(itemData.getRequestID());
            reportEvent(reportData);
        }
    }

    public static void reportMoreRequest(String errorMsg, String positionId, String requestId, String declareInfo) {
        reportMoreRequest(errorMsg, positionId, requestId, declareInfo, 1, false);
    }

    public static void reportMoreResponse(String positionId, String list, String adSource, int responseCode, String errorMsg,
                                          String requestId, String adIds, String tokens, String extra, boolean adserverError) {
        reportMoreResponse(positionId, list, adSource, responseCode, errorMsg, requestId, adIds, tokens, extra, -999, 1, adserverError);
    }

    public static void reportNoWritePermission(int hasWritePer) {
        Map params = new HashMap();
        params.put(StringDecoder2.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 253));
        params.put(StringDecoder2.decode(new byte[]{}, 225), "" + hasWritePer);
        params.put(StringDecoder2.decode(new byte[]{}, 162), DeviceInfo.getPkgName());
        ReportUtil.reportEvent(null, null, null, null, params);
    }
}
