/*
 * Builds and runs one ad request, then filters the returned items down to those that can be shown.
 * A caller sets the request fields through the chained setters, then runs the task; safelyRun
 * moves the work to a worker thread. There it submits a RequestTaskUtil.ADRequest and waits on its
 * future for at most requestTimeout milliseconds. It checks each returned item against rules that
 * depend on the item's style, material and bidding kind, and reports each dropped item through
 * reportLink. It ends with exactly one outcome for the RequestCallback: the list of valid items,
 * or an AdError. That outcome runs on the UI thread or inline, as uiThreadCallback selects.
 */
package com.vivo.mobilead.unified.base;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.InteractInfo;
import com.vivo.ad.model.NormalDeeplink;
import com.vivo.ad.model.RpkDeeplink;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.LinkReportUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import text.cipher.runtime.decoder.impl.StringDecoder;
import text.cipher.runtime.decoder.impl.StringDecoder2;

/**
 * Describe: 请求类实体
 */
public class RequestTask extends SafeRunnable {

    private static final String TAG = null;
    //最低价
    private int floorPrice = -1;
    //请求广告超时时间
    private long requestTimeout = Integer.MAX_VALUE;

    private int adType;
    private String pkgName;
    private int renderType;
    private int materialType;
    private int renderStyle;
    private int browserVersion;
    private String requestId;
    private String posId;
    private String fingerprintId;
    private String sourceAppend;
    private Map<String, String> sdkTokens;
    private String wxAppId;
    private RequestCallback requestCallback;
    /**
     * Set once a failure has been delivered, so the transport's onFail path and the finally block
     * of safelyRun cannot both call onFailed. It is volatile because those two paths can run on
     * different threads.
     */
    private volatile boolean isReport = false;
    /**
     * When true, the callback is posted through MainHandlerManager; when false it runs on
     * whichever worker thread reached it.
     */
    private boolean uiThreadCallback = true;
    private boolean isAppSupportAPI;

    /**
     * Returns a fresh task with default values: floorPrice -1, requestTimeout Integer.MAX_VALUE
     * and UI-thread callbacks.
     */
    public static RequestTask build() {
        return new RequestTask();
    }

    /**
     * Stamps the request id onto every item's mark info so later reporting can tie each ad back to
     * this request; null or empty lists are left alone.
     */
    private void initMarkInfo(List<ADItemData> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        for (ADItemData itemData : dataList) {
            itemData.getADMarkInfo().setRequestID(requestId);
        }
    }

