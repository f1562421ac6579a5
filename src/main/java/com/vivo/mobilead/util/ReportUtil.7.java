package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;
import com.vivo.mobilead.video.VideoProxyManager;
import com.vivo.mobilead.videoproxy.SourceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import shield.shield.shield.strings.strings.StringDecoder;

// Builds and sends ad report events for app store opens, download pauses, player behaviour,
// praise and privacy policy dialog actions.
public class ReportUtil {
    public static void reportOpenAppStore(ADItemData data, int rt, int type, String dd, String sw) {
        if (null == data) {
            return;
        }
        Map<String, String> params = new HashMap<>();

        // 上报参数
        params.put(EncryptedStrings.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 15));
        params.put(StringDecoder.decode(new byte[]{}, 83), data.getAdReportType());
        params.put(EncryptedStrings.decode(new byte[]{}, 223), data.getAdId());
        params.put(EncryptedStrings.decode(new byte[]{}, 164), data.getToken());

        params.put(StringDecoder.decode(new byte[]{}, 32), String.valueOf(rt));
        // 上报素材类型
        params.put(EncryptedStrings.decode(new byte[]{}, 146), String.valueOf(data.getADMarkInfo().getRenderType()));


        if (null != data.getVideo()) {
            // 上报视频id
            params.put(StringDecoder.decode(new byte[]{}, 150), data.getVideo().getVideoId());
        } else {
            if (data.getAdMaterial() != null) {
                // 上报素材id
                params.put(EncryptedStrings.decode(new byte[]{}, 252), data.getAdMaterial().getUuid());
            }
        }


        params.put(EncryptedStrings.decode(new byte[]{}, 243), String.valueOf(type));
        params.put(StringDecoder.decode(new byte[]{}, 67), dd);

