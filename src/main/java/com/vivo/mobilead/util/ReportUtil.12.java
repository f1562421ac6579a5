package com.vivo.mobilead.util;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.model.Video;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.db.ReportParam;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import guard.guard.guard.text.text.StringDecoder;
import guard.guard.guard.text.text.StringDecoder2;

public class ReportUtil {

    public static void reportWebViewDownload(ADItemData adItemData, String eventID, int downloadType) {
        if (null == adItemData) {
            return;
        }
        String linkUrl;
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decryptString(new byte[]{}, 196), StringDecoder2.decryptString(new byte[]{}, 63));
        params.put(StringDecoder.decryptString(new byte[]{}, 203), adItemData.getAdReportType());
        params.put(StringDecoder.decryptString(new byte[]{}, 148), String.valueOf(downloadType));
        params.put(StringDecoder.decryptString(new byte[]{}, 39), adItemData.getToken());
        params.put(StringDecoder.decryptString(new byte[]{}, 70), adItemData.getAdId());
        StyleData data = adItemData.getStyleData();
        if (adItemData.getAdStyle() == 5 || adItemData.getAdStyle() == 12) {
            linkUrl = adItemData.getLinkUrl();
            params.put(StringDecoder2.decryptString(new byte[]{}, 131), linkUrl);
        } else {
            if (null != data) {
                linkUrl = data.getH5WidgetUrl();
                params.put(StringDecoder2.decryptString(new byte[]{}, 111), linkUrl);
            }
        }
        params.put(StringDecoder2.decryptString(new byte[]{}, 134), String.valueOf(adItemData.getDspId()));
        int renderType = null == adItemData.getADMarkInfo() ? -1 : adItemData.getADMarkInfo().getRenderType();
        params.put(StringDecoder2.decryptString(new byte[]{}, 155), String.valueOf(renderType));

