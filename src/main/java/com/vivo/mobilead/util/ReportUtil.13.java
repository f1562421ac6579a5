package com.vivo.mobilead.util;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.video.VideoProxyManager;
import com.vivo.mobilead.videoproxy.SourceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.runtime.support.strings.decode.StringDecoder;
import app.runtime.support.strings.decode.StringDecoder2;

// Builds and sends ad report events.
public class ReportUtil {

    public static void reportAdShowFailed(ADItemData item, int netType, String errorCode, String position, List<Long> retryResIdTimeList) {
        if (item == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        if (retryResIdTimeList != null && retryResIdTimeList.size() > 0) {
            long time = 0;
            for (Long aLong : retryResIdTimeList) {
                time += aLong;
            }
            params.put(StringDecoder2.decryptString(new byte[]{}, 116), time + "");
            params.put(StringDecoder.decryptString(new byte[]{}, 187), retryResIdTimeList.size() + "");
        }
        if (item.getAdType() == 9 && item.getVideo() != null && !TextUtils.isEmpty(item.getVideo().getVideoUrl())) {
            final String videoUrl = item.getVideo().getVideoUrl();
            SourceInfo info = VideoProxyManager.from().getVideoSourceInfo(videoUrl);
            if (info != null) {
                boolean isOpenVideoCache = FPSetting.getInstance().getVideoOptFlag();
                int cache = isOpenVideoCache && !TextUtils.isEmpty(VideoProxyManager.from().getProxyUrl(videoUrl)) ? 1 : 0;
                params.put(StringDecoder.decryptString(new byte[]{}, 24), cache + "");
                params.put(StringDecoder2.decryptString(new byte[]{}, 187), info.time + "");
                params.put(StringDecoder.decryptString(new byte[]{}, 224), info.length + "");
                params.put(StringDecoder2.decryptString(new byte[]{}, 67), info.mime + "");
            }
        }
        params.put(StringDecoder.decryptString(new byte[]{}, 90), StringDecoder2.decryptString(new byte[]{}, 44));
        params.put(StringDecoder.decryptString(new byte[]{}, 122), item.getToken());
        params.put(StringDecoder2.decryptString(new byte[]{}, 60), position);
        params.put(StringDecoder.decryptString(new byte[]{}, 73), item.getAdId());
        if (item.getVideo() != null) {
            params.put(StringDecoder.decryptString(new byte[]{}, 230), item.getVideo().getVideoId());
        } else if (item.getAdMaterial() != null) {
            params.put(StringDecoder.decryptString(new byte[]{}, 183), item.getAdMaterial().getUuid());
        }
        int renderType = -1;
        if (item.getADMarkInfo() != null) {
            renderType = item.getADMarkInfo().getRenderType();
        }
        params.put(StringDecoder.decryptString(new byte[]{}, 177), renderType + "");
        params.put(StringDecoder2.decryptString(new byte[]{}, 121), item.getDspId() + "");
        params.put(StringDecoder2.decryptString(new byte[]{}, 43), netType + "");
        //上报
        reportEvent(item.getRequestID(), item.getPositionId(), errorCode, null, params);
    }

    public static void reportAdThirdPartyEvent(ADItemData item, Constants.AdEventType type, int reportType,
                                               int downType,
                                               int ex, int trackTime,
                                               int feedbackAdMode, int moreSelectedSub,
                                               int moreSelectedMain,
                                               int exVal, String pageType,
                                               Constants.TriggerAction triggerAction) {
        reportAdThirdPartyEvent(item, type, reportType, downType, ex, trackTime, null, feedbackAdMode, moreSelectedSub, moreSelectedMain, exVal, pageType, triggerAction);
    }

    public static void reportMoreRequest(String reportType, String downType, String ex, String trackTime, int adSdk, boolean exVal) {

        Map<String, String> params = new HashMap<>();

        params.put(StringDecoder2.decryptString(new byte[]{}, 253), StringDecoder.decryptString(new byte[]{}, 183));
        params.put(StringDecoder2.decryptString(new byte[]{}, 211), reportType);
        if (StringDecoder.decryptString(new byte[]{}, 45).equals(reportType)) {
            params.put(StringDecoder2.decryptString(new byte[]{}, 20), String.valueOf(Utils.getRequestOrientation()));
        }

        if (exVal) {
            params.put(StringDecoder.decryptString(new byte[]{}, 111), downType);
        } else {
            params.put(StringDecoder2.decryptString(new byte[]{}, 65), downType);
        }
        long curTime = System.currentTimeMillis();
        long reqTime = splitReqTime(ex);
        params.put(StringDecoder.decryptString(new byte[]{}, 80), String.valueOf(curTime - reqTime));
        params.put(StringDecoder2.decryptString(new byte[]{}, 15), VivoAdHelper.from().getConfigStatus() + "");
        params.put(StringDecoder.decryptString(new byte[]{}, 81), adSdk + "");
        reportEvent(ex, trackTime, null, null, params);
    }

    public static void reportMoreResponse(String reportType, String actionType, String downType,
                                          int exVal,
                                          String moreSelectedSub, String feedbackAdMode,
                                          String posId, String reqId, String moreSelectedMain,
                                          int pageType, int requestOrientation,
                                          boolean isRequestResponse) {

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decryptString(new byte[]{}, 176), StringDecoder2.decryptString(new byte[]{}, 250));
        params.put(StringDecoder.decryptString(new byte[]{}, 215), reportType);
        if (isRequestResponse) {
            params.put(StringDecoder.decryptString(new byte[]{}, 52), String.valueOf(exVal));
        } else {
            params.put(StringDecoder.decryptString(new byte[]{}, 180), String.valueOf(exVal));
            params.put(StringDecoder.decryptString(new byte[]{}, 75), downType);
        }
        params.put(StringDecoder.decryptString(new byte[]{}, 81), actionType);
        params.put(StringDecoder2.decryptString(new byte[]{}, 198), feedbackAdMode);
        params.put(StringDecoder2.decryptString(new byte[]{}, 190), moreSelectedSub);
        params.put(StringDecoder2.decryptString(new byte[]{}, 172), moreSelectedMain);
        if (-999 != pageType) {
            params.put(StringDecoder.decryptString(new byte[]{}, 81), String.valueOf(pageType));
        }
        long curTime = System.currentTimeMillis();
        long reqTime = splitReqTime(reqId);
        params.put(StringDecoder.decryptString(new byte[]{}, 167), String.valueOf(curTime - reqTime));
        params.put(StringDecoder.decryptString(new byte[]{}, 116), String.valueOf(getTimeoutByReportType(reportType)));
        params.put(StringDecoder.decryptString(new byte[]{}, 229), String.valueOf(requestOrientation));
        reportEvent(reqId, posId, null, null, params);

    }