    /**
     * Returns true when sdkTokens has a key matching the fixed key for the given media source,
     * checked for MediaSource.TT, GDT and KS only. Any other source type, or a null or empty token
     * map, yields false, which makes safelyRun drop the bidding item.
     */
    private boolean isContainsSourceType(int sourceType) {
        if (sdkTokens == null || sdkTokens.isEmpty()) {
            return false;
        }
        Set<String> strings = sdkTokens.keySet();
        for (String token : strings) {
            if (sourceType == ParserField.MediaSource.TT.intValue() && StringDecoder2.decode(new byte[]{}, 133).equals(token)) {
                return true;
            } else if (sourceType == ParserField.MediaSource.GDT.intValue() && StringDecoder.decode(new byte[]{}, 9).equals(token)) {
                return true;
            } else if (sourceType == ParserField.MediaSource.KS.intValue() && StringDecoder2.decode(new byte[]{}, 227).equals(token)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends one load-response link report for this request. With a null item, the style and ad id
     * go out as empty strings and the deeplink flag as "0".
     */
    private void reportLink(ADItemData data, String errorCode, String errorMsg) {
        String adStyle = data == null ? "" : String.valueOf(data.getAdStyle());

        // The deeplink flag becomes "1" only when the item's normal deeplink exists and has status
        // 1. For example, a status of 0 or a missing deeplink both report "0".
        String deeplinkFlag = String.valueOf(0);

        if (data != null) {
            Deeplink deeplink =  data.getNormalDeeplink();
            if (deeplink != null && 1 == deeplink.getStatus()) {
                deeplinkFlag = String.valueOf(1);
            }
        }

        String adId = data == null ? "" : data.getAdId();
        String apiFlag = String.valueOf(1);
        // The API flag mirrors targetType in safelyRun: adType 5 reports "0", and every other ad
        // type reports "1".
        if (adType == 5) {
            apiFlag = String.valueOf(0);
        }

        LinkReportUtil.reportLinkLoadResponse(posId, pkgName, adStyle, deeplinkFlag, requestId, adId, errorCode, String.valueOf(renderType), apiFlag,
                String.valueOf(adType), errorMsg);
    }


    public int getRenderStyle() {
        return renderStyle;
    }
    /**
     * Sent with the request as 1 or 0.
     */
    public RequestTask isAppSupportAPI(boolean appSupportAPI) {
        isAppSupportAPI = appSupportAPI;
        return this;
    }

    /**
     * Returns at once; the request, validation and callback all happen later inside the worker
     * runnable.
     */
    @Override
    public void safelyRun() {
        // Captured before the hand-off to the worker, so the remaining time passed to onSuccess
        // also counts the time spent waiting for a worker.
        final long startTime = System.currentTimeMillis();
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {

                // The target type sent with the request is 1 for adType 5 and 2 otherwise.
                int targetType = 2;

                if (adType == 5) {
                    targetType = 1;
                }

                // Install and update times are added only when they are positive, so a missing or
                // zero timestamp leaves its key out of the map.
                Map<String, String> appInfo = new HashMap<String, String>();
                long firstInstallTime = DeviceInfo.PackageUtil.getFirstInstallTime();
                if (firstInstallTime > 0) {
                    appInfo.put(StringDecoder2.decode(new byte[]{}, 107), "" + firstInstallTime);
                }
                long lastUpdateTime = DeviceInfo.PackageUtil.getLastUpdateTime();
                if (lastUpdateTime > 0) {
                    appInfo.put(StringDecoder2.decode(new byte[]{}, 240), "" + lastUpdateTime);
                }
                // Submits the request on the shared executor. The item list is read from the
                // returned future below, not from the listener.
                Future<List<ADItemData>> future = WorkerThread.submitOnExecutor(
                        new RequestTaskUtil.ADRequest(posId, sourceAppend, adType, materialType, renderType, 1, targetType, sdkTokens, appInfo,
                                new RequestTaskUtil.ADRequestListener() {

                                    @Override
                                    public void onGet(final List<ADItemData> result) {
                                    }

                                    // Transport failure: the listener builds its own AdError from
                                    // the given code and message. It delivers that error under the
                                    // isReport guard and reports a link with no item.
                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        final AdError error = new AdError(errorCode, errorMsg, requestId, null, null);
                                        error.setRequestId(requestId);
                                        if (requestCallback != null) {
                                            SafeRunnable runnable = new SafeRunnable() {
                                                @Override
                                                public void safelyRun() {
                                                    // Whichever failure path reaches this check first
                                                    // wins; the other path's onFailed is then skipped.
                                                    if (!isReport) {
                                                        isReport = true;
                                                        requestCallback.onFailed(error);
                                                    }
                                                }
                                            };
                                            if (uiThreadCallback) {
                                                MainHandlerManager.getInstance().runOnUIThread(runnable);
                                            } else {
                                                runnable.run();
                                            }
                                        }
                                        reportLink(null, StringDecoder2.decode(new byte[]{}, 173), String.valueOf(renderStyle));
                                    }

                                }, renderStyle, floorPrice, fingerprintId, wxAppId, browserVersion, isAppSupportAPI ? 1 : 0));
                // Default failure result (code 40218), delivered when no item survives validation.
                // Item rejections below may overwrite its code and message, and the catch block
                // may replace them again.
                final AdError error = new AdError(40218, StringDecoder2.decode(new byte[]{}, 242), requestId, null, null);
                List<ADItemData> validItemDatas = new ArrayList<ADItemData>();
                String token = null;
                // token and showPriority hold the values of the last item looked at, valid or not,
                // so a failure still carries them.
                int[] showPriority = null;
                try {
                    // Blocks for at most requestTimeout ms. A timeout, an interruption or a
                    // request failure throws, and the catch block handles it.
                    List<ADItemData> itemData = future.get(requestTimeout, TimeUnit.MILLISECONDS);
                    // Runs before the empty check; initMarkInfo tolerates a null list.
                    initMarkInfo(itemData);
                    // This return still runs the finally block, so the caller receives onFailed
                    // with the default 40218 error.
                    if (null == itemData || itemData.isEmpty()) {
                        reportLink(null, StringDecoder2.decode(new byte[]{}, 78), String.valueOf(renderStyle));
                        return;
                    }
                    for (ADItemData data : itemData) {
                        token = data.getToken();
                        showPriority = data.getShowPriority();
                        // Any sub-code other than 1 rejects the item. It converts the server code
                        // into the error's code and message, so the last such item sets what a
                        // total failure reports.
                        if (data.getSubCode() != 1) {
                            VADLog.e(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 229) + data.getSubCode());
                            error.setErrorCode(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(data.getSubCode()));
                            error.setErrorMsg(com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(data.getSubCode()));
                            reportLink(data, StringDecoder2.decode(new byte[]{}, 210), String.valueOf(renderStyle));
                            continue;
                        }

                        // Bidding items skip the ad type and material checks. They need a
                        // non-empty load parameter and a token for their source type in sdkTokens.
                        if (data.isIntegrationBiddingAd()) {
                            if (data.getIntegrationBiddingInfo() == null ||
                                    TextUtils.isEmpty(data.getIntegrationBiddingInfo().getLoadParam())) {
                                VADLog.e(StringDecoder2.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 22));
                                reportLink(data, StringDecoder2.decode(new byte[]{}, 205), String.valueOf(renderStyle));
                                continue;
                            }
                            if (!isContainsSourceType(data.getIntegrationBiddingInfo().getSourceType())) {
                                VADLog.e(StringDecoder2.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 161));
                                reportLink(data, StringDecoder.decode(new byte[]{}, 149), String.valueOf(renderStyle));
                                continue;
                            }
                        } else {
                            // The rest apply to ordinary items, and each failed rule skips the
                            // item with its own report code. First, the item's ad type must equal
                            // the requested adType.
                            if (data.getAdType() != adType) {
                                VADLog.e(StringDecoder.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 143));
                                reportLink(data, StringDecoder2.decode(new byte[]{}, 159), String.valueOf(renderStyle));
                                continue;
                            }
                            // Styles 2 and 12 need normal app info; appointment ads need both app
                            // info and a normal deeplink.
                            if ((data.getAdStyle() == 2 || data.getAdStyle() == 12) && data.getNormalAppInfo() == null) {
                                VADLog.e(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 26));
                                reportLink(data, StringDecoder2.decode(new byte[]{}, 6), String.valueOf(renderStyle));
                                continue;
                            }
                            if (data.isAppointmentAd() && (data.getNormalAppInfo() == null || data.getNormalDeeplink() == null)) {
                                VADLog.e(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 107));
                                reportLink(data, StringDecoder.decode(new byte[]{}, 34), String.valueOf(renderStyle));
                                continue;
                            }
                            // Style 1 needs a non-empty link URL. Style 8 needs at least one of a
                            // normal deeplink, an rpk deeplink or app info.
                            if ((data.getAdStyle() == 1) && TextUtils.isEmpty(data.getLinkUrl())) {
                                VADLog.e(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 73));
                                reportLink(data, StringDecoder.decode(new byte[]{}, 50), String.valueOf(renderStyle));
                                continue;
                            }

