/*
 * Builds and runs one ad request: callers chain the setters from build(), then run the task, whose
 * safelyRun records splash link steps, reports the request and hands off to a worker thread. That
 * worker submits a RequestTaskUtil.ADRequest to an executor and blocks on its Future for up to
 * mRequestTimeOut milliseconds. It then filters the returned items through an ordered chain of
 * checks, keeping only those that pass. When a callback is set, the finally block posts the
 * outcome to the UI thread: the kept items on success, otherwise the stored AdError. The volatile
 * isReport flag is shared between the listener's onFail path and that posted runnable, and each
 * reports an error only while the flag is still unset.
 */
package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Deeplink;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.splash.splashlink.SplashLinkManager;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * Only setup and the request report run on the invoking thread; the network wait and filtering run
 * on a worker thread, and callbacks run on the UI thread.
 */
public class ADRequestTask extends SafeRunnable {

    /**
     * Number of ads asked for; passed unchanged into the request.
     */
    private int adCount;
    private int mAdType;
    private AdError mAdError;
    private RequestCallback mCallback;
    private String pkgName;
    private String mPositionId;
    private String mRequestId;

    /**
     * Unless set, renderType, materialType and reqType are sent as 1 and floorPrice as -1.
     */
    private int renderType = 1;
    private String mReportAdType;
    private String mSourceAppend;
    private int materialType = 1;

    /**
     * Milliseconds to wait on the request Future; zero or negative is replaced by Long.MAX_VALUE
     * in safelyRun.
     */
    private long mRequestTimeOut;

    private int reqType = 1;

    private String fingerprintId;

    // 聚合SDK的参数
    private Map<String, String> sdkTokens;

    private int floorPrice = -1;

    // 是否已经上报
    private volatile boolean isReport = false;

    private String wxAppId;
    private String splashLinkTaskKey;

    private int browserVersion;


    private boolean wxAppSupportAPI;

    /**
     * Starts the fluent setup; nothing is requested until safelyRun is invoked.
     */
    public static ADRequestTask build() {
        return new ADRequestTask();
    }

    public ADRequestTask setPositionId(String positionId) {
        mPositionId = positionId;
        return this;
    }