        // 生成URL
        String url = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 36), params);

        ReportData reportData = new ReportData(url, EncryptedStrings.decode(new byte[]{}, 6));
        reportData.setReqID(data.getRequestID());
        reportData.setSourceAppend(sw);
        reportData.setPosID(data.getPositionId());

        // 在发送之前首先插入数据库
        DBManager.getInstance().insertReportData(reportData);

        // 使用网络管理器的上报接口
        ReportManager.getInstance().sendRequest(reportData);

    }
    public static void reportPauseDownload(ADItemData itemData, String sw) {
        Map<String, String> params = new HashMap<>();

        params.put(EncryptedStrings.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 3));
        params.put(StringDecoder.decode(new byte[]{}, 229), itemData.getAdReportType());
        params.put(EncryptedStrings.decode(new byte[]{}, 84), itemData.getToken());
        params.put(StringDecoder.decode(new byte[]{}, 23), itemData.getAdId());
        // dspid 上报
        params.put(EncryptedStrings.decode(new byte[]{}, 143), String.valueOf(itemData.getDspId()));

        // 上报视频或者素材信息
        if (null != itemData.getVideo()) {
            params.put(EncryptedStrings.decode(new byte[]{}, 173), itemData.getVideo().getVideoId());
        } else {
            if (itemData.getAdMaterial() != null) {
                params.put(EncryptedStrings.decode(new byte[]{}, 131), itemData.getAdMaterial().getUuid());
            }
        }

        AppAdInfo appAdInfo = itemData.getNormalAppInfo();
        if (appAdInfo != null) {
            params.put(EncryptedStrings.decode(new byte[]{}, 23), String.valueOf(appAdInfo.getId()));
            params.put(EncryptedStrings.decode(new byte[]{}, 105), appAdInfo.getAppPackage());
        }

        params.put(EncryptedStrings.decode(new byte[]{}, 157), sw);

        // 生成URL
        String url = ReportData.buildUrl(EncryptedStrings.decode(new byte[]{}, 166), params);

        // 生成ReportData数据结构
        ReportData reportData = new ReportData(url, EncryptedStrings.decode(new byte[]{}, 161));
        reportData.setPosID(itemData.getPositionId());
        reportData.setReqID(itemData.getRequestID());

        reportEvent(reportData);

    }
    public static void reportPlayerBehavior(String url, String tn, String s, String url1, int t, String js, String posid, String reqId, List<Long> seekList) {
        Map<String, String> attachParams = new HashMap<>();
        if (null != seekList && seekList.size() > 0) {
            long total = 0;
            for (int i = 0; i < seekList.size(); i++) {
                total += seekList.get(i);
            }
            attachParams.put(StringDecoder.decode(new byte[]{}, 90), String.valueOf(total));
            attachParams.put(StringDecoder.decode(new byte[]{}, 111), String.valueOf(seekList.size()));
        }

        if(!TextUtils.isEmpty(url)){
            SourceInfo sourceInfo = VideoProxyManager.from().getVideoSourceInfo(url);
            if (null != sourceInfo) {

                boolean videoopt = FPSetting.getInstance().getVideoOptFlag() && !TextUtils
                        .isEmpty(VideoProxyManager.from().getProxyUrl(url));
                int opt;
                if (videoopt) {
                    opt = 1;
                } else {
                    opt = 0;
                }
                attachParams.put(EncryptedStrings.decode(new byte[]{}, 164), String.valueOf(opt));

                attachParams.put(EncryptedStrings.decode(new byte[]{}, 249), String.valueOf(sourceInfo.time));
                attachParams.put(StringDecoder.decode(new byte[]{}, 217), String.valueOf(sourceInfo.length));
                attachParams.put(StringDecoder.decode(new byte[]{}, 234), String.valueOf(sourceInfo.mime));
            }
        }

        attachParams.put(EncryptedStrings.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 13));
        attachParams.put(EncryptedStrings.decode(new byte[]{}, 43), url);
        attachParams.put(EncryptedStrings.decode(new byte[]{}, 22), tn);
        attachParams.put(StringDecoder.decode(new byte[]{}, 227), s);
        attachParams.put(EncryptedStrings.decode(new byte[]{}, 99), url1);
        attachParams.put(StringDecoder.decode(new byte[]{}, 199), "" + t);
        attachParams.put(EncryptedStrings.decode(new byte[]{}, 217), js);

        reportEvent(reqId, posid, null, null, attachParams);
    }
    public static void reportPraise(ADItemData itemData, String feedbackId, String sourceAppend) {
        if (null == itemData || TextUtils.isEmpty(feedbackId)) {
            return;
        }
        ThreadUtils.reportExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Map<String, String> params = new HashMap<>();
                params.put(EncryptedStrings.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 26));
                params.put(EncryptedStrings.decode(new byte[]{}, 197), itemData.getAdReportType());
                params.put(StringDecoder.decode(new byte[]{}, 253), itemData.getToken());
                params.put(StringDecoder.decode(new byte[]{}, 121), itemData.getAdId());
                // dspid 上报
                params.put(EncryptedStrings.decode(new byte[]{}, 135), String.valueOf(itemData.getDspId()));
                params.put(EncryptedStrings.decode(new byte[]{}, 48), feedbackId);

                int renderType = itemData.getADMarkInfo() == null ? -1 : itemData.getADMarkInfo().getRenderType();
                // 上报素材类型
                params.put(EncryptedStrings.decode(new byte[]{}, 186), String.valueOf(renderType));

                if (null != itemData.getVideo()) {
                    // 上报视频id
                    params.put(EncryptedStrings.decode(new byte[]{}, 45), itemData.getVideo() != null ? itemData.getVideo().getVideoId() : "");
                } else {
                    // 上报素材id
                    params.put(StringDecoder.decode(new byte[]{}, 8), itemData.getAdMaterial() != null ? itemData.getAdMaterial().getUuid() : "");
                }

                ReportUtil.reportEvent(itemData.getRequestID(), itemData.getPositionId(), sourceAppend, null, params);
            }
        });
    }
    public static void reportPrivacyPolicyDialogClick(ADItemData data, String sw) {
        if (null == data) {
            return;
        }
        Map<String, String> params = new HashMap<>();

        // 上报参数
        params.put(StringDecoder.decode(new byte[]{}, 57), EncryptedStrings.decode(new byte[]{}, 132));
        params.put(StringDecoder.decode(new byte[]{}, 222), data.getAdReportType());
        params.put(EncryptedStrings.decode(new byte[]{}, 46), data.getToken());
        params.put(StringDecoder.decode(new byte[]{}, 164), data.getAdId());
        params.put(EncryptedStrings.decode(new byte[]{}, 125), String.valueOf(data.getDspId()));
        if (null != data.getVideo()) {
            // 上报视频id
            params.put(StringDecoder.decode(new byte[]{}, 178), data.getVideo().getVideoId());
        } else {
            if (data.getAdMaterial() != null) {
                // 上报素材id
                params.put(EncryptedStrings.decode(new byte[]{}, 8), data.getAdMaterial().getUuid());
            }
        }

        params.put(StringDecoder.decode(new byte[]{}, 196), String.valueOf(data.getADMarkInfo().getRenderType()));

        // 生成URL
        String url = ReportData.buildUrl(EncryptedStrings.decode(new byte[]{}, 190), params);

        ReportData reportData = new ReportData(url, StringDecoder.decode(new byte[]{}, 220));
        reportData.setReqID(data.getRequestID());
        reportData.setSourceAppend(sw);
        reportData.setPosID(data.getPositionId());

        // 在发送之前首先插入数据库
        DBManager.getInstance().insertReportData(reportData);

        // 使用网络管理器的上报接口
        ReportManager.getInstance().sendRequest(reportData);

    }
    public static void reportPrivacyPolicyDialogClose(ADItemData data, String sw) {
        if (null == data) {
            return;
        }
        Map<String, String> params = new HashMap<>();

        // 上报参数
        params.put(StringDecoder.decode(new byte[]{}, 87), EncryptedStrings.decode(new byte[]{}, 161));
        params.put(EncryptedStrings.decode(new byte[]{}, 217), data.getAdReportType());
        params.put(EncryptedStrings.decode(new byte[]{}, 217), data.getToken());
        params.put(EncryptedStrings.decode(new byte[]{}, 103), data.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 197), String.valueOf(data.getDspId()));
        if (null != data.getVideo()) {
            // 上报视频id
            params.put(EncryptedStrings.decode(new byte[]{}, 74), data.getVideo().getVideoId());
        } else {
            if (data.getAdMaterial() != null) {
                // 上报素材id
                params.put(StringDecoder.decode(new byte[]{}, 121), data.getAdMaterial().getUuid());
            }
        }

        params.put(EncryptedStrings.decode(new byte[]{}, 18), String.valueOf(data.getADMarkInfo().getRenderType()));

        // 生成URL
        String url = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 47), params);

        ReportData reportData = new ReportData(url, StringDecoder.decode(new byte[]{}, 95));
        reportData.setReqID(data.getRequestID());
        reportData.setSourceAppend(sw);
        reportData.setPosID(data.getPositionId());

        // 在发送之前首先插入数据库
        DBManager.getInstance().insertReportData(reportData);

        // 使用网络管理器的上报接口
        ReportManager.getInstance().sendRequest(reportData);
    }
}