        if (adItemData.getVideo() != null) {
            params.put(StringDecoder.decryptString(new byte[]{}, 73), adItemData.getVideo().getVideoId());
        } else if (adItemData.getAdMaterial() != null) {
            params.put(StringDecoder2.decryptString(new byte[]{}, 84), adItemData.getAdMaterial().getUuid());
        }

        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), eventID, null, params);
    }

    public static void reportWxReq(final ADItemData itemData, final int status, final int erroCode, final String failReason, final String sourceAppend, final int scene, final int dfrom, final String adType) {
        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (null == itemData) {
                    return;
                }
                Map<String, String> params = new HashMap<>();

                params.put(StringDecoder.decryptString(new byte[]{}, 179), StringDecoder.decryptString(new byte[]{}, 88));
                params.put(StringDecoder.decryptString(new byte[]{}, 197), adType);
                params.put(StringDecoder2.decryptString(new byte[]{}, 217), itemData.getAdId());
                params.put(StringDecoder2.decryptString(new byte[]{}, 4), itemData.getToken());
                int renderType = null == itemData.getADMarkInfo() ? -1 : itemData.getADMarkInfo().getRenderType();
                params.put(StringDecoder2.decryptString(new byte[]{}, 78), String.valueOf(renderType));
                if (itemData.getVideo() != null) {
                    params.put(StringDecoder.decryptString(new byte[]{}, 134), itemData.getVideo().getVideoId());
                    params.put(StringDecoder2.decryptString(new byte[]{}, 215), String.valueOf(scene));
                    params.put(StringDecoder.decryptString(new byte[]{}, 206), String.valueOf(dfrom));
                } else {
                    if (itemData.getAdMaterial() != null) {
                        params.put(StringDecoder.decryptString(new byte[]{}, 169), itemData.getAdMaterial().getUuid());
                    }

                }
                // 如果不是vivo设备去获取安装状态
                if (!SystemUtils.isVivoPhone()) {
                    if (itemData.getNormalAppInfo() != null && !TextUtils.isEmpty(itemData.getNormalAppInfo().getAppPackage())) {
                        params.put(StringDecoder2.decryptString(new byte[]{}, 97), String.valueOf(PkgUtil.getInstallStatus(VivoAdHelper.from().getContext(), itemData.getNormalAppInfo().getAppPackage())));
                    }
                }
                // 是否拉起成功
                params.put(StringDecoder2.decryptString(new byte[]{}, 39), String.valueOf(status));
                params.put(StringDecoder.decryptString(new byte[]{}, 248), String.valueOf(itemData.getDspId()));
                Deeplink deeplink = itemData.getNormalDeeplink();
                if (1 == status) { // 异常
                    String deepLink = deeplink != null ? deeplink.getUrl() : "";
                    params.put(StringDecoder2.decryptString(new byte[]{}, 38), deepLink);
                    params.put(StringDecoder.decryptString(new byte[]{}, 87), failReason);
                    params.put(StringDecoder2.decryptString(new byte[]{}, 132), erroCode + "");
                }

                reportEvent(itemData.getRequestID(), itemData.getPositionId(), sourceAppend, null, params);
            }
        });
    }

    public static void reportZkDownLoad(ADItemData adItemData, String postionId, String source, long durationTime, long downLoadTime, String apkMD5, int result) {
        if (null != adItemData) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(StringDecoder2.decryptString(new byte[]{}, 187), StringDecoder2.decryptString(new byte[]{}, 89));
                params.put(StringDecoder.decryptString(new byte[]{}, 78), postionId);
                params.put(StringDecoder.decryptString(new byte[]{}, 104), String.valueOf(result));
                if (1 == result) {
                    params.put(StringDecoder2.decryptString(new byte[]{}, 18), "" + durationTime);
                    params.put(StringDecoder.decryptString(new byte[]{}, 207), "" + downLoadTime);
                }
                params.put(StringDecoder2.decryptString(new byte[]{}, 5), String.valueOf(adItemData.getMaterialType()));
                params.put(StringDecoder.decryptString(new byte[]{}, 71), apkMD5);
                params.put(StringDecoder.decryptString(new byte[]{}, 151), source);

                String url = ReportData.buildUrl(StringDecoder2.decryptString(new byte[]{}, 82), params);
                ReportData reportData = new ReportData(url, StringDecoder2.decryptString(new byte[]{}, 253));
                reportData.setPosID(adItemData.getPositionId());
                reportData.setReqID(adItemData.getRequestID());
                reportEvent(reportData);
            } catch (Exception e) {
            }
        }
    }

    public static void reportZkRender(ADItemData adItemData, String postionId, String source, String gener, int clickType, int result) {
        if (null != adItemData) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(StringDecoder.decryptString(new byte[]{}, 198), StringDecoder2.decryptString(new byte[]{}, 249));
                params.put(StringDecoder2.decryptString(new byte[]{}, 206), postionId);
                params.put(StringDecoder.decryptString(new byte[]{}, 86), gener);
                params.put(StringDecoder2.decryptString(new byte[]{}, 195), source);
                params.put(StringDecoder2.decryptString(new byte[]{}, 13), String.valueOf(clickType));
                if (clickType == 0) {
                    params.put(StringDecoder.decryptString(new byte[]{}, 61), String.valueOf(result));
                }
                params.put(StringDecoder2.decryptString(new byte[]{}, 207), String.valueOf(adItemData.getMaterialType()));
                String url = ReportData.buildUrl(StringDecoder.decryptString(new byte[]{}, 32), params);
                ReportData reportData = new ReportData(url, StringDecoder.decryptString(new byte[]{}, 231));
                reportData.setPosID(adItemData.getPositionId());
                reportData.setReqID(adItemData.getRequestID());
                reportEvent(reportData);
            } catch (Exception e) {
            }
        }
    }

    // requestID 首段为请求时间戳，缺失或解析失败返回 -1
    public static long splitReqTime(String requestID) {
        long result = -1;
        if (!TextUtils.isEmpty(requestID)) {
            String[] strArr = requestID.split(StringDecoder2.decryptString(new byte[]{}, 136));
            if (strArr != null && strArr.length > 0) {
                if (!TextUtils.isEmpty(strArr[0])) {
                    try {
                        result = Long.parseLong(strArr[0]);
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        return result;
    }

    public static void reportAdRequest(List<ADItemData> adItemDataList, int currentRenderPos, int maxRenderPos, int renderType, String requestId, String positionId, String token, String loadState, int reqNum, int succsssNum, int reason) {
        JSONArray successNum = new JSONArray();
        Map<String, String> parmas = new HashMap<>();
        String[] strCode = null;
        int adStyle = 0;
        for (final ADItemData adItemData : adItemDataList) {
            if (null == adItemData) {
                continue;
            }
            adStyle = adItemData.getRenderStyle();
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(adItemData.getToken())) {
                JsonUtil.put(jsonObject, StringDecoder2.decryptString(new byte[]{}, 32), adItemData.getToken());
            }
            if (!TextUtils.isEmpty(adItemData.getAdId())) {
                JsonUtil.put(jsonObject, StringDecoder2.decryptString(new byte[]{}, 137), adItemData.getAdId());
            }
            if (!TextUtils.isEmpty("" + adItemData.getDspId())) {
                JsonUtil.put(jsonObject, StringDecoder.decryptString(new byte[]{}, 194), "" + adItemData.getDspId());
            }
            AdMaterial adMaterial = adItemData.getAdMaterial();
            Video video = adItemData.getVideo();
            String materialId = "";

            if (adMaterial != null) {
                materialId = adMaterial.getUuid();
            }
            if (video != null) {
                materialId = video.getVideoId();
            }
            if (!TextUtils.isEmpty(materialId)) {
                JsonUtil.put(jsonObject, StringDecoder2.decryptString(new byte[]{}, 176), materialId);
            }
            JsonUtil.put(jsonObject, StringDecoder2.decryptString(new byte[]{}, 5), String.valueOf(reason));
            if (jsonObject.length() > 0) {
                successNum.put(jsonObject);
            }
            strCode = getECommercel(adItemData);
        }
        parmas.put(StringDecoder.decryptString(new byte[]{}, 130), StringDecoder2.decryptString(new byte[]{}, 231));
        parmas.put(StringDecoder2.decryptString(new byte[]{}, 108), maxRenderPos + "");
        parmas.put(StringDecoder.decryptString(new byte[]{}, 102), loadState);
        parmas.put(StringDecoder.decryptString(new byte[]{}, 111), "1");
        parmas.put(StringDecoder2.decryptString(new byte[]{}, 247), String.valueOf(currentRenderPos));
        parmas.put(StringDecoder2.decryptString(new byte[]{}, 139), String.valueOf(adStyle));
        parmas.put(StringDecoder.decryptString(new byte[]{}, 168), String.valueOf(renderType));
        parmas.put(StringDecoder2.decryptString(new byte[]{}, 174), String.valueOf(reqNum));
        parmas.put(StringDecoder2.decryptString(new byte[]{}, 204), String.valueOf(succsssNum));
        parmas.put(StringDecoder2.decryptString(new byte[]{}, 98), successNum.toString());
        parmas.put(StringDecoder2.decryptString(new byte[]{}, 133), String.valueOf(System.currentTimeMillis() - splitReqTime(requestId)));
        parmas.put(StringDecoder.decryptString(new byte[]{}, 164), String.valueOf(ReportUtil.getTimeoutByReportType(loadState)));
        if (strCode != null) {
            parmas.put(StringDecoder2.decryptString(new byte[]{}, 106), strCode[0]);
            parmas.put(StringDecoder2.decryptString(new byte[]{}, 176), strCode[1]);
        }
        ReportParam params = new ReportParam();
        params.setSource(StringDecoder.decryptString(new byte[]{}, 75));
        params.setCode(String.valueOf(-99));
        params.setStatus(String.valueOf(reason));
        params.setReason("");
        reportEvent(requestId, positionId, token, params.toJsonObject(), parmas);
    }
}