    public ADRequestTask setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }

    public ADRequestTask setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public ADRequestTask setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public ADRequestTask setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public ADRequestTask setAdType(int adType) {
        mAdType = adType;
        return this;
    }

    public ADRequestTask setReportAdType(String reportAdType) {
        mReportAdType = reportAdType;
        return this;
    }

    public ADRequestTask setSourceAppend(String sourceAppend) {
        mSourceAppend = sourceAppend;
        return this;
    }

    public ADRequestTask setReqId(String reqId) {
        mRequestId = reqId;
        return this;
    }

    public ADRequestTask setRequestTimeOut(long timeout) {
        mRequestTimeOut = timeout;
        return this;
    }

    public ADRequestTask setCallback(RequestCallback callback) {
        mCallback = callback;
        return this;
    }

    public ADRequestTask setReqType(int reqType) {
        this.reqType = reqType;
        return this;
    }

    public ADRequestTask setFingerprintId(String fingerprintId) {
        this.fingerprintId = fingerprintId;
        return this;
    }

    public ADRequestTask setSdkTokens(Map<String, String> sdkTokens) {
        this.sdkTokens = sdkTokens;
        return this;
    }

    public ADRequestTask setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public ADRequestTask setSplashLinkTaskKey(String splashLinkTaskKey) {
        this.splashLinkTaskKey = splashLinkTaskKey;
        return this;
    }

    /**
     * Ad type every returned non-bidding item must carry: types 10 and 2 both map to 2 and any
     * other is unchanged, so a request with mAdType 10 accepts items whose getAdType() is 2 and
     * rejects ones reporting 10.
     */
    private int getRealAdType() {
        return (mAdType == 10 || mAdType == 2) ?
                2 : mAdType;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a setter chain; the flag
     * is sent as 1 or 0.
     */
    public void setWxAppSupportAPI(boolean wxAppSupportAPI) {
        this.wxAppSupportAPI = wxAppSupportAPI;
    }

    public ADRequestTask setWxAppid(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }

    public ADRequestTask setBrowserVersion(int version) {
        this.browserVersion = version;
        return this;
    }

    /**
     * 判断 sdkTokens 中是否含有该来源对应的 key
     */
    private boolean isContainsSourceType(int type) {
        // With no tokens every bidding item is rejected, since the caller keeps only items whose
        // source has a matching key.
        if (sdkTokens == null || sdkTokens.isEmpty()) {
            return false;
        }
        // Returns true as soon as any key equals the decoded key for the given source; a source
        // type other than the three compared here never matches.
        for (String key : sdkTokens.keySet()) {
            if (type == ParserField.MediaSource.TT.intValue() && EncryptedStrings.decode(new byte[]{}, 246).equals(key)) {
                return true;
            } else if (type == ParserField.MediaSource.GDT.intValue() && EncryptedStrings.decode(new byte[]{}, 223).equals(key)) {
                return true;
            } else if (type == ParserField.MediaSource.KS.intValue() && EncryptedStrings.decode(new byte[]{}, 105).equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stamps mRequestId onto each item's mark info so later reports from those items carry the
     * same request id; a null or empty list is left alone.
     */
    private void initMarkInfo(List<ADItemData> adItems) {
        if (adItems == null || adItems.size() == 0) {
            return;
        }
        for (ADItemData itemData : adItems) {
            itemData.getADMarkInfo().setRequestID(mRequestId);
        }
    }

    /**
     * 上报链路埋点
     *
     * @param adItemData
     * @param msg
     */
    private void reportLink(ADItemData adItemData, String msg) {
        // Defaults used when no item is given (request failure, empty response or exception):
        // empty ad type and ad id and a deeplink flag of "0".
        String adType = "";
        String isDeeplink = String.valueOf(0);
        String adId = "";
        if (adItemData != null) {
            adType = String.valueOf(adItemData.getAdStyle());
            Deeplink deeplink = adItemData.getNormalDeeplink();
            if (deeplink != null) {
                // The flag becomes "1" only when a normal deeplink exists and its status is 1; a
                // missing deeplink or any other status keeps "0".
                if (1 == deeplink.getStatus()) {
                    isDeeplink = String.valueOf(1);
                }
            }
            adId = adItemData.getAdId();
        }
        // Numbers are sent as strings, e.g. renderType 1 and mAdType 9 become "1" and "9"; the
        // fixed "0" is passed in every call.
        LinkReportUtil.reportLinkLoadResponse(mPositionId, pkgName, adType,
                isDeeplink, mRequestId, adId, msg,
                String.valueOf(renderType), String.valueOf(0),
                String.valueOf(mAdType));
    }

    /**
     * Applies an item's config to the shared InstallToastHelper: a reminder value of 0 disables it
     * and removes the receiver, any other value enables it and adds the receiver; a null config
     * leaves the helper unchanged.
     */
    private void setShowToast(ADItemData itemData) {
        AdConfig adConfig = itemData.getAdConfig();
        if (adConfig != null) {
            if (adConfig.getShowActiveReminder() == 0) {
                InstallToastHelper.from().setShow(false);
                InstallToastHelper.from().removeReceiver();
            } else {
                InstallToastHelper.from().setShow(true);
                InstallToastHelper.from().addReceiver();
                // The configured interval is multiplied by 1000, so a value of 30 becomes 30000.
                InstallToastHelper.from().setIntervalTime(adConfig.getActiveReminderInterval() * 1000);
            }
        }
    }

    @Override
    public void safelyRun() {
        // Splash link steps are recorded under splashLinkTaskKey at each stage, so a splash flow
        // can trace how far this request got.
        SplashLinkManager.getInstance().putLink(splashLinkTaskKey, EncryptedStrings.decode(new byte[]{}, 155));
        // 防止上游没有设置
        if (mRequestTimeOut <= 0) {
            // Long.MAX_VALUE makes the later future.get wait effectively without a limit.
            mRequestTimeOut = Long.MAX_VALUE;
        }

        // Splash requests (type 2) take the orientation from a stored FPSetting value defaulting
        // to 1; all other types use the current request orientation.
        int adOrientation = mAdType == 2 ? FPSetting.getInstance().getInt(EncryptedStrings.decode(new byte[]{}, 41), 1)
                : Utils.getRequestOrientation();
        SplashLinkManager.getInstance().putLink(splashLinkTaskKey, EncryptedStrings.decode(new byte[]{}, 222));

        // The request is reported before any network work starts, with the vivo media source and
        // whether aggregation tokens were supplied.
        ReportUtil.reportAdRequest(mReportAdType, mRequestId, mPositionId,
                mSourceAppend,
                adOrientation,
                materialType, reqType, 0, renderType, -1, floorPrice,
                ParserField.MediaSource.VIVO.intValue(), sdkTokens != null);

        VADLog.d(EncryptedStrings.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 222) + mRequestTimeOut);

        // The network wait and filtering move off the calling thread; this safelyRun returns right
        // after posting.
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Install and update times are added only when positive, so a zero or negative
                // time sends no entry at all.
                HashMap<String, String> customParams = new HashMap<>();

                long fit = DeviceInfo.PackageUtil.getFirstInstallTime();
                if (fit > 0) {
                    customParams.put(EncryptedStrings.decode(new byte[]{}, 123), fit + "");
                }

                long llt = DeviceInfo.PackageUtil.getLastUpdateTime();
                if (llt > 0) {
                    customParams.put(StringDecoder.decode(new byte[]{}, 170), llt + "");
                }

                // Items are read back through this Future below; the listener passed in handles
                // failures raised inside the request.
                Future<List<ADItemData>> future = WorkerThread.submitOnExecutor(new RequestTaskUtil.ADRequest(
                        mPositionId, mSourceAppend, mAdType, materialType, renderType, adCount, 1, sdkTokens, customParams, new RequestTaskUtil.ADRequestListener() {
                    @Override
                    public void onGet(List<ADItemData> itemDatas) {
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        VOpenLog.d(EncryptedStrings.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 134)
                                + errorCode + StringDecoder.decode(new byte[]{}, 90) + msg);
                        SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder.decode(new byte[]{}, 44));

                        // If this path sets the flag first, the UI-thread check posted from the
                        // finally block skips its own onAdError.
                        if (!isReport) {
                            isReport = true;
                            final AdError error = new AdError(errorCode, msg, null, null);
                            error.setRequestId(mRequestId);
                            if (mCallback != null) {
                                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        // error is final so this UI-thread runnable can capture
                                        // it.
                                        mCallback.onAdError(error);
                                    }
                                });
                            }
                        }
                        // The failure link is reported even when the flag was already set, so link
                        // reports are not deduplicated.
                        reportLink(null, EncryptedStrings.decode(new byte[]{}, 150));
                    }
                }, -1, floorPrice, fingerprintId, wxAppId, browserVersion, wxAppSupportAPI ? 1 : 0));
                // Final so the UI runnable in finally can read it; token and showPriority end up
                // holding values from the last item looped over, whether it was kept or not.
                final List<ADItemData> validItemDatas = new ArrayList<>();
                String token = null;
                int[] showPriority = null;
                try {
                    // Blocks this worker thread; a timeout, interruption or failure inside the
                    // request throws and lands in the catch, giving error 40213.
                    List<ADItemData> responseList = future.get(mRequestTimeOut, TimeUnit.MILLISECONDS);
                    initMarkInfo(responseList);
                    // Default error once a response arrives: if the list is empty or every item is
                    // rejected, the callback gets this 40218 error, unless a subCode rewrites its
                    // code and message.
                    mAdError = new AdError(40218, StringDecoder.decode(new byte[]{}, 122), mRequestId, null, null);
                    SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder.decode(new byte[]{}, 10));
                    // A null or empty response is only link-reported; mAdError keeps the default
                    // and the finally block delivers it.
                    if (responseList == null || responseList.isEmpty()) {
                        reportLink(null, EncryptedStrings.decode(new byte[]{}, 53));
                    } else {
                        for (ADItemData adItemData : responseList) {
                            token = adItemData.getToken();
                            int subCode = adItemData.getSubCode();
                            showPriority = adItemData.getShowPriority();
                            // Any subCode other than 1 rejects the item and rewrites mAdError's
                            // code and message from it, so with several failing items the last
                            // subCode wins.
                            if (subCode != 1) {
                                VADLog.e(StringDecoder.decode(new byte[]{}, 120), EncryptedStrings.decode(new byte[]{}, 40) + subCode);
                                mAdError.setErrorCode(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(subCode));
                                mAdError.setErrorMsg(com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(subCode));
                                reportLink(adItemData, StringDecoder.decode(new byte[]{}, 227));
                                continue;
                            }
                            // Checks run in order and the first match rejects the item; a bidding
                            // item skips the ad type and style checks and is kept only if it has a
                            // load param and its source type has a token key.
                            if (adItemData.isIntegrationBiddingAd()) {
                                if (adItemData.getIntegrationBiddingInfo() == null || TextUtils.isEmpty(adItemData.getIntegrationBiddingInfo().getLoadParam())) {
                                    VADLog.e(StringDecoder.decode(new byte[]{}, 29), EncryptedStrings.decode(new byte[]{}, 63));
                                    reportLink(adItemData, StringDecoder.decode(new byte[]{}, 107));
                                } else if (!isContainsSourceType(adItemData.getIntegrationBiddingInfo().getSourceType())) {
                                    VADLog.e(EncryptedStrings.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 123));
                                    reportLink(adItemData, StringDecoder.decode(new byte[]{}, 93));
                                } else {
                                    validItemDatas.add(adItemData);
                                }
                            } else if (adItemData.getAdType() != getRealAdType()) {
                                VADLog.e(StringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 114));
                                reportLink(adItemData, StringDecoder.decode(new byte[]{}, 114));
                            } else if ((adItemData.getAdStyle() == 2 || adItemData.getAdStyle() == 12)
                                    && adItemData.getNormalAppInfo() == null) {
                                VADLog.e(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 118));
                                reportLink(adItemData, EncryptedStrings.decode(new byte[]{}, 14));
                            } else if (adItemData.isAppointmentAd() && (adItemData.getNormalAppInfo() == null || adItemData.getNormalDeeplink() == null)) {
                                VADLog.e(EncryptedStrings.decode(new byte[]{}, 145), EncryptedStrings.decode(new byte[]{}, 219));
                                reportLink(adItemData, StringDecoder.decode(new byte[]{}, 57));
                            } else if (adItemData.getAdStyle() == 1 && TextUtils.isEmpty(adItemData.getLinkUrl())) {
                                VADLog.e(EncryptedStrings.decode(new byte[]{}, 240), EncryptedStrings.decode(new byte[]{}, 154));
                                reportLink(adItemData, StringDecoder.decode(new byte[]{}, 186));
                            } else if (adItemData.getAdStyle() == 8 && adItemData.getNormalDeeplink() == null
                                    && adItemData.getRpkDeeplink() == null && adItemData.getNormalAppInfo() == null) {
                                VADLog.e(EncryptedStrings.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 158));
                                reportLink(adItemData, StringDecoder.decode(new byte[]{}, 185));
                            } else if (9 == mAdType) {
                                // 信息流视频物料特殊处理
                                if (44 == adItemData.getMaterialType() &&
                                        (adItemData.getInteractInfo() == null || TextUtils.isEmpty(adItemData.getInteractInfo().getInteractUrl()))) {
                                    // For mAdType 9: material 44 needs an interact url, 7 a video
                                    // url and 45 both; any other material type is kept without
                                    // these checks.
                                    VADLog.e(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 91));
                                    reportLink(adItemData, EncryptedStrings.decode(new byte[]{}, 19));
                                } else if (7 == adItemData.getMaterialType()) {
                                    if (adItemData.getVideo() == null || TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
                                        VADLog.e(EncryptedStrings.decode(new byte[]{}, 155), EncryptedStrings.decode(new byte[]{}, 116));
                                        reportLink(adItemData, StringDecoder.decode(new byte[]{}, 174));
                                    } else {
                                        validItemDatas.add(adItemData);
                                    }
                                } else if ((45 == adItemData.getMaterialType())) {
                                    if (adItemData.getVideo() == null || TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())
                                            || (adItemData.getInteractInfo() == null || TextUtils.isEmpty(adItemData.getInteractInfo().getInteractUrl()))) {
                                        VADLog.e(StringDecoder.decode(new byte[]{}, 255), EncryptedStrings.decode(new byte[]{}, 32));
                                        reportLink(adItemData, EncryptedStrings.decode(new byte[]{}, 175));
                                    } else {
                                        validItemDatas.add(adItemData);
                                    }
                                } else {
                                    validItemDatas.add(adItemData);
                                }
                            } else {
                                // Other ad types need either material or a video with a url; when
                                // materialType 2 was requested, an item with no video is still
                                // rejected even if it has material.
                                if (adItemData.getAdMaterial() == null && (adItemData.getVideo() == null || TextUtils.isEmpty(adItemData.getVideo().getVideoUrl()))) {
                                    VADLog.e(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 228));
                                    reportLink(adItemData, EncryptedStrings.decode(new byte[]{}, 213));
                                } else {
                                    if (adItemData.getVideo() == null && materialType == 2) {
                                        reportLink(adItemData, EncryptedStrings.decode(new byte[]{}, 39));
                                    } else {
                                        validItemDatas.add(adItemData);
                                    }
                                }
                            }
                        }
                        // With nothing kept, the error carries the last item's token and show
                        // priority; the return still runs the finally block, which posts that
                        // error.
                        if (validItemDatas.size() == 0) {
                            mAdError.setToken(token);
                            mAdError.setShowPriority(showPriority);
                            return;
                        } else {
                            // Only the first kept item configures the install toast and gets its
                            // interact url classified.
                            ADItemData adItemData = validItemDatas.get(0);
                            if (adItemData != null) {
                                setShowToast(adItemData);
                            }

                            if (adItemData.getInteractInfo() != null && adItemData.getInteractInfo().getInteractUrl() != null) {
                                String interactUrl = adItemData.getInteractInfo().getInteractUrl();
                                String adSdkType = Uri.parse(interactUrl).getQueryParameter(EncryptedStrings.decode(new byte[]{}, 146));
                                // isZkUrl is true only when the url's query parameter equals the
                                // decoded marker; a missing parameter yields null and so false.
                                adItemData.getInteractInfo().isZkUrl = TextUtils.equals(adSdkType, EncryptedStrings.decode(new byte[]{}, 85));
                            }

                            return;
                        }
                    }
                } catch (Exception e) {
                    // Any exception replaces an error set earlier, including one from a subCode,
                    // with code 40213 plus whatever token and priority were read before the
                    // failure.
                    VADLog.e(EncryptedStrings.decode(new byte[]{}, 88), EncryptedStrings.decode(new byte[]{}, 205), e);
                    mAdError = new AdError(40213, EncryptedStrings.decode(new byte[]{}, 62), mRequestId, token, showPriority);
                    SplashLinkManager.getInstance().putLink(splashLinkTaskKey, EncryptedStrings.decode(new byte[]{}, 84));
                    reportLink(null, StringDecoder.decode(new byte[]{}, 167));
                } finally {
                    // Runs on every exit from the try, both returns and the catch; with no
                    // callback set nothing is reported here.
                    if (mCallback != null) {
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // Success wins whenever any item was kept; otherwise the stored
                                // error is delivered only if onFail has not already set the flag.
                                if (validItemDatas.size() > 0) {
                                    mCallback.onAdSuccess(validItemDatas);
                                } else {
                                    if (mAdError != null && !isReport) {
                                        isReport = true;
                                        mCallback.onAdError(mAdError);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Both methods are invoked on the UI thread through MainHandlerManager.runOnUIThread.
     */
    public interface RequestCallback {

        /**
         * 广告返回
         *
         * @param adItemData
         */
        void onAdSuccess(List<ADItemData> adItemData);

        /**
         * 广告错误
         *
         * @param error
         */
        void onAdError(AdError error);

    }
}
