package com.vivo.mobilead.util;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.video.VideoProxyManager;
import com.vivo.mobilead.videoproxy.SourceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class ReportUtil {

    public static void reportAdClosed(final ADItemData adItemData, final String params,
                                      final String positionId, final int type,
                                      final int time, final int alpha,
                                      final String resource, final int orientation,
                                      final List<Long> slideList) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (slideList != null && slideList.size() > 0) {
            long slideTime = 0L;
            for (long temp : slideList) {
                slideTime += temp;
            }
            map.put(EncryptedStrings.decryptString(new byte[]{}, 105), String.valueOf(slideTime));
            map.put(StringDecoder.decryptString(new byte[]{}, 92), String.valueOf(slideList.size()));
        }
        map.put(EncryptedStrings.decryptString(new byte[]{}, 240),
                StringDecoder.decryptString(new byte[]{}, 190));
        if (adItemData.getAdType() == 9) {
            if (adItemData.getVideo() != null
                    && !TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
                String videoUrl = adItemData.getVideo().getVideoUrl();
                SourceInfo sourceInfo = VideoProxyManager.from().getVideoSourceInfo(videoUrl);
                if (sourceInfo != null) {
                    boolean optFlag = FPSetting.getInstance().getVideoOptFlag() && !TextUtils.isEmpty(VideoProxyManager.from().getProxyUrl(videoUrl));
                    map.put(EncryptedStrings.decryptString(new byte[]{}, 230), String.valueOf(optFlag ? 1 : 0));
                    map.put(EncryptedStrings.decryptString(new byte[]{}, 219), String.valueOf(sourceInfo.time));
                    map.put(StringDecoder.decryptString(new byte[]{}, 250), String.valueOf(sourceInfo.length));
                    map.put(StringDecoder.decryptString(new byte[]{}, 206), String.valueOf(sourceInfo.mime));
                }
            }
        }
        map.put(StringDecoder.decryptString(new byte[]{}, 4), positionId);
        map.put(StringDecoder.decryptString(new byte[]{}, 75), adItemData.getAdId());
        map.put(EncryptedStrings.decryptString(new byte[]{}, 91), adItemData.getToken());
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        map.put(StringDecoder.decryptString(new byte[]{}, 164), String.valueOf(renderType));
        map.put(StringDecoder.decryptString(new byte[]{}, 162), String.valueOf(orientation));
        map.put(EncryptedStrings.decryptString(new byte[]{}, 80), String.valueOf(adItemData.getMaterialType()));
        map.put(EncryptedStrings.decryptString(new byte[]{}, 72), String.valueOf(adItemData.getRenderStyle()));
        if (adItemData.getVideo() != null) {
            if (TextUtils.isEmpty(resource)) {
                if (type == 1) {
                    map.put(EncryptedStrings.decryptString(new byte[]{}, 243), String.valueOf(time));
                    map.put(StringDecoder.decryptString(new byte[]{}, 187), StringDecoder.decryptString(new byte[]{}, 189));
                } else {
                    map.put(EncryptedStrings.decryptString(new byte[]{}, 234), StringDecoder.decryptString(new byte[]{}, 238));
                }
            } else if (StringDecoder.decryptString(new byte[]{}, 241).equals(resource)) {
                map.put(StringDecoder.decryptString(new byte[]{}, 203), String.valueOf(time));
                map.put(StringDecoder.decryptString(new byte[]{}, 76), EncryptedStrings.decryptString(new byte[]{}, 3));
            } else {
                map.put(EncryptedStrings.decryptString(new byte[]{}, 203), EncryptedStrings.decryptString(new byte[]{}, 12));
            }
            map.put(StringDecoder.decryptString(new byte[]{}, 229), String.valueOf(type));
            map.put(EncryptedStrings.decryptString(new byte[]{}, 155), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            map.put(StringDecoder.decryptString(new byte[]{}, 10), adItemData.getAdMaterial().getUuid());
        }
        map.put(StringDecoder.decryptString(new byte[]{}, 75), String.valueOf(adItemData.getDspId()));
        map.put(StringDecoder.decryptString(new byte[]{}, 174), String.valueOf(alpha));
        map.put(EncryptedStrings.decryptString(new byte[]{}, 187), String.valueOf(System.currentTimeMillis() - adItemData.getAdExposureTime()));
        map.put(StringDecoder.decryptString(new byte[]{}, 244), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));

        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), params, null, map);
    }

    public static void reportVideoPlay(final ADItemData adItemData, final int mediaType, final int time, final int orientation, final String source, final String positionId) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(EncryptedStrings.decryptString(new byte[]{}, 174), EncryptedStrings.decryptString(new byte[]{}, 26));
        map.put(StringDecoder.decryptString(new byte[]{}, 35), positionId);
        map.put(StringDecoder.decryptString(new byte[]{}, 239), adItemData.getAdId());
        map.put(EncryptedStrings.decryptString(new byte[]{}, 221), adItemData.getToken());
        map.put(StringDecoder.decryptString(new byte[]{}, 145), adItemData.getVideo().getVideoId());
        map.put(StringDecoder.decryptString(new byte[]{}, 88), String.valueOf(adItemData.getDspId()));
        map.put(EncryptedStrings.decryptString(new byte[]{}, 187), String.valueOf(mediaType));
        if (time > 0) {
            map.put(EncryptedStrings.decryptString(new byte[]{}, 48), String.valueOf(time));
        }
        int renderType = adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType();
        map.put(EncryptedStrings.decryptString(new byte[]{}, 41), String.valueOf(renderType));
        map.put(StringDecoder.decryptString(new byte[]{}, 23), String.valueOf(orientation));

        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decryptString(new byte[]{}, 7), map),
                StringDecoder.decryptString(new byte[]{}, 194));
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportData.setSourceAppend(source);
        reportEvent(reportData);
    }

    public static void reportAdClick(final ADItemData adItemData, final Analysis analysis, final boolean shakeClick) {
        reportAdClick(adItemData, analysis, shakeClick, false);
    }

    public static void reportAdClick(final ADItemData adItemData, final Analysis analysis, final boolean shakeClick, boolean isQuickClick) {
        reportAdClick(adItemData, analysis, null, shakeClick, isQuickClick, "", -1);
    }

    public static void reportAdClick(ADItemData adItemData, Analysis analysis, ShakeData shakeData, boolean isQuickClick) {
        reportAdClick(adItemData, analysis, shakeData, isQuickClick, false, "", -1);
    }

    public static void reportAdShow(String source, String positionId, int errorCode, int code, int cnt, int secondToShow, long splitShowToReq) {
        Map<String, String> params = new HashMap<>();

        params.put(StringDecoder.decryptString(new byte[]{}, 176), EncryptedStrings.decryptString(new byte[]{}, 55));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 36), positionId);
        params.put(EncryptedStrings.decryptString(new byte[]{}, 236), String.valueOf(errorCode));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 30), String.valueOf(code));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 41), String.valueOf(cnt));
        params.put(StringDecoder.decryptString(new byte[]{}, 174), String.valueOf(secondToShow));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 249), source);
        params.put(EncryptedStrings.decryptString(new byte[]{}, 157), String.valueOf(splitShowToReq));

        ReportData reportData = new ReportData(ReportData.buildUrl(EncryptedStrings.decryptString(new byte[]{}, 200), params),
                StringDecoder.decryptString(new byte[]{}, 100));
        reportEvent(reportData);
    }

}
