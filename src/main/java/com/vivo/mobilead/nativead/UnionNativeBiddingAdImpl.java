/*
 * Runs one native-ad bidding round for a position. loadAd checks the position units and collects
 * SDK tokens from each third-party network that passes its package check and has a unit. It then
 * fetches bids and schedules the shared BiddingFilterTask after a timeout. fetchADSuccess builds
 * one wrapper per source type found in the response and links each wrapper to the task, with this
 * class registered as the task's FilterCallback. Through onAdReady, onReport and onFailed, the
 * task's outcome reaches the listener or the reports. mWraps, reqId and token are shared state
 * across these calls.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class UnionNativeBiddingAdImpl extends BaseAd implements FilterCallback {
    private static final String TAG = UnionNativeBiddingAdImpl.class.getSimpleName();
    private final Activity mActivity;
    private final NativeAdParams mAdParams;
    private final NativeAdListener mAdListener;
    /**
     * Keyed by media source type, so it holds at most one wrapper per source; a later response
     * item of the same type replaces the earlier wrapper. It is cleared at the start of every load
     * and after onAdReady.
     */
    private HashMap<Integer, BaseNativeAdWrap> mWraps = new HashMap<>(3);
    private BiddingFilterTask filterTask;
    private HashMap<Integer, PositionUnit> positionMap;
    private final HashMap<Integer, String> testMap;
    /**
     * Starts as a random ID and is replaced by any non-empty token from onReport. The current
     * value is handed to the winning wrapper in onAdReady.
     */
    private String token;
    private final String reqId;

    public UnionNativeBiddingAdImpl(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
        super(activity, adParams);
        mActivity = activity;
        mAdParams = adParams;
        mAdListener = adListener;

        // Created once per instance, so every loadAd call on the same object reuses this request
        // ID for the filter task, wrappers and reports.
        reqId = MD5Util.createReqId();
        token = MD5Util.getRandowID15();
        positionMap = PositionHelper.getPositionUnits(mPosID);
        filterTask = new BiddingFilterTask(positionMap, reqId, mPosID);
        testMap = PositionHelper.getToast();
    }

    @Override
    public int getAdType() {
        // The same type value 5 is passed to fetchAd, the TT token lookup and the bidding timeout
        // lookup.
        return 5;
    }

    public void loadAd() {
        ThreadUtils.commonExecute(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // Cleared before the early failure returns, so wrappers left from an
                        // earlier round can never be notified by this one.
                        mWraps.clear();
                        if (positionMap == null || positionMap.isEmpty()) {
                            onFailed(40212, StringDecoder.decode(new byte[]{}, 24));
                            return;
                        }
                        // A vivo unit with a non-empty posId is required even when third-party
                        // units are configured.
                        PositionUnit vivoUnit = positionMap.get(ParserField.MediaSource.VIVO);
                        if (vivoUnit == null || TextUtils.isEmpty(vivoUnit.posId)) {
                            onFailed(40212, StringDecoder.decode(new byte[]{}, 140));
                            return;
                        }
                        // putAll merges each network's tokens, so a key repeated by a later
                        // network overwrites the earlier value. extMedia starts with the vivo
                        // source ID and gains a separator plus ID for each network added below.
                        HashMap<String, Object> sdkTokenMap = new HashMap<>();
                        StringBuilder extMedia = new StringBuilder();
                        extMedia.append(ParserField.MediaSource.VIVO);
                        PositionUnit unit;
                        // 头条
                        unit = positionMap.get(ParserField.MediaSource.TT);
                        // A network is added only when its package check passes and it has a unit.
                        // getBiddingThirdAd applies the same two conditions, so a bid from a
                        // network skipped here gets no wrapper.
                        if (PackageCheckUtil.ttNativeCheck()) {
                            if (unit != null) {
                                sdkTokenMap.putAll(TTAdManagerHolder.getSdkToken(unit.posId, 5));
                                extMedia.append(EncryptedStrings.decryptString(new byte[]{}, 35)).append(ParserField.MediaSource.TT);
                            }
                        }
                        // 广点通
                        unit = positionMap.get(ParserField.MediaSource.GDT);
                        if (PackageCheckUtil.gdtNativeCheck()) {
                            if (unit != null) {
                                sdkTokenMap.putAll(GDTAdManagerHolder.getSdkToken(unit.posId));
                                extMedia.append(EncryptedStrings.decryptString(new byte[]{}, 27)).append(ParserField.MediaSource.GDT);
                            }
                        }
                        unit = positionMap.get(ParserField.MediaSource.KS);
                        if (PackageCheckUtil.ksNativeCheck()) {
                            if (unit != null) {
                                sdkTokenMap.putAll(KSAdManagerHolder.getSdkToken(unit.posId));
                                extMedia.append(StringDecoder.decode(new byte[]{}, 199)).append(ParserField.MediaSource.KS);
                            }
                        }
                        // 拉取广告
                        fetchAd(5, sdkTokenMap);
                        // 延时竞价请求
                        WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5).longValue());
                        // 请求其他厂商上报
                        ReportUtil.reportMoreRequest(EncryptedStrings.decryptString(new byte[]{}, 169), extMedia.toString(), reqId, mPosID, Math.max(1, adCount), true);
                    }
                });
    }

    @Override
    public void fetchADFailure(final AdError adError) {
        VADLog.d(TAG, EncryptedStrings.decryptString(new byte[]{}, 33));
        // The failure is reported before the listener is told. Unlike onFailed, the listener call
        // is posted to the UI thread.
        reportAdRequestFailed(adError, 1, 2, true);
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (mAdListener != null) {
                    mAdListener.onNoAD(adError);
                }
            }
        });
    }

    @Override
    public void fetchADSuccess(List<ADItemData> adItemDatas) {
        // A null or empty list is turned into error 40218 and sent through fetchADFailure, so it
        // is reported as well.
        if (adItemDatas != null && adItemDatas.size() != 0) {
            reportRequestSuccess(adItemDatas, true);
            // The request count is every item in the response, including items that get no
            // wrapper. For example, 3 items where one network's package check fails give a count
            // of 3 but only 2 wrappers.
            filterTask.setCallback(this);
            filterTask.setRequestCount(adItemDatas.size());
            for (int i = 0; i < adItemDatas.size(); i++) {
                ADItemData item = adItemDatas.get(i);
                int type = AdItemDataUtil.getBiddingResponseSourceType(item);
                ThirdNativeAdWrap wrap = getBiddingThirdAd(type);
                if (wrap != null) {
                    // Records the item's position in the response under its source type before the
                    // wrapper handles the bid.
                    filterTask.setBiddingSourceIndex(type, i);
                    mWraps.put(type, wrap);
                    wrap.setExtendCallback(filterTask);
                    wrap.setPuuid(mAdParams.getPositionId());
                    wrap.setReqId(reqId);
                    wrap.handleBidResponse(item);
                }
            }
            // Reached when no item produced a wrapper; here onFailed notifies the listener without
            // the failure report that fetchADFailure sends.
            if (mWraps.size() == 0) {
                onFailed(40218, StringDecoder.decode(new byte[]{}, 125));
            }
            return;
        }
        AdError error = new AdError(40218, EncryptedStrings.decryptString(new byte[]{}, 248), null, null);
        fetchADFailure(error);
    }

    @Override
    public String getReportAdType() {
        return EncryptedStrings.decryptString(new byte[]{}, 212);
    }

    @Override
    public void onAdReady(Integer type) {
        TestToast.show(testMap.get(type));
        // Only the wrapper for the winning type is notified. Clearing the map afterwards drops the
        // others, and a second onAdReady in the same round finds nothing.
        BaseNativeAdWrap wrap = mWraps.get(type);
        if (wrap != null) {
            wrap.setToken(token);
            wrap.setAdReadyTime(System.currentTimeMillis());
            wrap.notifyAdSuccess(null);
        }
        mWraps.clear();
    }

    @Override
    public void onReport(UnionReportData data) {
        // An empty token keeps the previous one. A token received here reaches the winner only if
        // onReport runs before onAdReady.
        if (!TextUtils.isEmpty(data.token)) {
            token = data.token;
        }
        ReportUtil.reportMoreResponse(EncryptedStrings.decryptString(new byte[]{}, 230), data.result, String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId, data.reqId, data.linkErrCode, data.acAdCount, adCount, true);
    }

    @Override
    public void onFailed(int code, String message) {
        // Calls the listener directly on the current thread, with no report and no thread switch.
        if (mAdListener != null) {
            mAdListener.onNoAD(new AdError(code, message, null, null));
        }
    }

    /**
     * Returns null for an unknown type, or for a third-party type whose package check fails or
     * whose unit is missing. The vivo wrapper keeps the caller's position and copies its ad count,
     * floor price, privacy flag and WeChat app ID. Third-party wrappers use the network's own
     * posId and only the ad count.
     */
    private ThirdNativeAdWrap getBiddingThirdAd(int type) {
        ThirdNativeAdWrap wrap = null;
        if (type == ParserField.MediaSource.VIVO.intValue()) {
            NativeAdParams vivoParams = new NativeAdParams.Builder(mPosID)
                    .setAdCount(mAdParams.getAdCount())
                    .setFloorPrice(mAdParams.getFloorPrice())
                    .setUsePrivacyAndPermission(mAdParams.getmIsUsePrivacyAndPermission())
                    .setWxAppId(mAdParams.getWxAppId()).build();
            wrap = new EVivoNativeAdWrap(mActivity, vivoParams, mAdListener);
        } else if (type == ParserField.MediaSource.TT.intValue()) {
            if (PackageCheckUtil.ttNativeCheck()) {
                PositionUnit unit = positionMap.get(ParserField.MediaSource.TT);
                if (unit != null) {
                    NativeAdParams params = new NativeAdParams.Builder(unit.posId).setAdCount(adCount).build();
                    wrap = new TTNativeAdWrap(mActivity, params, mAdListener);
                }
            }
        } else if (type == ParserField.MediaSource.GDT.intValue()) {
            if (PackageCheckUtil.gdtNativeCheck()) {
                PositionUnit unit = positionMap.get(ParserField.MediaSource.GDT);
                if (unit != null) {
                    NativeAdParams params = new NativeAdParams.Builder(unit.posId).setAdCount(adCount).build();
                    wrap = new GDTNativeAdWrap(mActivity, params, mAdListener);
                }
            }
        } else if (type == ParserField.MediaSource.KS.intValue()) {
            if (PackageCheckUtil.ksNativeCheck()) {
                PositionUnit unit = positionMap.get(ParserField.MediaSource.KS);
                if (unit != null) {
                    NativeAdParams params = new NativeAdParams.Builder(unit.posId).setAdCount(adCount).build();
                    wrap = new KsNativeAdWrap(mActivity, params, mAdListener);
                }
            }
        }
        return wrap;
    }

    @Override
    public int getRenderType() {
        return 2;
    }
}
