package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Analysis;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.thirdsdk.config.info.AppInfoProvider;
import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.text.StringDecoder2;

public class ReportUtil {
    public static void reportThirdSdkAdClick(String positionId, int adId, int appIdx) {
        try {
            Map<String, String> reportParams = new HashMap<>();
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 17), StringDecoder.pageUrl(new byte[]{}, 215));
            reportParams.put(StringDecoder2.activityRef(new byte[]{}, 214), positionId);
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 61), AppInfoProvider.getInstance().getAppInfo(appIdx).getAppId());
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 248), AppInfoProvider.getInstance().getAppInfo(appIdx).getPackageName());
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 129), AppInfoProvider.getInstance().getAppInfo(appIdx).getVersionName());
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 103), AppInfoProvider.getInstance().getAppInfo(appIdx).getVersionCode());
            reportParams.put(StringDecoder2.activityRef(new byte[]{}, 34), String.valueOf(appIdx));
            reportParams.put(StringDecoder2.activityRef(new byte[]{}, 247), String.valueOf(adId));
            ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.activityRef(new byte[]{}, 27), reportParams), StringDecoder.pageUrl(new byte[]{}, 30));
            reportEvent(reportData);
        } catch (Exception ignored) {
            // reporting failures are ignored
        }
    }

    public static void reportThirdSdkAdExposure(String positionId, int adId, int appIdx) {
        try {
            Map<String, String> reportParams = new HashMap<>();
            reportParams.put(StringDecoder2.activityRef(new byte[]{}, 144), StringDecoder2.activityRef(new byte[]{}, 27));
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 57), positionId);
            reportParams.put(StringDecoder2.activityRef(new byte[]{}, 96), AppInfoProvider.getInstance().getAppInfo(appIdx).getAppId());
            reportParams.put(StringDecoder2.activityRef(new byte[]{}, 216), String.valueOf(adId));
            reportParams.put(StringDecoder2.activityRef(new byte[]{}, 241), AppInfoProvider.getInstance().getAppInfo(appIdx).getPackageName());
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 122), AppInfoProvider.getInstance().getAppInfo(appIdx).getVersionName());
            reportParams.put(StringDecoder2.activityRef(new byte[]{}, 190), AppInfoProvider.getInstance().getAppInfo(appIdx).getVersionCode());
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 123), String.valueOf(appIdx));
            ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.activityRef(new byte[]{}, 65), reportParams), StringDecoder2.activityRef(new byte[]{}, 167));
            reportEvent(reportData);
        } catch (Exception ignored) {
            // reporting failures are ignored
        }
    }

    public static void reportThirdSdkAdRequest(String positionId, int adId, int appIdx) {
        try {
            Map<String, String> reportParams = new HashMap<>();
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 45), StringDecoder.pageUrl(new byte[]{}, 167));
            reportParams.put(StringDecoder2.activityRef(new byte[]{}, 10), positionId);
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 224), AppInfoProvider.getInstance().getAppInfo(appIdx).getAppId());
            reportParams.put(StringDecoder2.activityRef(new byte[]{}, 97), String.valueOf(adId));
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 205), AppInfoProvider.getInstance().getAppInfo(appIdx).getPackageName());
            reportParams.put(StringDecoder2.activityRef(new byte[]{}, 13), AppInfoProvider.getInstance().getAppInfo(appIdx).getVersionName());
            reportParams.put(StringDecoder2.activityRef(new byte[]{}, 2), AppInfoProvider.getInstance().getAppInfo(appIdx).getVersionCode());
            reportParams.put(StringDecoder2.activityRef(new byte[]{}, 123), String.valueOf(appIdx));
            ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.activityRef(new byte[]{}, 22), reportParams), StringDecoder.pageUrl(new byte[]{}, 29));
            reportEvent(reportData);
        } catch (Exception ignored) {
            // reporting failures are ignored
        }
    }

    public static void reportThirdSdkAdResponse(String positionId, int adId, int appIdx) {
        try {
            Map<String, String> reportParams = new HashMap<>();
            reportParams.put(StringDecoder2.activityRef(new byte[]{}, 197), StringDecoder.pageUrl(new byte[]{}, 162));
            reportParams.put(StringDecoder2.activityRef(new byte[]{}, 198), positionId);
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 17), AppInfoProvider.getInstance().getAppInfo(appIdx).getAppId());
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 181), String.valueOf(adId));
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 108), AppInfoProvider.getInstance().getAppInfo(appIdx).getPackageName());
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 95), AppInfoProvider.getInstance().getAppInfo(appIdx).getVersionName());
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 28), AppInfoProvider.getInstance().getAppInfo(appIdx).getVersionCode());
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 87), String.valueOf(appIdx));
            ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.pageUrl(new byte[]{}, 100), reportParams), StringDecoder.pageUrl(new byte[]{}, 121));
            reportEvent(reportData);
        } catch (Exception ignored) {
            // reporting failures are ignored
        }
    }

    public static void reportThirdSdkChanged(String positionId, int... appIndexes) {
        try {
            if (appIndexes != null) {
                if (appIndexes.length != 0) {
                    Map<String, String> reportParams = new HashMap<>();
                    reportParams.put(StringDecoder.pageUrl(new byte[]{}, 176), StringDecoder2.activityRef(new byte[]{}, 153));
                    reportParams.put(StringDecoder.pageUrl(new byte[]{}, 162), positionId);
                    reportParams.put(StringDecoder.pageUrl(new byte[]{}, 73), CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName());
                    reportParams.put(StringDecoder2.activityRef(new byte[]{}, 6), CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppVersionName());
                    reportParams.put(StringDecoder.pageUrl(new byte[]{}, 113), String.valueOf(CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppVersion()));
                    JSONArray jsonArray = new JSONArray();
                    for (int i : appIndexes) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(StringDecoder2.activityRef(new byte[]{}, 16), String.valueOf(i));
                        jsonObject.put(StringDecoder.pageUrl(new byte[]{}, 111), StringDecoder.pageUrl(new byte[]{}, 43));
                        jsonArray.put(jsonObject);
                    }
                    reportParams.put(StringDecoder2.activityRef(new byte[]{}, 87), jsonArray.toString());
                    ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.pageUrl(new byte[]{}, 127), reportParams), StringDecoder.pageUrl(new byte[]{}, 114));
                    reportEvent(reportData);
                }
            }
        } catch (Exception ignored) {
            // reporting failures are ignored
        }
    }

    public static void reportThirdSdkIn(String positionId, String detail) {
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put(StringDecoder2.activityRef(new byte[]{}, 10), StringDecoder2.activityRef(new byte[]{}, 91));
        reportParams.put(StringDecoder.pageUrl(new byte[]{}, 246), positionId);
        reportParams.put(StringDecoder2.activityRef(new byte[]{}, 110), detail);
        reportEvent(null, null, null, null, reportParams);
    }

    public static void reportThirdSdkInit(int stage, String description, String sdkId, String sdkKey, String sdkVersion) {
        try {
            Map<String, String> reportParams = new HashMap<>();
            reportParams.put(StringDecoder2.activityRef(new byte[]{}, 206), StringDecoder.pageUrl(new byte[]{}, 184));
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 132), sdkId);
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 28), sdkKey);
            reportParams.put(StringDecoder.pageUrl(new byte[]{}, 128), sdkVersion);
            reportParams.put(StringDecoder2.activityRef(new byte[]{}, 205), String.valueOf(stage));
            reportParams.put(StringDecoder2.activityRef(new byte[]{}, 134), description);
            ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.pageUrl(new byte[]{}, 152), reportParams), StringDecoder2.activityRef(new byte[]{}, 42));
            reportEvent(reportData);
        } catch (Exception ignored) {
            // reporting failures are ignored
        }
    }

    public static void reportThirdVideoStart(String positionId, String requestId, String token, String sourceId, String mediaId, boolean muted) {
        reportThirdVideoStart(positionId, requestId, token, sourceId, mediaId, -1, muted);
    }

    public static void reportVideoAdClick(ADItemData adItemData, int clickType, Analysis analysis, String extra) {
        reportVideoAdClick(adItemData, clickType, analysis, extra, false, "");
    }
}
