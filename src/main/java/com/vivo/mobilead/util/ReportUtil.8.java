package com.vivo.mobilead.util;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.ReportManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cipher.cipher.cipher.strings.strings.StringDecoder;
import cipher.cipher.cipher.strings.strings.StringDecoder2;

public class ReportUtil {

    public static void reportPrivacyPolicyDialogShow(ADItemData itemData, String sourceAppend) {
        if (itemData == null) {
            return;
        }
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put(StringDecoder2.decryptString(new byte[]{}, 156), StringDecoder2.decryptString(new byte[]{}, 50));
        eventParams.put(StringDecoder2.decryptString(new byte[]{}, 196), itemData.getAdReportType());
        eventParams.put(StringDecoder.pageUrl(new byte[]{}, 126), itemData.getToken());
        eventParams.put(StringDecoder.pageUrl(new byte[]{}, 181), itemData.getAdId());
        eventParams.put(StringDecoder.pageUrl(new byte[]{}, 245), String.valueOf(itemData.getDspId()));
        if (itemData.getVideo() != null) {//视频id
            eventParams.put(StringDecoder.pageUrl(new byte[]{}, 6), itemData.getVideo().getVideoId());
        } else if (itemData.getAdMaterial() != null) {//物料id
            eventParams.put(StringDecoder2.decryptString(new byte[]{}, 141), itemData.getAdMaterial().getUuid());
        }
        eventParams.put(StringDecoder.pageUrl(new byte[]{}, 125), String.valueOf(itemData.getADMarkInfo().getRenderType()));

        ReportData shareReportData = new ReportData(ReportData.buildUrl(StringDecoder.pageUrl(new byte[]{}, 238), eventParams), StringDecoder.pageUrl(new byte[]{}, 13));
        shareReportData.setReqID(itemData.getRequestID());
        shareReportData.setSourceAppend(sourceAppend);
        shareReportData.setPosID(itemData.getPositionId());
        DBManager.getInstance().insertReportData(shareReportData);
        ReportManager.getInstance().sendRequest(shareReportData);
    }

