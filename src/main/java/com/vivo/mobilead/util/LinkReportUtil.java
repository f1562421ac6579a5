/*
 * Builds and sends report requests about ad loading, load responses, exposures, clicks and the way
 * an ad's link is opened. Each public method first asks CommonHelper.isNeedRequest whether its
 * category (1 to 5) is enabled in FPSetting's request control, and returns with nothing sent when
 * it is not. It then fills a string map whose keys and fixed event value come from the decoding
 * helpers, and passes most values through getDefault so empty ones are replaced.
 * ReportData.buildUrl turns the map into a URL, and the resulting ReportData gets request and
 * position IDs before it goes to the ReportManager instance. The class keeps no state of its own
 * beyond a constant, so the methods can be called in any order.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Deeplink;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class LinkReportUtil {
    public static final int DEFAULT_PARAM = -10000;
    // Empty values are replaced by a fixed placeholder before reporting
    private static String getDefault(String input) {
        // TextUtils.isEmpty counts both null and "" as empty, so either becomes the placeholder;
        // whitespace such as " " is not empty and passes through unchanged.
        if (TextUtils.isEmpty(input)) {
            return StringDecoder.decode(new byte[]{}, 50);
        } else {
            return input;
        }
    }
    /**
     * Load-request report under category 1. positionId does not go into the query map; it reaches
     * the report only through setPosID after the URL is built.
     */
    public static void reportLinkLoadRequest(String positionId, String requestId, String interval, String adNum, String isAutoRefresh, String moduleName, String expAdParam) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 1)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        // The first entry of each map pairs a decoded key with a decoded constant value rather
        // than a caller argument, and that constant differs from method to method.
        param.put(EncryptedStrings.decode(new byte[]{}, 36), EncryptedStrings.decode(new byte[]{}, 86));
        param.put(EncryptedStrings.decode(new byte[]{}, 176), getDefault(requestId));
        param.put(EncryptedStrings.decode(new byte[]{}, 136), getDefault(interval));
        param.put(StringDecoder.decode(new byte[]{}, 194), getDefault(adNum));
        param.put(StringDecoder.decode(new byte[]{}, 210), getDefault(isAutoRefresh));
        param.put(EncryptedStrings.decode(new byte[]{}, 30), getDefault(moduleName));
        // expAdParam bypasses getDefault. String.valueOf turns null into the text "null" and
        // leaves "" empty, so this key can carry an empty value while its neighbours never do.
        param.put(EncryptedStrings.decode(new byte[]{}, 224), String.valueOf(expAdParam));
        // The base passed to buildUrl is another decoded constant. The map itself has no iteration
        // order, so any ordering of the query is left to buildUrl.
        String reportUrl = ReportData.buildUrl(EncryptedStrings.decode(new byte[]{}, 87), param);
        // The second constructor argument is a decoded constant as well, and each method uses its
        // own.
        ReportData reportData = new ReportData(reportUrl, EncryptedStrings.decode(new byte[]{}, 242));
        //传位置id入参
        reportData.setPosID(getDefault(positionId));
        // Sending is the last step. Everything before it only builds local objects, so an early
        // return above leaves nothing behind.
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Delegates with expAdParam set to "". After String.valueOf that stays an empty value instead
     * of becoming the placeholder.
     */
    public static void reportLinkLoadRequest(String positionId, String requestId, String interval, String adNum, String isAutoRefresh, String moduleName) {
        reportLinkLoadRequest(positionId, requestId, interval, adNum, isAutoRefresh, moduleName, "");
    }

    /**
     * A second category-1 load request that carries request ID, ad count, app name and app list.
     * It shares the gate with the overloads above but uses its own keys, base and constructor
     * constant.
     */
    public static void reportLinkLoadRequest(String positionId, String reqId, String adNum, String appName, String appList) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 1)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put(EncryptedStrings.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 196));
        param.put(StringDecoder.decode(new byte[]{}, 71), getDefault(reqId));
        param.put(StringDecoder.decode(new byte[]{}, 251), getDefault(adNum));
        // The value is always the text "1", built from the int literal.
        param.put(StringDecoder.decode(new byte[]{}, 193), String.valueOf(1));
        param.put(EncryptedStrings.decode(new byte[]{}, 203), getDefault(appName));
        param.put(StringDecoder.decode(new byte[]{}, 142), getDefault(appList));
        String reportUrl = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 219), param);

        ReportData reportData = new ReportData(reportUrl, EncryptedStrings.decode(new byte[]{}, 182));
        //传位置id入参
        reportData.setPosID(getDefault(positionId));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Response report gated on category 2. requestId is not a query value here: it is attached
     * with setReqID next to the position ID.
     */
    public static void reportLinkLoadResponse(String positionId, String appName, String appList, String responseTime, String requestId,
                                              String waterFall, String resultCode, String cacheList, String appDataLen, String java, String moduleName) {
        // Category 2 is checked separately from category 1, so load requests can be reported while
        // responses are not, or the other way round.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 2)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put(StringDecoder.decode(new byte[]{}, 184), EncryptedStrings.decode(new byte[]{}, 49));
        param.put(EncryptedStrings.decode(new byte[]{}, 180), getDefault(appName));
        param.put(EncryptedStrings.decode(new byte[]{}, 73), getDefault(appList));
        param.put(StringDecoder.decode(new byte[]{}, 14), getDefault(responseTime));
        param.put(StringDecoder.decode(new byte[]{}, 111), getDefault(waterFall));
        param.put(EncryptedStrings.decode(new byte[]{}, 248), getDefault(resultCode));
        param.put(EncryptedStrings.decode(new byte[]{}, 119), getDefault(cacheList));
        param.put(StringDecoder.decode(new byte[]{}, 166), getDefault(appDataLen));
        param.put(StringDecoder.decode(new byte[]{}, 225), getDefault(java));
        param.put(EncryptedStrings.decode(new byte[]{}, 218), getDefault(moduleName));
        String reportUrl = ReportData.buildUrl(EncryptedStrings.decode(new byte[]{}, 9), param);

        ReportData reportData = new ReportData(reportUrl, StringDecoder.decode(new byte[]{}, 7));
        reportData.setReqID(getDefault(requestId));
        //传位置id入参
        reportData.setPosID(getDefault(positionId));
        ReportManager.getInstance().sendRequest(reportData);
    }

    public static void reportLinkLoadResponse(final String positionId, final String appName, final String appList, final String responseTime, final String requestId, final String adInfo,
                                              final String waterFall, final String resultCode, final String cacheList, final String appDataLen) {
        // Delegates with an empty module name, which getDefault turns into the placeholder.
        reportLinkLoadResponse(positionId, appName, appList, responseTime, requestId, adInfo, waterFall, resultCode, cacheList, appDataLen, "");
    }

    /**
     * Exposure report gated on category 3, the same gate as the list-based variant below. Here
     * positionId goes into the query map, and the IDs on ReportData are filled from other
     * arguments at the end.
     */
    public static void reportLinkExposureResponse(String positionId, String requestId, String md5SignList, String payWay, String activityId,
                                                  String exposureDurs, String resultCodes, String activityLists, String responseTimes, String recordTime, String moduleName, String moduleList) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 3)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put(StringDecoder.decode(new byte[]{}, 60), EncryptedStrings.decode(new byte[]{}, 52));
        param.put(EncryptedStrings.decode(new byte[]{}, 5), getDefault(positionId));
        param.put(StringDecoder.decode(new byte[]{}, 159), getDefault(md5SignList));
        param.put(EncryptedStrings.decode(new byte[]{}, 107), getDefault(payWay));
        param.put(EncryptedStrings.decode(new byte[]{}, 112), getDefault(activityId));
        param.put(EncryptedStrings.decode(new byte[]{}, 149), getDefault(resultCodes));
        param.put(StringDecoder.decode(new byte[]{}, 183), getDefault(activityLists));
        param.put(StringDecoder.decode(new byte[]{}, 25), getDefault(responseTimes));
        param.put(StringDecoder.decode(new byte[]{}, 218), getDefault(recordTime));
        param.put(StringDecoder.decode(new byte[]{}, 139), getDefault(moduleName));
        param.put(EncryptedStrings.decode(new byte[]{}, 43), getDefault(moduleList));
        String reportUrl = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 249), param);
        ReportData reportData = new ReportData(reportUrl, StringDecoder.decode(new byte[]{}, 255));
        reportData.setReqID(getDefault(exposureDurs));
        reportData.setPosID(getDefault(requestId));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Exposure report for a batch of items. Each item's ad data is folded into one JSON array that
     * travels as a single query value next to the scalar fields.
     */
    public static void reportLinkExposureResponses(
            List<ExitFloatItemInfo> srouces, String positionId, String responseTime, String recordTime, String moduleName,
            String activityId, String paramOne, String paramTwo, String paramThree) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 3)) {
            return;
        }
        JSONArray adListForJson = new JSONArray();
        // A null or empty list skips the loop and leaves the array empty. Its toString is "[]",
        // which is not empty text, so getDefault keeps it and the placeholder is not used for that
        // key.
        if (null != srouces && srouces.size() > 0) {
            JSONObject json;
            for (ExitFloatItemInfo item : srouces) {
                // Null items and items without ad data are skipped silently, so the array can be
                // shorter than the list. For example, three items where one has no ADItemData
                // yield two objects.
                if (item == null) {
                    continue;
                }
                ADItemData data = item.getAdItemData();
                if (data == null) {
                    continue;
                }
                // A fresh object per item keeps one ad's fields from carrying over into the next
                // entry.
                json = new JSONObject();
                // Token, request ID and ad ID are written only when non-empty, so an object may
                // lack those keys. Ad style and deeplink status are written for every kept item.
                if (!TextUtils.isEmpty(data.getToken())) {
                    JsonUtil.put(json, StringDecoder.decode(new byte[]{}, 138), data.getToken());
                }
                if (!TextUtils.isEmpty(data.getRequestID())) {
                    JsonUtil.put(json, StringDecoder.decode(new byte[]{}, 235), data.getRequestID());
                }
                JsonUtil.put(json, EncryptedStrings.decode(new byte[]{}, 32), data.getAdStyle() + "");

                if (!TextUtils.isEmpty(data.getAdId())) {
                    JsonUtil.put(json, EncryptedStrings.decode(new byte[]{}, 201), data.getAdId());
                }
                Deeplink deeplink = data.getNormalDeeplink();
                // Status stays 0 unless a normal deeplink exists and reports status 1. Any other
                // status, for example 2, or a missing deeplink is sent as "0".
                int status = 0;
                if (null != deeplink) {
                    if (1 == deeplink.getStatus()) {
                        status = 1;
                    }
                }
                JsonUtil.put(json, StringDecoder.decode(new byte[]{}, 156), status + "");
                // Only objects holding at least one key are appended to the array.
                if (json.length() > 0) {
                    adListForJson.put(json);
                }
            }
        }
        Map<String, String> param = new HashMap<>();
        param.put(EncryptedStrings.decode(new byte[]{}, 72), EncryptedStrings.decode(new byte[]{}, 20));
        param.put(EncryptedStrings.decode(new byte[]{}, 35), getDefault(responseTime));
        param.put(EncryptedStrings.decode(new byte[]{}, 212), getDefault(recordTime));
        param.put(EncryptedStrings.decode(new byte[]{}, 157), getDefault(moduleName));
        param.put(StringDecoder.decode(new byte[]{}, 125), getDefault(activityId));
        param.put(StringDecoder.decode(new byte[]{}, 10), getDefault(paramOne));
        param.put(EncryptedStrings.decode(new byte[]{}, 85), getDefault(paramTwo));
        param.put(StringDecoder.decode(new byte[]{}, 32), getDefault(paramThree));
        // The array is serialized once, after the loop, and placed under a single key.
        param.put(StringDecoder.decode(new byte[]{}, 129), getDefault(adListForJson.toString()));
        String reportUrl = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 24), param);
        ReportData reportData = new ReportData(reportUrl, StringDecoder.decode(new byte[]{}, 148));
        // This report gets only a position ID on ReportData; no request ID is set.
        reportData.setPosID(getDefault(positionId));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * RPK link report gated on category 5, like the web view, app, app store, browser and deeplink
     * variants. All share one shape: host package name, token, ad style, ad ID, the caller's
     * request ID, render type, extra info and ad type in the query, with the ad's own request and
     * position IDs on ReportData.
     */
    public static void reportLinkRpkResponse(final ADItemData data, final String requestId, String extInfo) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        // Null data is checked only after the gate, so a closed gate returns first whatever data
        // is.
        if (data == null)
            return;
        // The package name comes from shared parameters built from the helper's context, so it
        // describes the host app and not the ad.
        String packageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        // Render type falls back to "" when the ad has no mark info, and getDefault then replaces
        // it with the placeholder.
        String renderType = data.getADMarkInfo() == null ? "" : String.valueOf(data.getADMarkInfo().getRenderType());
        Map<String, String> param = new HashMap<>();
        param.put(EncryptedStrings.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 214));
        param.put(StringDecoder.decode(new byte[]{}, 224), getDefault(data.getToken()));
        param.put(EncryptedStrings.decode(new byte[]{}, 54), getDefault(packageName));
        // The ad style is converted to text by concatenation before getDefault sees it.
        param.put(StringDecoder.decode(new byte[]{}, 253), getDefault(data.getAdStyle() + ""));
        param.put(EncryptedStrings.decode(new byte[]{}, 1), getDefault(data.getAdId()));
        // The requestId argument goes into the query, while data.getRequestID() is set on
        // ReportData below, so one report can carry two request IDs.
        param.put(StringDecoder.decode(new byte[]{}, 245), getDefault(requestId));
        param.put(EncryptedStrings.decode(new byte[]{}, 102), getDefault(renderType));
        param.put(EncryptedStrings.decode(new byte[]{}, 130), getDefault(extInfo));
        param.put(StringDecoder.decode(new byte[]{}, 247), getDefault(data.getAdType() + ""));

        String reportUrl = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 15), param);
        ReportData reportData = new ReportData(reportUrl, StringDecoder.decode(new byte[]{}, 68));
        reportData.setReqID(getDefault(data.getRequestID()));
        reportData.setPosID(getDefault(data.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Web view link report with the same fields as the RPK report; it differs only in its decoded
     * keys, base and constants.
     */
    public static void reportLinkWebViewResponse(final ADItemData data, final String requestId, String extInfo) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (data == null)
            return;
        String packageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String renderType = data.getADMarkInfo() == null ? "" : String.valueOf(data.getADMarkInfo().getRenderType());
        Map<String, String> param = new HashMap<>();
        param.put(EncryptedStrings.decode(new byte[]{}, 178), EncryptedStrings.decode(new byte[]{}, 169));
        param.put(EncryptedStrings.decode(new byte[]{}, 236), getDefault(data.getToken()));
        param.put(EncryptedStrings.decode(new byte[]{}, 67), getDefault(packageName));
        param.put(StringDecoder.decode(new byte[]{}, 69), getDefault(data.getAdStyle() + ""));
        param.put(StringDecoder.decode(new byte[]{}, 195), getDefault(data.getAdId()));
        param.put(StringDecoder.decode(new byte[]{}, 26), getDefault(requestId));
        param.put(StringDecoder.decode(new byte[]{}, 156), getDefault(renderType));
        param.put(StringDecoder.decode(new byte[]{}, 96), getDefault(extInfo));
        param.put(EncryptedStrings.decode(new byte[]{}, 155), getDefault(data.getAdType() + ""));

        String reportUrl = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 157), param);
        ReportData reportData = new ReportData(reportUrl, EncryptedStrings.decode(new byte[]{}, 8));
        reportData.setReqID(getDefault(data.getRequestID()));
        reportData.setPosID(getDefault(data.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * App-open link report. It adds a deeplink flag to the RPK field set.
     */
    public static void reportLinkAppResponse(final ADItemData data, final String requestId, String extInfo) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (data == null)
            return;
        // The boolean from AdDataUtil.deeplinkEnable becomes "1" or "0". That text is never empty,
        // so getDefault returns it unchanged.
        String deeplinkEnable = AdDataUtil.deeplinkEnable(data) ? "1" : "0";
        String packageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String renderType = data.getADMarkInfo() == null ? "" : String.valueOf(data.getADMarkInfo().getRenderType());
        Map<String, String> param = new HashMap<>();
        param.put(EncryptedStrings.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 135));
        param.put(EncryptedStrings.decode(new byte[]{}, 135), getDefault(data.getToken()));
        param.put(EncryptedStrings.decode(new byte[]{}, 124), getDefault(packageName));
        param.put(StringDecoder.decode(new byte[]{}, 78), getDefault(data.getAdStyle() + ""));
        param.put(StringDecoder.decode(new byte[]{}, 122), getDefault(deeplinkEnable));
        param.put(StringDecoder.decode(new byte[]{}, 82), getDefault(data.getAdId()));
        param.put(StringDecoder.decode(new byte[]{}, 126), getDefault(requestId));
        param.put(StringDecoder.decode(new byte[]{}, 97), getDefault(renderType));
        param.put(EncryptedStrings.decode(new byte[]{}, 23), getDefault(extInfo));
        param.put(StringDecoder.decode(new byte[]{}, 209), getDefault(data.getAdType() + ""));

        String reportUrl = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 119), param);
        ReportData reportData = new ReportData(reportUrl, StringDecoder.decode(new byte[]{}, 99));
        reportData.setReqID(getDefault(data.getRequestID()));
        reportData.setPosID(getDefault(data.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * App store link report with the same fields, deeplink flag included, as the app-open report.
     */
    public static void reportLinkAppStoreResponse(final ADItemData data, final String requestId, String extInfo) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (data == null)
            return;
        String deeplinkEnable = AdDataUtil.deeplinkEnable(data) ? "1" : "0";
        String packageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String renderType = data.getADMarkInfo() == null ? "" : String.valueOf(data.getADMarkInfo().getRenderType());
        Map<String, String> param = new HashMap<>();
        param.put(EncryptedStrings.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 7));
        param.put(EncryptedStrings.decode(new byte[]{}, 193), getDefault(data.getToken()));
        param.put(EncryptedStrings.decode(new byte[]{}, 164), getDefault(packageName));
        param.put(EncryptedStrings.decode(new byte[]{}, 16), getDefault(data.getAdStyle() + ""));
        param.put(EncryptedStrings.decode(new byte[]{}, 76), getDefault(deeplinkEnable));
        param.put(StringDecoder.decode(new byte[]{}, 108), getDefault(data.getAdId()));
        param.put(StringDecoder.decode(new byte[]{}, 150), getDefault(requestId));
        param.put(StringDecoder.decode(new byte[]{}, 73), getDefault(renderType));
        param.put(StringDecoder.decode(new byte[]{}, 46), getDefault(extInfo));
        param.put(EncryptedStrings.decode(new byte[]{}, 188), getDefault(data.getAdType() + ""));

        String reportUrl = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 84), param);
        ReportData reportData = new ReportData(reportUrl, StringDecoder.decode(new byte[]{}, 121));
        reportData.setReqID(getDefault(data.getRequestID()));
        reportData.setPosID(getDefault(data.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Browser link report. Like the RPK and web view reports, it sends no deeplink flag.
     */
    public static void reportLinkBrowserResponse(final ADItemData data, final String requestId, String extInfo) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (data == null)
            return;
        String packageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String renderType = data.getADMarkInfo() == null ? "" : String.valueOf(data.getADMarkInfo().getRenderType());
        Map<String, String> param = new HashMap<>();
        param.put(EncryptedStrings.decode(new byte[]{}, 47), EncryptedStrings.decode(new byte[]{}, 23));
        param.put(EncryptedStrings.decode(new byte[]{}, 213), getDefault(data.getToken()));
        param.put(EncryptedStrings.decode(new byte[]{}, 185), getDefault(packageName));
        param.put(EncryptedStrings.decode(new byte[]{}, 136), getDefault(data.getAdStyle() + ""));
        param.put(EncryptedStrings.decode(new byte[]{}, 87), getDefault(data.getAdId()));
        param.put(StringDecoder.decode(new byte[]{}, 51), getDefault(requestId));
        param.put(EncryptedStrings.decode(new byte[]{}, 186), getDefault(renderType));
        param.put(StringDecoder.decode(new byte[]{}, 240), getDefault(extInfo));
        param.put(EncryptedStrings.decode(new byte[]{}, 149), getDefault(data.getAdType() + ""));

        String reportUrl = ReportData.buildUrl(EncryptedStrings.decode(new byte[]{}, 64), param);
        ReportData reportData = new ReportData(reportUrl, StringDecoder.decode(new byte[]{}, 77));
        reportData.setReqID(getDefault(data.getRequestID()));
        reportData.setPosID(getDefault(data.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Deeplink link report. It carries the same fields as the app-open report.
     */
    public static void reportLinkDeeplinkResponse(final ADItemData data, final String requestId, String extInfo) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (data == null)
            return;
        // String.valueOf(1) and String.valueOf(0) yield the same "1" and "0" text as the literals
        // used in the app reports.
        String deeplinkEnable = (AdDataUtil.deeplinkEnable(data) ? String.valueOf(1) : String.valueOf(0));
        String packageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String renderType = data.getADMarkInfo() == null ? "" : String.valueOf(data.getADMarkInfo().getRenderType());
        Map<String, String> param = new HashMap<>();
        param.put(EncryptedStrings.decode(new byte[]{}, 1), EncryptedStrings.decode(new byte[]{}, 35));
        param.put(EncryptedStrings.decode(new byte[]{}, 189), getDefault(data.getToken()));
        param.put(EncryptedStrings.decode(new byte[]{}, 119), getDefault(packageName));
        param.put(StringDecoder.decode(new byte[]{}, 68), getDefault(data.getAdStyle() + ""));
        param.put(EncryptedStrings.decode(new byte[]{}, 242), getDefault(deeplinkEnable));
        param.put(StringDecoder.decode(new byte[]{}, 83), getDefault(data.getAdId()));
        param.put(EncryptedStrings.decode(new byte[]{}, 128), getDefault(requestId));
        param.put(EncryptedStrings.decode(new byte[]{}, 85), getDefault(renderType));
        param.put(EncryptedStrings.decode(new byte[]{}, 142), getDefault(extInfo));
        param.put(StringDecoder.decode(new byte[]{}, 244), getDefault(data.getAdType() + ""));

        String reportUrl = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 135), param);
        ReportData reportData = new ReportData(reportUrl, EncryptedStrings.decode(new byte[]{}, 88));
        reportData.setReqID(getDefault(data.getRequestID()));
        reportData.setPosID(getDefault(data.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Click report and the only method gated on category 4, so clicks can be switched apart from
     * the five link-type reports. Its fields match the deeplink report.
     */
    public static void reportLinkClickResponse(ADItemData data, final String requestId, String extInfo) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 4)) {
            return;
        }
        // As in the link reports, the null check on data runs after the gate, and a null ad sends
        // nothing.
        if (data == null)
            return;
        String deeplinkEnable = (AdDataUtil.deeplinkEnable(data) ? String.valueOf(1) : String.valueOf(0));
        String packageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String renderType = data.getADMarkInfo() == null ? "" : String.valueOf(data.getADMarkInfo().getRenderType());
        Map<String, String> param = new HashMap<>();
        param.put(StringDecoder.decode(new byte[]{}, 100), EncryptedStrings.decode(new byte[]{}, 160));
        param.put(EncryptedStrings.decode(new byte[]{}, 176), getDefault(data.getToken()));
        param.put(StringDecoder.decode(new byte[]{}, 188), getDefault(packageName));
        param.put(EncryptedStrings.decode(new byte[]{}, 103), getDefault(data.getAdStyle() + ""));
        param.put(EncryptedStrings.decode(new byte[]{}, 61), getDefault(deeplinkEnable));
        param.put(StringDecoder.decode(new byte[]{}, 32), getDefault(data.getAdId()));
        param.put(EncryptedStrings.decode(new byte[]{}, 99), getDefault(requestId));
        param.put(StringDecoder.decode(new byte[]{}, 19), getDefault(renderType));
        param.put(StringDecoder.decode(new byte[]{}, 250), getDefault(extInfo));
        param.put(StringDecoder.decode(new byte[]{}, 121), getDefault(data.getAdType() + ""));
        String reportUrl = ReportData.buildUrl(EncryptedStrings.decode(new byte[]{}, 133), param);
        ReportData reportData = new ReportData(reportUrl, StringDecoder.decode(new byte[]{}, 42));
        // The ad's own request and position IDs are read at send time, so a null ID from data
        // becomes the placeholder here.
        reportData.setReqID(getDefault(data.getRequestID()));
        reportData.setPosID(getDefault(data.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }
}
