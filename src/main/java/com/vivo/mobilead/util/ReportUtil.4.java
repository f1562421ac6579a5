package com.vivo.mobilead.util;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.Video;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import strings.strings.strings.cipher.cipher.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class ReportUtil {

    public static void reportAdSkip(ADItemData item, long playTime, int createType, String errorMsg, String sourceAppend) {
        if (item == null) {
            return;
        }
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 100), StringDecoder.decryptString(new byte[]{}, 118));
        reportParams.put(StringDecoder.decryptString(new byte[]{}, 230), String.valueOf(errorMsg));
        reportParams.put(StringDecoder.decryptString(new byte[]{}, 102), item.getAdId());
        if (item.getAdMaterial() != null) {
            reportParams.put(StringDecoder.decryptString(new byte[]{}, 118), item.getAdMaterial().getUuid());
        }
        reportParams.put(StringDecoder.decryptString(new byte[]{}, 88), String.valueOf(item.getLoadTimestamp()));
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 5), String.valueOf(playTime));
        reportParams.put(StringDecoder.decryptString(new byte[]{}, 245), String.valueOf(item.getDspId()));
        reportParams.put(StringDecoder.decryptString(new byte[]{}, 182), item.getToken());
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 20), String.valueOf(createType));
        reportParams.put(StringDecoder.decryptString(new byte[]{}, 112), String.valueOf(System.currentTimeMillis() - item.getAdExposureTime()));
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 20), String.valueOf(System.currentTimeMillis() - splitReqTime(item.getRequestID())));

        String reportUrl = ReportData.buildUrl(StringDecoder.decryptString(new byte[]{}, 68), reportParams);
        ReportData reportData = new ReportData(reportUrl, EncryptedStrings.decryptString(new byte[]{}, 249));
        reportData.setReqID(item.getRequestID());
        reportData.setSourceAppend(sourceAppend);
        reportEvent(reportData);
    }

    public static void reportAdThirdPartyEvent(ADItemData item, Constants.AdEventType adEventType, String errMsg) {
        ThirdReportUtil.reportAdThirdPartyEvent(item, adEventType, -999, -999, -999, -999, -999, -999, -999, -999, errMsg, null);
    }

    public static void reportAppHome(ADItemData item, String sourceAppend, String reportSourceType, String ssp, String clickArea) {

        if (item == null) {
            return;
        }
        Deeplink deeplink = item.getNormalDeeplink();
        int isHome = (deeplink != null && 1 == deeplink.getStatus()) ? 1 : 0;
        boolean isVideo;
        AdMaterial adMaterial = item.getAdMaterial();
        Video video = item.getVideo();
        String videoId = adMaterial == null ? "" : adMaterial.getUuid();
        isVideo = video != null;
        if (isVideo) {
            videoId = video.getVideoId();
        }

        Map<String, String> reportParams = new HashMap<>();
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 58), StringDecoder.decryptString(new byte[]{}, 198));
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 120), item.getAdReportType());
        reportParams.put(StringDecoder.decryptString(new byte[]{}, 234), reportSourceType);
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 104), item.getToken());
        reportParams.put(StringDecoder.decryptString(new byte[]{}, 101), item.getAdId());
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 172), videoId);
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 174), String.valueOf(item.getAdStyle()));
        reportParams.put(StringDecoder.decryptString(new byte[]{}, 233), String.valueOf(isHome));
        reportParams.put(StringDecoder.decryptString(new byte[]{}, 49), ssp);
        reportParams.put(StringDecoder.decryptString(new byte[]{}, 211), clickArea);

        reportEvent(item.getRequestID(), item.getPositionId(), sourceAppend, null, reportParams);
    }

    public static void reportApplist() {

        if (SystemUtils.isVivoPhone()) {
            return;
        }

        if (PkgUtil.isTimeout() && PkgUtil.isCanUseAppList()) {
            PkgUtil.saveAppListTime(System.currentTimeMillis());

            WorkerThread.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    if (VivoAdHelper.from().getContext() == null) {
                        return;
                    }
                    Map<String, String> reportParams = new HashMap<>();
                    reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 121), EncryptedStrings.decryptString(new byte[]{}, 128));
                    reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 76), PkgUtil.getPkgs(VivoAdHelper.from().getContext()));

                    reportEvent(null, null, null, null, reportParams);
                }
            });

        }

    }

    public static void reportBidResult(ADItemData item, int result, int clearPrice, int rank, String auctionId) {

        if (item == null) {
            return;
        }

        String noticeURL = item.getNoticeUrl();
        if (!TextUtils.isEmpty(noticeURL)) {

            Map<String, String> reportParams = new HashMap<>();
            reportParams.put(StringDecoder.decryptString(new byte[]{}, 100), StringDecoder.decryptString(new byte[]{}, 239));
            reportParams.put(StringDecoder.decryptString(new byte[]{}, 136), item.getAdReportType());
            reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 178), item.getToken());
            reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 255), item.getAdId());
            reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 168), String.valueOf(item.getDspId()));

            if (!TextUtils.isEmpty(item.getDealId())) {
                reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 72), String.valueOf(item.getDealId()));
            }

            int renderType = item.getADMarkInfo() == null ? -1 : item.getADMarkInfo().getRenderType();
            reportParams.put(StringDecoder.decryptString(new byte[]{}, 79), String.valueOf(renderType));
            if (item.getVideo() != null) {
                reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 92), item.getVideo().getVideoId());
            } else if (item.getAdMaterial() != null) {
                reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 145), item.getAdMaterial().getUuid());
            }

            if (result == 1) {
                reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 205), StringDecoder.decryptString(new byte[]{}, 63));

                if (item.getBidMode() == 2) {
                    reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 232), String.valueOf(clearPrice));
                } else {
                    reportParams.put(StringDecoder.decryptString(new byte[]{}, 160), String.valueOf(item.getPrice()));
                }

                if (item.getBidMode() == 2 && (clearPrice <= 0 || clearPrice > item.getPrice())) {
                    reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 46), String.valueOf(10001));
                }

            } else {
                reportParams.put(StringDecoder.decryptString(new byte[]{}, 134), EncryptedStrings.decryptString(new byte[]{}, 147));
                reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 217), String.valueOf(rank < 1 || rank > 3 ? 10001 : rank));
                reportParams.put(StringDecoder.decryptString(new byte[]{}, 143), String.valueOf(clearPrice));
            }

            reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 166), String.valueOf(item.getPrice()));
            reportEvent(item.getRequestID(), item.getPositionId(), auctionId, null, reportParams);
        }
    }

    public static void reportBidResultForServer(ADItemData item, int result, int clearPrice, int rank, String auctionId) {

        if (item == null) {
            return;
        }

        String noticeURL = item.getNoticeUrl();
        if (TextUtils.isEmpty(noticeURL)) {
            return;
        }

        String url = noticeURL;

        if (result != 1) {

            if (url.contains(EncryptedStrings.decryptString(new byte[]{}, 160))) {

                rank = rank < 1 || rank > 3 ? 10001 : rank;
                url = url.replace(StringDecoder.decryptString(new byte[]{}, 20), HttpUtils.paramsEncode(String.valueOf(rank)));
            }
        } else {

            if (item.getBidMode() == 2 && (clearPrice <= 0 || clearPrice > item.getPrice())) {

                if (url.contains(EncryptedStrings.decryptString(new byte[]{}, 152))) {

                    url = url.replace(StringDecoder.decryptString(new byte[]{}, 80), HttpUtils.paramsEncode(String.valueOf(10001)));

                }
            }
        }

        if (url.contains(EncryptedStrings.decryptString(new byte[]{}, 210))) {

            url = url.replace(StringDecoder.decryptString(new byte[]{}, 93), HttpUtils.paramsEncode(String.valueOf(clearPrice)));
        }

        ReportData reportData = new ReportData(url, StringDecoder.decryptString(new byte[]{}, 100));
        reportData.setLevel(1);
        reportData.setIsThirdReport(1);
        reportData.setSourceAppend(auctionId);
        reportData.setReportType(Constants.AdEventType.SHOW);
        reportEvent(reportData);
    }

    public static void reportCompleteDownload(ADItemData item, int downloadResult, int errorCode, String clickArea) {

        if (item == null) {
            return;
        }

        Map<String, String> reportParams = new HashMap<>();
        reportParams.put(StringDecoder.decryptString(new byte[]{}, 25), EncryptedStrings.decryptString(new byte[]{}, 233));
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 187), item.getAdReportType());
        reportParams.put(StringDecoder.decryptString(new byte[]{}, 121), item.getToken());
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 108), item.getAdId());
        reportParams.put(StringDecoder.decryptString(new byte[]{}, 152), String.valueOf(item.getDspId()));

        AdMaterial adMaterial = item.getAdMaterial();
        Video video = item.getVideo();
        String videoId;

        boolean isVideo = video != null;
        if (adMaterial != null) {
            videoId = adMaterial.getUuid();
        } else {
            videoId = "";
        }

        if (isVideo) {
            videoId = video.getVideoId();
        }

        reportParams.put(StringDecoder.decryptString(new byte[]{}, 125), videoId);
        AppAdInfo appAdInfo = item.getNormalAppInfo();
        if (appAdInfo != null) {
            if (!TextUtils.isEmpty(appAdInfo.getAppPackage())) {
                reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 118), appAdInfo.getAppPackage());
            }
            reportParams.put(StringDecoder.decryptString(new byte[]{}, 69), String.valueOf(appAdInfo.getId()));
        }

        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 101), String.valueOf(downloadResult));
        if (downloadResult == 0) {
            reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 141), String.valueOf(errorCode));
        }
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 89), clickArea);
        reportEvent(item.getRequestID(), item.getPositionId(), null, null, reportParams);
    }

    public static void reportCompleteInstall(ADItemData item, int installResult) {

        if (item == null) {
            return;
        }

        Map<String, String> reportParams = new HashMap<>();
        reportParams.put(StringDecoder.decryptString(new byte[]{}, 9), EncryptedStrings.decryptString(new byte[]{}, 97));
        reportParams.put(StringDecoder.decryptString(new byte[]{}, 112), item.getAdReportType());
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 175), item.getToken());
        reportParams.put(StringDecoder.decryptString(new byte[]{}, 94), item.getAdId());
        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 76), String.valueOf(item.getDspId()));

        AdMaterial adMaterial = item.getAdMaterial();
        Video video = item.getVideo();
        String videoId;

        boolean isVideo = video != null;
        if (adMaterial != null) {
            videoId = adMaterial.getUuid();
        } else {
            videoId = "";
        }

        if (isVideo) {
            videoId = video.getVideoId();
        }

        reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 158), videoId);
        AppAdInfo appAdInfo = item.getNormalAppInfo();
        if (appAdInfo != null) {
            if (!TextUtils.isEmpty(appAdInfo.getAppPackage())) {
                reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 35), appAdInfo.getAppPackage());
            }
            reportParams.put(EncryptedStrings.decryptString(new byte[]{}, 3), String.valueOf(appAdInfo.getId()));
        }

        reportParams.put(StringDecoder.decryptString(new byte[]{}, 43), String.valueOf(installResult));
        reportEvent(item.getRequestID(), item.getPositionId(), null, null, reportParams);
    }

}
