/*
 * Reports ad lifecycle events: material expiry, ad close, request start, request failure and
 * request success. Each public method collects string key/value pairs in a HashMap and passes them
 * to `reportEvent`. `reportEvent` builds a URL from the map and wraps it in a ReportData with the
 * request id, position id and SDK source, plus optional JSON details. It stores the record through
 * DBManager and then hands it to ReportManager to send. Only `reportAdRequest` does this work on a
 * worker thread; the other methods run on the caller's thread.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.db.ReportParam;
import com.vivo.mobilead.manager.ReportManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * Describe: 上报辅助的工具类
 *  */
public class ReportHelper {

    private static final String TAG = null;


    /**
     * Does nothing when itemData is null. Only one material identifier is sent: the video id if a
     * video is present, otherwise the AdMaterial uuid. No JSON details are attached.
     */
    public static void materialExpired(ADItemData itemData, String materialType, String sdkImpl) {
        if (itemData == null) {
            return;
        }
        Map<String, String> paramValue = new HashMap<String, String>();
        paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 207), StringDecoder.pageUrl(new byte[]{}, 105));
        paramValue.put(StringDecoder.pageUrl(new byte[]{}, 18), materialType);
        paramValue.put(StringDecoder.pageUrl(new byte[]{}, 127), itemData.getAdId());
        paramValue.put(StringDecoder.pageUrl(new byte[]{}, 23), itemData.getToken());
        if (itemData.getVideo() != null) {
            paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 51), itemData.getVideo().getVideoId());
        } else {
            paramValue.put(StringDecoder.pageUrl(new byte[]{}, 118), itemData.getAdMaterial().getUuid());
        }

        reportEvent(itemData.getRequestID(), itemData.getPositionId(), sdkImpl, null, paramValue);
    }

    /**
     * Does nothing when itemData is null. The map always includes the ad id, token, render type,
     * DSP id and closeSource. For video ads, closeType is always recorded. For closeType 1 the
     * play duration and a fixed flag are added, so closeType 1 with playDuration 12 adds "12". Any
     * other closeType adds a different fixed pair instead. Ads without video send the AdMaterial
     * uuid in place of the video fields.
     */
    public static void reportAdClosed(ADItemData itemData, String sdkImpl, String adType, int closeType, int playDuration,int closeSource) {
        if (itemData == null) {
            return;
        }
        Map<String, String> paramValue = new HashMap<String, String>();
        paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 101), StringDecoder.pageUrl(new byte[]{}, 196));
        paramValue.put(StringDecoder.pageUrl(new byte[]{}, 121), adType);
        paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 242), itemData.getAdId());
        paramValue.put(StringDecoder.pageUrl(new byte[]{}, 3), itemData.getToken());
        paramValue.put(StringDecoder.pageUrl(new byte[]{}, 170), String.valueOf(itemData.getADMarkInfo().getRenderType()));
        if (itemData.getVideo() != null) {
            if(closeType == 1){
                paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 170), String.valueOf(playDuration));
                paramValue.put(StringDecoder.pageUrl(new byte[]{}, 117), StringDecoder.pageUrl(new byte[]{}, 192));
            }else{
                paramValue.put(StringDecoder.pageUrl(new byte[]{}, 204), EncryptedStrings.decryptString(new byte[]{}, 69));
            }
            paramValue.put(StringDecoder.pageUrl(new byte[]{}, 182), String.valueOf(closeType));
            paramValue.put(StringDecoder.pageUrl(new byte[]{}, 150), itemData.getVideo().getVideoId());
        } else {
            paramValue.put(StringDecoder.pageUrl(new byte[]{}, 83), itemData.getAdMaterial().getUuid());
        }
        paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 208),String.valueOf(itemData.getDspId()));
        paramValue.put(StringDecoder.pageUrl(new byte[]{}, 76),String.valueOf(closeSource));
        reportEvent(itemData.getRequestID(), itemData.getPositionId(), sdkImpl, null, paramValue);
    }

    /**
     * 广告拉取开始
     *
     * @param requestID        请求 id
     * @param positionId       广告位 id
     * @param sourceAppend     sdk 实现
     * @param interfaceVersion 传输协议版本
     */
    public static void reportAdRequest(final String adReportType, final String requestID, final String positionId, final String sourceAppend, final int orientation, int reqType,int interfaceVersion, int adSdk,int materialType) {
        // The map building, database insert and send all run through WorkerThread.runExecute, so
        // the caller returns at once. The parameters are captured by the anonymous Runnable.
        WorkerThread.runExecute(new Runnable() {
            @Override
            public void run() {

                Map<String, String> paramValue = new HashMap<String, String>();
                paramValue.put(StringDecoder.pageUrl(new byte[]{}, 150), StringDecoder.pageUrl(new byte[]{}, 221));
                paramValue.put(StringDecoder.pageUrl(new byte[]{}, 4), "" + interfaceVersion);
                paramValue.put(StringDecoder.pageUrl(new byte[]{}, 106), adReportType);
                paramValue.put(StringDecoder.pageUrl(new byte[]{}, 172), String.valueOf(reqType));
                paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 85), String.valueOf(adSdk));
                paramValue.put(StringDecoder.pageUrl(new byte[]{}, 11), String.valueOf(PrivacyHelper.from().getDefaultConfig()));
                paramValue.put(StringDecoder.pageUrl(new byte[]{},71),String.valueOf(materialType));
                // An orientation of -1 leaves the orientation entry out. Any other value is sent
                // as the number followed by a decoded suffix; for example, 1 becomes "1" plus that
                // suffix.
                if(orientation != -1){
                    paramValue.put(StringDecoder.pageUrl(new byte[]{},174),orientation + StringDecoder.pageUrl(new byte[]{},4));
                }
                ReportHelper.reportEvent(requestID, positionId, sourceAppend, null, paramValue);
            }
        });
    }


    /**
     * 广告拉取结果
     */
    public static void reportAdRequestFailed(AdError error, String adType, String sdkImpl, String failType, int dspId, int dspNum, int isFinish, int startLoadTime,int currentRetry) {
        // The error object is dereferenced for ids, code and message, so it must not be null. Its
        // request id becomes the report's request id.
        Map<String, String> paramValue = new HashMap<String, String>();
        paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 227), StringDecoder.pageUrl(new byte[]{}, 66));
        paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 126), failType);
        paramValue.put(StringDecoder.pageUrl(new byte[]{}, 10), "" + isFinish);

        // This field is fixed at 2 here, while the success report puts 1 under its own key.
        paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 230), String.valueOf(2));
        paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 5), error.getADID());
        paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 38), error.getMaterialsIDs());
        paramValue.put(StringDecoder.pageUrl(new byte[]{}, 21), String.valueOf(dspNum));
        paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 199), "" + error.getErrorCode());
        paramValue.put(StringDecoder.pageUrl(new byte[]{}, 241), String.valueOf(startLoadTime));
        paramValue.put(StringDecoder.pageUrl(new byte[]{}, 22), String.valueOf(currentRetry));

        // The DSP id is added only when failType equals one specific decoded value; other failure
        // types omit it.
        if (StringDecoder.pageUrl(new byte[]{}, 189).equals(failType)) {
            paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 235), String.valueOf(dspId));
        }

        // The details object always carries code -99, and the error message as the reason.
        ReportParam param = new ReportParam();
        param.setSource(EncryptedStrings.decryptString(new byte[]{}, 106));
        param.setCode(String.valueOf(-99));
        param.setStatus(EncryptedStrings.decryptString(new byte[]{}, 162));
        param.setReason(error.getErrorMsg());

        // The adType argument is passed in the position-id slot of reportEvent, so it becomes the
        // report's position id.
        reportEvent(error.getRequestId(), adType, sdkImpl, param.toJsonObject(), paramValue);
    }

    /**
     * 广告拉取结果
     */
    public static void reportAdRequestSuccess(ADItemData itemData, String adType, String sdkImpl, int dspNum, int dspId, int isFinish, int startLoadTime,int transverse) {
        if (itemData == null) {
            return;
        }
        String card_id = "";
        String code_id = "";
        String reqId = "";
        String token = "";

        if (itemData != null) {
            card_id = itemData.getAdId();
            AdMaterial material = itemData.getAdMaterial();
            code_id = card_id;
            if (material != null) {
                code_id = material.getUuid();
            }
            Video video = itemData.getVideo();
            if (video != null) {
                code_id = video.getVideoId();
            }
            reqId = itemData.getRequestID();
            token = itemData.getToken();
        }

        VADLog.d(StringDecoder.pageUrl(new byte[]{}, 164), EncryptedStrings.decryptString(new byte[]{}, 191) + card_id);

        Map<String, String> paramValue = new HashMap<String, String>();
        paramValue.put(StringDecoder.pageUrl(new byte[]{}, 129), EncryptedStrings.decryptString(new byte[]{}, 75));
        paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 37), "" + isFinish);
        paramValue.put(StringDecoder.pageUrl(new byte[]{}, 153), adType);

        paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 11), String.valueOf(1));
        paramValue.put(StringDecoder.pageUrl(new byte[]{}, 38), card_id);
        paramValue.put(StringDecoder.pageUrl(new byte[]{}, 104), code_id);
        paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 150), token);
        paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 103), String.valueOf(dspId));
        paramValue.put(EncryptedStrings.decryptString(new byte[]{},185), String.valueOf(startLoadTime));
        paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 216), String.valueOf(transverse));
        // The DSP count is added only for the two ad types compared here.
        if (StringDecoder.pageUrl(new byte[]{}, 246).equals(adType) ||
                StringDecoder.pageUrl(new byte[]{}, 142).equals(adType)) {
            paramValue.put(EncryptedStrings.decryptString(new byte[]{}, 55), String.valueOf(dspNum));
        }

        if (itemData != null) {
            paramValue.put(StringDecoder.pageUrl(new byte[]{}, 236), String.valueOf(itemData.getDspId()));
        }

        // The same map is passed to ADECommerceMarkUtils before the URL is built, so any entries
        // it adds are sent with this report.
        ADECommerceMarkUtils.putReportECommercel(itemData, paramValue);

        // The success details carry code -99, status "1" and an empty reason.
        ReportParam param = new ReportParam();
        param.setSource(StringDecoder.pageUrl(new byte[]{}, 150));
        param.setCode(String.valueOf(-99));
        param.setStatus(String.valueOf(1));
        param.setReason("");

        reportEvent(reqId, itemData.getPositionId(), sdkImpl, param.toJsonObject(), paramValue);
    }

    /**
     * The adId parameter is stored as the position id. The URL is the decoded base with paramValue
     * encoded by ReportData.buildUrl, so keys added after this point are not sent. When obj is
     * null, no result details are set. The record is inserted into the database before it is
     * passed to ReportManager.sendRequest.
     */
    private static void reportEvent(String reqId, String adId, String sdkImpl, JSONObject obj, Map<String, String> paramValue) {
        String url = ReportData.buildUrl(EncryptedStrings.decryptString(new byte[]{}, 29), paramValue);
        ReportData reportData = new ReportData(url, EncryptedStrings.decryptString(new byte[]{}, 71));
        reportData.setReqID(reqId);
        reportData.setSourceAppend(sdkImpl);
        reportData.setPosID(adId);
        if (obj != null) {
            reportData.setResultDetails(obj.toString());
        }
        DBManager.getInstance().insertReportData(reportData);
        ReportManager.getInstance().sendRequest(reportData);
    }

}