    /**
     * 继续下载上报
     */
    public static void reportResumeDownload(ADItemData itemData, int status, String sourceAppend) {
        Map<String, String> builder = new HashMap<>();
        builder.put(StringDecoder2.decryptString(new byte[]{}, 229), StringDecoder.pageUrl(new byte[]{}, 106));
        builder.put(StringDecoder.pageUrl(new byte[]{}, 185), itemData.getAdReportType());
        builder.put(StringDecoder2.decryptString(new byte[]{}, 179), itemData.getToken());
        builder.put(StringDecoder2.decryptString(new byte[]{}, 124), itemData.getAdId());
        builder.put(StringDecoder.pageUrl(new byte[]{}, 231), String.valueOf(itemData.getDspId()));
        if (itemData.getVideo() != null) {
            builder.put(StringDecoder.pageUrl(new byte[]{}, 235), itemData.getVideo().getVideoId());
        } else if (itemData.getAdMaterial() != null) {
            builder.put(StringDecoder.pageUrl(new byte[]{}, 133), itemData.getAdMaterial().getUuid());
        }
        AppAdInfo appAdInfo = itemData.getNormalAppInfo();
        if (appAdInfo != null) {
            builder.put(StringDecoder.pageUrl(new byte[]{}, 193), String.valueOf(appAdInfo.getId()));
            builder.put(StringDecoder2.decryptString(new byte[]{}, 130), appAdInfo.getAppPackage());
        }
        builder.put(StringDecoder2.decryptString(new byte[]{}, 162), String.valueOf(status));
        builder.put(StringDecoder2.decryptString(new byte[]{}, 2), sourceAppend);

        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.pageUrl(new byte[]{}, 132), builder), StringDecoder2.decryptString(new byte[]{}, 48));
        reportData.setPosID(itemData.getPositionId());
        reportData.setReqID(itemData.getRequestID());
        reportEvent(reportData);
    }

    public static void reportRewardBannerOrRetainPopupShow(int imgType, int isCacheDsp, ADItemData itemData, String sourceAppend, String createSource,
                                                           String renderTemplate, int triggerPopBehavior) {
        if (itemData == null) {
            return;
        }

        Map<String, String> dataMap = new HashMap<>();
        if (imgType == 0) {
            dataMap.put(StringDecoder2.decryptString(new byte[]{}, 75), StringDecoder.pageUrl(new byte[]{}, 14));
        } else if (imgType == 1) {
            dataMap.put(StringDecoder2.decryptString(new byte[]{}, 47), StringDecoder2.decryptString(new byte[]{}, 158));
            dataMap.put(StringDecoder2.decryptString(new byte[]{}, 58), String.valueOf(isCacheDsp));
        }
        dataMap.put(StringDecoder.pageUrl(new byte[]{}, 24), createSource);
        dataMap.put(StringDecoder.pageUrl(new byte[]{}, 78), itemData.getToken());
        dataMap.put(StringDecoder2.decryptString(new byte[]{}, 131), itemData.getAdId());
        dataMap.put(StringDecoder.pageUrl(new byte[]{}, 210), triggerPopBehavior + "");

        if (itemData.getVideo() != null) {
            dataMap.put(StringDecoder.pageUrl(new byte[]{}, 93), itemData.getVideo().getVideoId());
        } else if (itemData.getAdMaterial() != null) {
            dataMap.put(StringDecoder.pageUrl(new byte[]{}, 75), itemData.getAdMaterial().getUuid());
        }
        dataMap.put(StringDecoder.pageUrl(new byte[]{}, 107), renderTemplate);
        dataMap.put(StringDecoder.pageUrl(new byte[]{}, 73), String.valueOf(itemData.getDspId()));

        //点击奖励样式设置
        if (itemData != null && itemData.getAdConfig() != null && itemData.getAdConfig().getClickRewardStyleList() != null) {
            List<RetentionPopWinStyleConfig> jumpStylesList = itemData.getAdConfig().getClickRewardStyleList();
            if (jumpStylesList != null && jumpStylesList.size() > 0) {
                RetentionPopWinStyleConfig jumpStyles = jumpStylesList.get(0);
                if (jumpStyles != null) {
                    int jumpType = jumpStyles.getTriggeringBehavior();
                    if (jumpType > 0 && itemData != null && itemData.getAdConfig() != null && itemData.getAdConfig().getClickRewardStyleType() == 1) {
                        if (imgType == 0) {
                            dataMap.put(StringDecoder.pageUrl(new byte[]{}, 28), String.valueOf(jumpType));
                        } else if (imgType == 1) {
                            dataMap.put(StringDecoder2.decryptString(new byte[]{}, 133), String.valueOf(10));
                        }
                    }
                }
            }
        }
        reportEvent(itemData.getRequestID(), itemData.getPositionId(), sourceAppend, null, dataMap);
    }

    /**
     * 广告唤起上报
     */
    public static void reportRpkAdDeepLink(ADItemData itemData, int clickType, String sourceAppend, int curPos, int totalDuration, String awakeType) {
        if (itemData == null) {
            return;
        }

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put(StringDecoder2.decryptString(new byte[]{}, 157), StringDecoder2.decryptString(new byte[]{}, 248));
        dataMap.put(StringDecoder.pageUrl(new byte[]{}, 204), awakeType);
        dataMap.put(StringDecoder2.decryptString(new byte[]{}, 227), itemData.getAdId());
        dataMap.put(StringDecoder.pageUrl(new byte[]{}, 90), itemData.getToken());

        int renderType = -1;
        if (itemData.getADMarkInfo() != null)
            renderType = itemData.getADMarkInfo().getRenderType();
        dataMap.put(StringDecoder2.decryptString(new byte[]{}, 100), String.valueOf(renderType));
        if (itemData.getVideo() != null) {
            dataMap.put(StringDecoder2.decryptString(new byte[]{}, 71), itemData.getVideo().getVideoId());
            dataMap.put(StringDecoder.pageUrl(new byte[]{}, 121), String.valueOf(curPos));
            dataMap.put(StringDecoder.pageUrl(new byte[]{}, 122), String.valueOf(totalDuration));
        } else if (itemData.getAdMaterial() != null) {
            dataMap.put(StringDecoder.pageUrl(new byte[]{}, 168), itemData.getAdMaterial().getUuid());
        }

        dataMap.put(StringDecoder.pageUrl(new byte[]{}, 3), String.valueOf(clickType));
        dataMap.put(StringDecoder2.decryptString(new byte[]{}, 249), String.valueOf(itemData.getDspId()));
        reportEvent(itemData.getRequestID(), itemData.getPositionId(), sourceAppend, null, dataMap);
    }

    /**
     * 开屏广告跳转的单独处理
     * @param link
     * @param floatingWindowData
     * @param status
     * @param itemData
     */
    public static void reportSplashAdLink(String link, String floatingWindowData, int status, ADItemData itemData) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put(StringDecoder2.decryptString(new byte[]{}, 167), StringDecoder2.decryptString(new byte[]{}, 52));
        dataMap.put(StringDecoder.pageUrl(new byte[]{}, 151), link);
        dataMap.put(StringDecoder.pageUrl(new byte[]{}, 98), String.valueOf(status));
        dataMap.put(StringDecoder.pageUrl(new byte[]{}, 90), floatingWindowData);
        if (itemData != null) {
            dataMap.put(StringDecoder.pageUrl(new byte[]{}, 112), itemData.getToken());
            dataMap.put(StringDecoder2.decryptString(new byte[]{}, 33), itemData.getAdId());
            dataMap.put(StringDecoder.pageUrl(new byte[]{}, 1), String.valueOf(itemData.getDspId()));
            if (itemData.getVideo() != null) {
                dataMap.put(StringDecoder2.decryptString(new byte[]{}, 194), itemData.getVideo().getVideoId());
            } else {
                AdMaterial adMaterial = itemData.getAdMaterial();
                if (adMaterial != null) {
                    dataMap.put(StringDecoder.pageUrl(new byte[]{}, 78), adMaterial.getUuid());
                }
            }
        }

        ReportData reportData = new ReportData(
                ReportData.buildUrl(StringDecoder2.decryptString(new byte[]{}, 68), dataMap), StringDecoder2.decryptString(new byte[]{}, 198));
        if (itemData != null) {
            reportData.setPosID(itemData.getPositionId());
            reportData.setReqID(itemData.getRequestID());
        }

        reportEvent(reportData);
    }

    /**
     * 开屏方向错误
     * @param sourceAppend
     */
    public static void reportSplashOrientationError(String sourceAppend) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put(StringDecoder2.decryptString(new byte[]{}, 100), StringDecoder2.decryptString(new byte[]{}, 30));
        dataMap.put(StringDecoder.pageUrl(new byte[]{}, 134), StringDecoder2.decryptString(new byte[]{}, 143));
        ReportData reportData = new ReportData(
                ReportData.buildUrl(StringDecoder.pageUrl(new byte[]{}, 61), dataMap), StringDecoder.pageUrl(new byte[]{}, 9));
        reportData.setSourceAppend(sourceAppend);
        reportEvent(reportData);
    }

    public static void reportStartDownload(ADItemData itemData, int clickType, int status, String sourceAppend) {
        if (itemData == null) {
            return;
        }

        Map<String, String> builder = new HashMap<>();
        builder.put(StringDecoder2.decryptString(new byte[]{}, 38), StringDecoder.pageUrl(new byte[]{}, 207));
        builder.put(StringDecoder2.decryptString(new byte[]{}, 98), itemData.getAdReportType());
        builder.put(StringDecoder2.decryptString(new byte[]{}, 62), itemData.getToken());
        builder.put(StringDecoder.pageUrl(new byte[]{}, 13), itemData.getAdId());
        builder.put(StringDecoder2.decryptString(new byte[]{}, 245), String.valueOf(itemData.getDspId()));
        AdMaterial adMaterial = itemData.getAdMaterial();
        Video videoInfo = itemData.getVideo();
        String materialId = "";
        if (videoInfo != null) {
            materialId = videoInfo.getVideoId();
        } else if (adMaterial != null) {
            materialId = adMaterial.getUuid();
        }
        builder.put(StringDecoder2.decryptString(new byte[]{}, 33), materialId);
        AppAdInfo appAdInfo = itemData.getNormalAppInfo();
        if (appAdInfo != null) {
            if (!TextUtils.isEmpty(appAdInfo.getAppPackage())) {
                builder.put(StringDecoder.pageUrl(new byte[]{}, 189), appAdInfo.getAppPackage());
            }
            builder.put(StringDecoder.pageUrl(new byte[]{}, 239), String.valueOf(appAdInfo.getId()));
        }
        builder.put(StringDecoder2.decryptString(new byte[]{}, 24), String.valueOf(clickType));
        builder.put(StringDecoder.pageUrl(new byte[]{}, 0), String.valueOf(status));
        builder.put(StringDecoder.pageUrl(new byte[]{}, 163), sourceAppend);

        reportEvent(itemData.getRequestID(), itemData.getPositionId(), null, null, builder);
    }
}