    public static void reportThirdAdRequest(final String posId, final String reqId, final String reportAdType, final int reqType, final int uiVersion, final int renderType, final int adSdk, final int materialType, final boolean isBidding) {
        WorkerThread.runExecute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put(StringDecoder.decryptString(new byte[]{}, 212), StringDecoder.decryptString(new byte[]{}, 109));
                params.put(StringDecoder.decryptString(new byte[]{}, 228), reportAdType);
                params.put(StringDecoder2.decryptString(new byte[]{}, 153), reqType + "");
                params.put(StringDecoder2.decryptString(new byte[]{}, 114), renderType + "");

                params.put(StringDecoder2.decryptString(new byte[]{}, 26), uiVersion + "");
                if (isBidding) {
                    params.put(StringDecoder2.decryptString(new byte[]{}, 225), adSdk + "");
                } else {
                    params.put(StringDecoder.decryptString(new byte[]{}, 194), adSdk + "");
                }
                params.put(StringDecoder2.decryptString(new byte[]{}, 172), String.valueOf(PrivacyHelper.from().getDefaultConfig()));
                params.put(StringDecoder.decryptString(new byte[]{}, 223), String.valueOf(materialType));
                long time = System.currentTimeMillis() - splitReqTime(reqId);
                params.put(StringDecoder.decryptString(new byte[]{}, 201), String.valueOf(time));
                ReportData data = new ReportData(ReportData.buildUrl(StringDecoder.decryptString(new byte[]{}, 32), params), StringDecoder.decryptString(new byte[]{}, 22));
                data.setPosID(posId);
                data.setReqID(reqId);
                reportEvent(data);
            }
        });
    }

    public static void reportThirdVideoStart(String reportType, String downType, String exVal,
                                             String reqId, String posId, int feedbackType,
                                             boolean pageType) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decryptString(new byte[]{}, 150), StringDecoder.decryptString(new byte[]{}, 111));
        params.put(StringDecoder.decryptString(new byte[]{}, 47), reportType);
        params.put(StringDecoder.decryptString(new byte[]{}, 56), exVal);
        if (pageType) {
            params.put(StringDecoder2.decryptString(new byte[]{}, 48), downType);
        } else {
            params.put(StringDecoder2.decryptString(new byte[]{}, 56), downType);
        }
        if (feedbackType != -1) {
            params.put(StringDecoder.decryptString(new byte[]{}, 208), feedbackType + "");
        }
        ReportData data = new ReportData(ReportData.buildUrl(StringDecoder2.decryptString(new byte[]{}, 240), params), StringDecoder.decryptString(new byte[]{}, 69));
        data.setReqID(reqId);
        data.setPosID(posId);
        reportEvent(data);
    }

    public static void reportVideoAdClick(ADItemData item, int clktype, Analysis analysis,
                                          String position, boolean hasDeepLinkElement,
                                          String fileListStr, int orientation) {
        reportVideoAdClick(item, clktype, analysis, position, hasDeepLinkElement, fileListStr, orientation, null);
    }

    public static void reportVideoStartPlay(ADItemData item, String fileListStr, String posId,
                                            String videoSource, String videoUrl) {
        if (item == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(videoUrl)) {
            SourceInfo info = VideoProxyManager.from().getVideoSourceInfo(videoUrl);
            if (info != null) {
                boolean isOpenVideoCache = FPSetting.getInstance().getVideoOptFlag();
                int cache = isOpenVideoCache && !TextUtils.isEmpty(VideoProxyManager.from().getProxyUrl(videoUrl)) ? 1 : 0;
                params.put(StringDecoder2.decryptString(new byte[]{}, 73), cache + "");
                params.put(StringDecoder2.decryptString(new byte[]{}, 159), info.time + "");
                params.put(StringDecoder2.decryptString(new byte[]{}, 35), info.length + "");
            }
        }
        params.put(StringDecoder2.decryptString(new byte[]{}, 35), StringDecoder2.decryptString(new byte[]{}, 133));
        params.put(StringDecoder2.decryptString(new byte[]{}, 167), posId);
        params.put(StringDecoder.decryptString(new byte[]{}, 228), item.getAdId());
        params.put(StringDecoder.decryptString(new byte[]{}, 100), item.getToken());
        params.put(StringDecoder.decryptString(new byte[]{}, 125), (item.getVideo() != null ? item.getVideo().getVideoId() : ""));
        params.put(StringDecoder.decryptString(new byte[]{}, 211), item.getDspId() + "");
        params.put(StringDecoder.decryptString(new byte[]{}, 187), videoSource);

        int renderType = -1;
        if (item.getADMarkInfo() != null) {
            renderType = item.getADMarkInfo().getRenderType();
        }
        params.put(StringDecoder2.decryptString(new byte[]{}, 87), String.valueOf(renderType));
        String url = ReportData.buildUrl(StringDecoder.decryptString(new byte[]{}, 185), params);
        ReportData data = new ReportData(url, StringDecoder2.decryptString(new byte[]{}, 103));
        data.setPosID(item.getPositionId());
        data.setReqID(item.getRequestID());
        data.setSourceAppend(fileListStr);
        reportEvent(data);
    }

    public static void reportAdThirdPartyEvent(ADItemData item, Constants.AdEventType type, int reportType,
                                               int downType,
                                               int ex, int trackTime, ShakeData shakeData,
                                               int feedbackAdMode, int moreSelectedSub,
                                               int moreSelectedMain,
                                               int exVal, String pageType,
                                               Constants.TriggerAction triggerAction) {
        reportAdThirdPartyEvent(item, type, reportType, downType, ex, trackTime, shakeData, feedbackAdMode, moreSelectedSub, moreSelectedMain, exVal, pageType, 0, "", "", "", "", triggerAction);
    }
}
