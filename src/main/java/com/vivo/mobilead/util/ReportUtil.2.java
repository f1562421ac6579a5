package com.vivo.mobilead.util;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.Deeplink;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class ReportUtil {

    /**
     * 广告关闭
     *
     * @param adItemData      广告数据
     * @param adPlayEndType   视频播放完成的方式，仅对视频广告
     * @param currentPlayTime 视频播放的时间点，仅对视频广告
     * @param adClickType     界面点击类型
     * @param adType          广告类型
     * @param sourceAppend
     */
    public static void reportAdClosed(ADItemData adItemData, int adPlayEndType, int currentPlayTime, int adClickType, String adType, String sourceAppend) {
        if (adItemData == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(EncryptedStrings.decode(new byte[]{}, 45), EncryptedStrings.decode(new byte[]{}, 195));
        params.put(EncryptedStrings.decode(new byte[]{}, 85), adType);
        params.put(EncryptedStrings.decode(new byte[]{}, 170), adItemData.getAdId());
        params.put(StringDecoder.decode(new byte[]{}, 8), adItemData.getToken());
        params.put(EncryptedStrings.decode(new byte[]{}, 128), String.valueOf(adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType()));

        if (adItemData.getVideo() != null) {
            if (adPlayEndType == 1) {
                params.put(StringDecoder.decode(new byte[]{}, 167), String.valueOf(currentPlayTime));
                params.put(StringDecoder.decode(new byte[]{}, 60), EncryptedStrings.decode(new byte[]{}, 229));
            } else {
                params.put(EncryptedStrings.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 97));
            }

            params.put(StringDecoder.decode(new byte[]{}, 42), String.valueOf(adPlayEndType));
            params.put(StringDecoder.decode(new byte[]{}, 131), adItemData.getVideo().getVideoId());

        } else if (adItemData.getAdMaterial() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 88), adItemData.getAdMaterial().getUuid());
        }
        params.put(StringDecoder.decode(new byte[]{}, 15), String.valueOf(adItemData.getDspId()));
        params.put(StringDecoder.decode(new byte[]{}, 223), String.valueOf(adClickType));
        params.put(StringDecoder.decode(new byte[]{}, 229), String.valueOf(System.currentTimeMillis() - adItemData.getAdExposureTime()));
        params.put(EncryptedStrings.decode(new byte[]{}, 176), String.valueOf(System.currentTimeMillis() - splitReqTime(adItemData.getRequestID())));

        new ReportData(ReportData.buildUrl(EncryptedStrings.decode(new byte[]{}, 122), params), StringDecoder.decode(new byte[]{}, 99));

        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), sourceAppend, null, params);
    }

    /**
     * deep link后上报
     *
     * @param adItemData
     * @param deepStatus
     * @param deepLinkResult
     * @param deepLinkResultMsg
     * @param sourceAppend
     * @param triggerScene
     * @param deepLinkType
     * @param adsType
     */
    public static void reportAdDeepLink(final ADItemData adItemData, final int deepStatus, final int deepLinkResult, final String deepLinkResultMsg,
                                        final String sourceAppend, final int triggerScene,
                                        final int deepLinkType, final String adsType) {

        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (adItemData == null) {
                    return;
                }

                Map<String, String> inParams = new HashMap<String, String>();
                inParams.put(EncryptedStrings.decode(new byte[]{}, 18), EncryptedStrings.decode(new byte[]{}, 169));
                //广告类型
                inParams.put(EncryptedStrings.decode(new byte[]{}, 193), adsType);
                inParams.put(EncryptedStrings.decode(new byte[]{}, 107), adItemData.getAdId());
                inParams.put(EncryptedStrings.decode(new byte[]{}, 205), adItemData.getToken());
                inParams.put(StringDecoder.decode(new byte[]{}, 183), String.valueOf(adItemData.getADMarkInfo() == null ? -1 : adItemData.getADMarkInfo().getRenderType()));

                if (adItemData.getVideo() != null) {
                    inParams.put(StringDecoder.decode(new byte[]{}, 241), adItemData.getVideo().getVideoId());
                    inParams.put(StringDecoder.decode(new byte[]{}, 241), String.valueOf(triggerScene));
                    inParams.put(EncryptedStrings.decode(new byte[]{}, 203), String.valueOf(deepLinkType));
                } else if (adItemData.getAdMaterial() != null) {
                    inParams.put(StringDecoder.decode(new byte[]{}, 180), adItemData.getAdMaterial().getUuid());
                }

                if (!SystemUtils.isVivoPhone() && adItemData.getNormalAppInfo() != null
                        && !TextUtils.isEmpty(adItemData.getNormalAppInfo().getAppPackage())) {
                    inParams.put(EncryptedStrings.decode(new byte[]{}, 177),
                            String.valueOf(PkgUtil.getInstallStatus(VivoAdHelper.from().getContext(),
                            adItemData.getNormalAppInfo().getAppPackage())));
                }
                inParams.put(EncryptedStrings.decode(new byte[]{}, 43), String.valueOf(deepStatus));
                inParams.put(StringDecoder.decode(new byte[]{}, 191), String.valueOf(adItemData.getDspId()));

                Deeplink deeplink = adItemData.getNormalDeeplink();
                if (1 == deepStatus) {
                    String deepLink = deeplink != null ? deeplink.getUrl() : "";
                    inParams.put(EncryptedStrings.decode(new byte[]{}, 15), deepLink);
                    inParams.put(EncryptedStrings.decode(new byte[]{}, 79), deepLinkResultMsg);
                    inParams.put(StringDecoder.decode(new byte[]{}, 193), String.valueOf(deepLinkResult));
                }

                ReportUtil.reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), sourceAppend, null, inParams);
            }
        });
    }

    /**
     * 上报视频播放完成事件
     *
     * @param mAdItemData
     * @param mSourceAppend
     * @param mute
     * @param duration
     * @param currentPosition
     */
    public static void reportAdOver(ADItemData mAdItemData, String mSourceAppend, double mute, double duration, double currentPosition) {
        if (mAdItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();

        params.put(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 224));
        params.put(StringDecoder.decode(new byte[]{}, 248), mAdItemData.getAdReportType());
        params.put(EncryptedStrings.decode(new byte[]{}, 107), mAdItemData.getToken());
        params.put(EncryptedStrings.decode(new byte[]{}, 219), mAdItemData.getAdId());
        params.put(EncryptedStrings.decode(new byte[]{}, 77), String.valueOf(mAdItemData.getDspId()));
        if (mAdItemData.getVideo() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 79), mAdItemData.getVideo().getVideoId());
        } else if (mAdItemData.getAdMaterial() != null) {
            params.put(EncryptedStrings.decode(new byte[]{}, 70), mAdItemData.getAdMaterial().getUuid());
        }
        params.put(StringDecoder.decode(new byte[]{}, 102), String.valueOf(mAdItemData.getADMarkInfo().getRenderType()));

        params.put(StringDecoder.decode(new byte[]{}, 84), "" + ParserField.MediaSource.VIVO);
        params.put(StringDecoder.decode(new byte[]{}, 192), mAdItemData.isNewActiveButton() ? String.valueOf(2) : String.valueOf(1));
        if (mAdItemData.isNewActiveButton()) {
            ActiveButton button = mAdItemData.getActiveButton();
            if (button != null && button.isUsable()) {
                String encodeUrl = Base64.encodeToString(button.getUrl().getBytes(), Base64.NO_WRAP);
                params.put(StringDecoder.decode(new byte[]{}, 164), encodeUrl);
            }
            params.put(StringDecoder.decode(new byte[]{}, 12), "" + currentPosition);
            params.put(StringDecoder.decode(new byte[]{}, 116), "" + mute);
            params.put(StringDecoder.decode(new byte[]{}, 2), "" + duration);
        }

        ReportData reportData = new ReportData(ReportData.buildUrl(EncryptedStrings.decode(new byte[]{}, 132), params), StringDecoder.decode(new byte[]{}, 197));
        reportData.setReqID(mAdItemData.getRequestID());
        reportData.setSourceAppend(mSourceAppend);
        reportData.setPosID(mAdItemData.getPositionId());
        DBManager.getInstance().insertReportData(reportData);
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 广告请求上报
     *
     * @param adReportType
     * @param requestID
     * @param positionId
     * @param sourceAppend
     * @param orientation
     * @param materialType
     * @param reqType
     * @param interfaceVersion
     * @param renderType
     * @param renderStyle
     * @param floorPrice
     * @param adSdk
     * @param isBidding
     */
    public static void reportAdRequest(final String adReportType, final String requestID, final String positionId,
                                       final String sourceAppend, final int orientation,
                                       final int materialType, final int reqType, final int interfaceVersion,
                                       final int renderType, final int renderStyle, final int floorPrice,
                                       final int adSdk, final boolean isBidding) {

        WorkerThread.runExecute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> inParams = new HashMap<String, String>();
                inParams.put(StringDecoder.decode(new byte[]{}, 230), EncryptedStrings.decode(new byte[]{}, 86));
                //广告类型
                inParams.put(StringDecoder.decode(new byte[]{}, 194), adReportType);
                inParams.put(EncryptedStrings.decode(new byte[]{}, 231), "" + interfaceVersion);
                inParams.put(EncryptedStrings.decode(new byte[]{}, 142), String.valueOf(reqType));
                inParams.put(StringDecoder.decode(new byte[]{}, 204), String.valueOf(materialType));
                inParams.put(EncryptedStrings.decode(new byte[]{}, 183), String.valueOf(renderType));
                //  privacy config
                inParams.put(EncryptedStrings.decode(new byte[]{}, 141), String.valueOf(PrivacyHelper.from().getDefaultConfig()));
                if (isBidding) {
                    inParams.put(EncryptedStrings.decode(new byte[]{}, 27), String.valueOf(adSdk));
                } else {
                    inParams.put(EncryptedStrings.decode(new byte[]{}, 85), String.valueOf(adSdk));
                }
                inParams.put(EncryptedStrings.decode(new byte[]{}, 89), String.valueOf(renderStyle));

                if (floorPrice != -1) {
                    inParams.put(StringDecoder.decode(new byte[]{}, 133), String.valueOf(floorPrice));
                }
                if (orientation != -1) {
                    inParams.put(StringDecoder.decode(new byte[]{}, 118), String.valueOf(orientation));
                }
                inParams.put(StringDecoder.decode(new byte[]{}, 113), String.valueOf(System.currentTimeMillis() - ReportUtil.splitReqTime(requestID)));

                ReportUtil.reportEvent(requestID, positionId, sourceAppend, null, inParams);
            }
        });
    }

}