                            if (data.getAdStyle() == 8) {
                                NormalDeeplink normalDeeplink = data.getNormalDeeplink();
                                RpkDeeplink rpkDeeplink = data.getRpkDeeplink();
                                if (normalDeeplink == null && rpkDeeplink == null && data.getNormalAppInfo() == null) {
                                    VADLog.e(StringDecoder.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 186));
                                    reportLink(data, StringDecoder2.decode(new byte[]{}, 236), String.valueOf(renderStyle));
                                    continue;
                                }
                            }

                            // For adType 9 the check depends on material type. 44 needs an
                            // interact URL, 7 needs a video URL, 45 needs both, and any other
                            // material type passes.
                            if (9 == adType) {

                                if (44 == data.getMaterialType()) {

                                    if (data.getInteractInfo() == null || TextUtils.isEmpty(data.getInteractInfo().getInteractUrl())) {
                                        VADLog.e(StringDecoder2.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 132));
                                        reportLink(data, StringDecoder.decode(new byte[]{}, 240), String.valueOf(renderStyle));
                                        continue;
                                    }

                                } else if (7 == data.getMaterialType()) {

                                    if (data.getVideo() == null
                                            || TextUtils.isEmpty(data.getVideo().getVideoUrl())) {
                                        VADLog.e(StringDecoder2.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 67));
                                        reportLink(data, StringDecoder2.decode(new byte[]{}, 193), String.valueOf(renderStyle));
                                        continue;
                                    }
                                } else if (45 == data.getMaterialType()) {

                                    if (data.getVideo() == null
                                            || TextUtils.isEmpty(data.getVideo().getVideoUrl())
                                            || data.getInteractInfo() == null
                                            || TextUtils.isEmpty(data.getInteractInfo().getInteractUrl())) {
                                        VADLog.e(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 236));
                                        reportLink(data, StringDecoder.decode(new byte[]{}, 40), String.valueOf(renderStyle));
                                        continue;
                                    }

                                }

                            } else {
                                // For other ad types, an item with no ad material must carry a
                                // video URL. A separate rule also drops items without video when
                                // the request's materialType is 2.
                                if (null == data.getAdMaterial()) {
                                    if (data.getVideo() == null
                                            || TextUtils.isEmpty(data.getVideo().getVideoUrl())) {
                                        VADLog.e(StringDecoder2.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 254));
                                        reportLink(data, StringDecoder.decode(new byte[]{}, 68), String.valueOf(renderStyle));
                                        continue;
                                    }
                                }

                                if (null == data.getVideo() && materialType == 2) {
                                    reportLink(data, StringDecoder2.decode(new byte[]{}, 141), String.valueOf(renderStyle));
                                    continue;
                                }

                            }
                        }

                        // Only items that passed every rule for their kind reach the success list,
                        // in server order.
                        validItemDatas.add(data);
                    }

                    // Set after the loop, so the token and priority come from the last item
                    // returned.
                    error.setToken(token);
                    error.setShowPriority(showPriority);

                    // Only the first valid item is checked. Its isZkUrl is true when one query
                    // parameter of its interact URL equals a fixed value.
                    if (validItemDatas.size() > 0) {
                        ADItemData adItemData = validItemDatas.get(0);
                        if (adItemData != null) {
                            InteractInfo interactInfo = adItemData.getInteractInfo();
                            if (interactInfo != null) {
                                Uri uri = Uri.parse(interactInfo.getInteractUrl());
                                String replace = uri.getQueryParameter(StringDecoder2.decode(new byte[]{}, 91));
                                interactInfo.isZkUrl = TextUtils.equals(replace, StringDecoder.decode(new byte[]{}, 18));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, a timeout included, turns into error 40213. Items
                    // already added to validItemDatas are kept, so the finally block can still
                    // report success.
                    VADLog.e(StringDecoder.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 96), e);
                    error.setErrorCode(40213);
                    error.setErrorMsg(StringDecoder2.decode(new byte[]{}, 147));
                    error.setToken(token);
                    error.setShowPriority(showPriority);
                    reportLink(null, StringDecoder.decode(new byte[]{}, 26), String.valueOf(renderStyle));
                } finally {
                    // Runs after a normal finish, the early return and the catch alike; it chooses
                    // between success and failure only by whether any item is valid.
                    if (requestCallback != null) {
                        SafeRunnable runnable = new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (validItemDatas.size() > 0) {
                                    // The second argument is the unused timeout budget. For
                                    // example, a timeout of 3000 ms with 1200 ms elapsed when this
                                    // runs passes 1800.
                                    requestCallback.onSuccess(validItemDatas, requestTimeout - (System.currentTimeMillis() - startTime));
                                } else {
                                    // No isReport check guards onSuccess, but failures are
                                    // guarded, so a failure already delivered by onFail is not
                                    // repeated.
                                    if (!isReport) {
                                        isReport = true;
                                        requestCallback.onFailed(error);
                                    }
                                }
                            }
                        };
                        if (uiThreadCallback) {
                            MainHandlerManager.getInstance().runOnUIThread(runnable);
                        } else {
                            runnable.run();
                        }
                    }
                }
            }
        });
    }

    /**
     * Compared against each item's ad type. The values 5 and 9 also change the target type, the
     * API flag and the validation rules.
     */
    public RequestTask setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public RequestTask setBrowserVersion(int browserVersion) {
        this.browserVersion = browserVersion;
        return this;
    }

    public RequestTask setFingerprintId(String fingerprintId) {
        this.fingerprintId = fingerprintId;
        return this;
    }

    /**
     * Forwarded to the request unchanged; the default of -1 applies when it is never set.
     */
    public RequestTask setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    /**
     * Forwarded to the request. A value of 2 also drops any item without video outside adType 9.
     */
    public RequestTask setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public RequestTask setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }

    public RequestTask setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    /**
     * Sent with the request and also used as the message text of every link report.
     */
    public RequestTask setRenderStyle(int renderStyle) {
        this.renderStyle = renderStyle;
        return this;
    }

    public RequestTask setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public RequestTask setRequestCallback(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    public RequestTask setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    /**
     * Used both as the future's wait limit and as the budget that onSuccess reports as time
     * remaining. The default of Integer.MAX_VALUE makes the wait effectively unbounded.
     */
    public RequestTask setRequestTimeout(long requestTimeout) {
        this.requestTimeout = requestTimeout;
        return this;
    }

    /**
     * Sent with the request. Its keys are also used by isContainsSourceType to accept or reject
     * bidding items.
     */
    public RequestTask setSdkTokens(Map<String, String> sdkTokens) {
        this.sdkTokens = sdkTokens;
        return this;
    }

    public RequestTask setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    /**
     * Pass false to receive callbacks on the worker thread instead of the main thread.
     */
    public RequestTask setUiThreadCallback(boolean uiThreadCallback) {
        this.uiThreadCallback = uiThreadCallback;
        return this;
    }

    public RequestTask setWxAppid(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }
}
