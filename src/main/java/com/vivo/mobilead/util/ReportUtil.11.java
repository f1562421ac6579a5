package com.vivo.mobilead.util;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.video.VideoProxyManager;
import com.vivo.mobilead.videoproxy.SourceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.StringDecoder2;

public class ReportUtil {

    /**
     * 上报视频按钮点击
     */
    public static void reportVideoBtnClick(ADItemData adItemData, String videoStatus, String clickPos, String url) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 90), StringDecoder2.decryptString(new byte[]{}, 2));
        paramsMap.put(StringDecoder2.decryptString(new byte[]{}, 33), videoStatus);
        paramsMap.put(StringDecoder2.decryptString(new byte[]{}, 232), clickPos);
        if (adItemData.getVideo() != null) {
            paramsMap.put(StringDecoder.decryptString(new byte[]{}, 88), adItemData.getVideo().getVideoId());
        }
        paramsMap.put(StringDecoder2.decryptString(new byte[]{}, 228), adItemData.getToken());
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 140), adItemData.getAdId());
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 92), "" + adItemData.getDspId());
        int adType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 40), String.valueOf(adType));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decryptString(new byte[]{}, 33), paramsMap), StringDecoder.decryptString(new byte[]{}, 96));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportData.setSourceAppend(url);
        reportEvent(reportData);
    }

    public static void reportVideoFirstFrame(ADItemData adItemData, String msg, String videoSource, String errorCode, long costTime, String url) {

        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            SourceInfo sourceInfo = VideoProxyManager.from().getVideoSourceInfo(url);
            if (sourceInfo != null) {
                int useCache = FPSetting.getInstance().getVideoOptFlag()
                        && !TextUtils.isEmpty(VideoProxyManager.from().getProxyUrl(url)) ? 1 : 0;
                params.put(StringDecoder.decryptString(new byte[]{}, 157), String.valueOf(useCache));
                params.put(StringDecoder.decryptString(new byte[]{}, 69), String.valueOf(sourceInfo.time));
                params.put(StringDecoder.decryptString(new byte[]{}, 185), String.valueOf(sourceInfo.length));
            }
        }
        params.put(StringDecoder.decryptString(new byte[]{}, 183), StringDecoder.decryptString(new byte[]{}, 0));
        params.put(StringDecoder.decryptString(new byte[]{}, 234), videoSource);
        params.put(StringDecoder.decryptString(new byte[]{}, 118), adItemData.getAdId());
        params.put(StringDecoder2.decryptString(new byte[]{}, 57), String.valueOf(costTime));
        params.put(StringDecoder2.decryptString(new byte[]{}, 183), adItemData.getToken());
        params.put(StringDecoder2.decryptString(new byte[]{}, 250), adItemData.getVideo() != null ? adItemData.getVideo().getVideoId() : "");
        params.put(StringDecoder2.decryptString(new byte[]{}, 117), String.valueOf(adItemData.getDspId()));
        params.put(StringDecoder.decryptString(new byte[]{}, 185), errorCode);
        int adType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder2.decryptString(new byte[]{}, 200), String.valueOf(adType));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder2.decryptString(new byte[]{}, 76), params), StringDecoder.decryptString(new byte[]{}, 3));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportData.setSourceAppend(msg);
        reportEvent(reportData);
    }

    /**
     * 上报视频播放
     */
    public static void reportVideoPlay(ADItemData adItemData, int num, int total, int reason, String msg, String url, List<Long> durationQueue) {

        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // 播放时间段的总时长与段数
        if (durationQueue != null && durationQueue.size() > 0) {
            long playTime = 0;
            for (Long longValue : durationQueue) {
                playTime += longValue;
            }
            params.put(StringDecoder2.decryptString(new byte[]{}, 169), String.valueOf(playTime));
            params.put(StringDecoder2.decryptString(new byte[]{}, 169), String.valueOf(durationQueue.size()));
        }
        if (adItemData.getAdType() == 9 && adItemData.getVideo() != null && !TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {

            String url1 = adItemData.getVideo().getVideoUrl();
            SourceInfo sourceInfo = VideoProxyManager.from().getVideoSourceInfo(url1);
            if (sourceInfo != null) {
                int useCache = FPSetting.getInstance().getVideoOptFlag()
                        && !TextUtils.isEmpty(VideoProxyManager.from().getProxyUrl(url1)) ? 1 : 0;
                params.put(StringDecoder.decryptString(new byte[]{}, 30), String.valueOf(useCache));
                params.put(StringDecoder2.decryptString(new byte[]{}, 169), String.valueOf(sourceInfo.time));
                params.put(StringDecoder2.decryptString(new byte[]{}, 10), String.valueOf(sourceInfo.length));
                params.put(StringDecoder.decryptString(new byte[]{}, 153), String.valueOf(sourceInfo.mime));

            }

        }

        params.put(StringDecoder2.decryptString(new byte[]{}, 27), StringDecoder.decryptString(new byte[]{}, 15));
        params.put(StringDecoder2.decryptString(new byte[]{}, 93), url);
        params.put(StringDecoder.decryptString(new byte[]{}, 176), adItemData.getAdId());
        params.put(StringDecoder.decryptString(new byte[]{}, 137), adItemData.getToken());
        params.put(StringDecoder2.decryptString(new byte[]{}, 210), adItemData.getVideo().getVideoId());
        params.put(StringDecoder.decryptString(new byte[]{}, 139), String.valueOf(adItemData.getDspId()));
        params.put(StringDecoder.decryptString(new byte[]{}, 140), String.valueOf(num));
        if (total > 0) {
            params.put(StringDecoder.decryptString(new byte[]{}, 207), String.valueOf(total));
        }
        int adType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder.decryptString(new byte[]{}, 91), String.valueOf(adType));
        params.put(StringDecoder2.decryptString(new byte[]{}, 252), String.valueOf(reason));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decryptString(new byte[]{}, 94), params), StringDecoder2.decryptString(new byte[]{}, 36));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportData.setSourceAppend(msg);
        reportEvent(reportData);

    }

    public static void reportVideoPreload(ADItemData adInfo, String netStatus, String errorMessage, String posID, String reqID, long startTime, long endTime, long cost) {

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decryptString(new byte[]{}, 175), StringDecoder2.decryptString(new byte[]{}, 149));
        params.put(StringDecoder2.decryptString(new byte[]{}, 12), String.valueOf(adInfo.getDspId()));
        params.put(StringDecoder.decryptString(new byte[]{}, 2), errorMessage);
        params.put(StringDecoder.decryptString(new byte[]{}, 185), netStatus);
        params.put(StringDecoder2.decryptString(new byte[]{}, 120), adInfo.getAdId());
        params.put(StringDecoder.decryptString(new byte[]{}, 57), String.valueOf(startTime));
        params.put(StringDecoder2.decryptString(new byte[]{}, 159), String.valueOf(endTime));
        params.put(StringDecoder.decryptString(new byte[]{}, 155), String.valueOf(cost));
        if (adInfo.getVideo() != null) {
            params.put(StringDecoder2.decryptString(new byte[]{}, 104), adInfo.getVideo().getVideoId());
        }
        reportEvent(reqID, posID, null, null, params);

    }

    public static void reportVideoRemove(ADItemData adItemData, String msg) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decryptString(new byte[]{}, 176), StringDecoder.decryptString(new byte[]{}, 1));
        //点按配置信息添加
        if (adItemData != null && adItemData.getAdConfig() != null
                && adItemData.getAdConfig().getClickRewardStyleType() == 1) {
            List<RetentionPopWinStyleConfig> clickStyle = adItemData.getAdConfig().getClickRewardStyleList();
            if (clickStyle != null && clickStyle.size() > 0) {
                params.put(StringDecoder.decryptString(new byte[]{}, 188), String.valueOf(clickStyle.get(0).getTriggeringBehavior()));
            }
        }
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), msg, null, params);
    }

    public static void reportVideoStartPlay(ADItemData adItemData, String evtType, String videoUrl, String url) {

        reportVideoStartPlay(adItemData, evtType, videoUrl, url, null);

    }

    public static void reportWebJump(ADItemData adInfo, String msg, String url, String posID) {

        if (adInfo == null) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 69), StringDecoder2.decryptString(new byte[]{}, 32));
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 173), adInfo.getAdReportType());
        paramsMap.put(StringDecoder2.decryptString(new byte[]{}, 192), adInfo.getToken());
        paramsMap.put(StringDecoder2.decryptString(new byte[]{}, 187), adInfo.getAdId());
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 169), String.valueOf(adInfo.getDspId()));
        AdMaterial adMaterial = adInfo.getAdMaterial();
        Video video = adInfo.getVideo();
        String id = video != null ? video.getVideoId() : adMaterial != null ? adMaterial.getUuid() : "";
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 170), id);
        paramsMap.put(StringDecoder2.decryptString(new byte[]{}, 143), String.valueOf(ParserField.MediaSource.VIVO));
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 27), msg);
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 56), url);
        paramsMap.put(StringDecoder.decryptString(new byte[]{}, 215), posID);
        reportEvent(adInfo.getRequestID(), adInfo.getPositionId(), null, null, paramsMap);

    }
}
