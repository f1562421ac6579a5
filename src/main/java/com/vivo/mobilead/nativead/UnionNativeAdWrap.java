/*
 * Loads a native ad from several media sources at once and delivers only the one a UnionWorker
 * picks. loadAd looks up the position units for the position id, builds one child wrap per
 * configured source and keeps them in mWraps. It then posts the worker on the main thread with a
 * delay, makes the worker each child's extend callback and starts every child. The worker answers
 * through onReport, which may store a token, and through onAdReady or onFailed. onAdReady passes
 * the stored token to the winning child and lets only that child notify success.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.UnionWorker;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class UnionNativeAdWrap extends BaseNativeAdWrap implements UnionWorker.UnionWorkerCallback {

    /**
     * Child wraps keyed by media source constant; cleared at the start of each load and again once
     * a winner is delivered, so a repeated onAdReady finds nothing to notify.
     */
    private HashMap<Integer, BaseNativeAdWrap> mWraps = new HashMap<>(3);

    private int adCount;
    private int floorPrice;
    private UnionWorker<BaseNativeAdWrap> mWorker;
    private String wxAppid;
    private boolean isShowPermission;

    private HashMap<Integer, PositionUnit> positionMap;

    /**
     * Only the VIVO child later receives floorPrice, wxAppid and isShowPermission; the other
     * children are built with the ad count alone.
     */
    public UnionNativeAdWrap(Activity activity, NativeAdParams params, NativeAdListener listener) {
        super(activity, params, listener);
        this.adCount = mNativeAdParams.getAdCount();
        this.floorPrice = mNativeAdParams.getFloorPrice();
        this.wxAppid = mNativeAdParams.getWxAppId();
        this.isShowPermission = mNativeAdParams.getmIsUsePrivacyAndPermission();
    }

    @Override
    public void loadAd() {

        // A null or empty map means no source is configured and the load fails at once with 40212.
        positionMap = PositionHelper.getPositionUnits(mNativeAdParams.getPositionId());
        mWraps.clear();
        StringBuilder builder = new StringBuilder();
        if (positionMap != null && !positionMap.isEmpty()) {
            if (positionMap.get(ParserField.MediaSource.VIVO) != null) {
                EVivoNativeAdWrap eVivoNativeAdWrap = new EVivoNativeAdWrap(mActivity,
                        new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.VIVO).posId)
                                .setAdCount(adCount)
                                .setFloorPrice(floorPrice)
                                .setUsePrivacyAndPermission(isShowPermission)
                                .setWxAppId(wxAppid).build(), mAdListener);
                mWraps.put(ParserField.MediaSource.VIVO, eVivoNativeAdWrap);
                builder.append(ParserField.MediaSource.VIVO).append(StringDecoder.decode(new byte[]{}, 106));
            }
            // Unlike VIVO, the TT, GDT and KS children are created only when their package check
            // returns true, even if the position lists them.
            if (PackageCheckUtil.ttNativeCheck()) {
                if (positionMap.get(ParserField.MediaSource.TT) != null) {
                    TTNativeAdWrap ttNativeAdWrap = new TTNativeAdWrap(mActivity,
                            new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.TT).posId)
                                    .setAdCount(adCount).build(), mAdListener);
                    mWraps.put(ParserField.MediaSource.TT, ttNativeAdWrap);
                    builder.append(ParserField.MediaSource.TT).append(StringDecoder.decode(new byte[]{}, 137));
                }
            }
            if (PackageCheckUtil.gdtNativeCheck()) {
                if (positionMap.get(ParserField.MediaSource.GDT) != null) {
                    GDTNativeAdWrap gdtNativeAdWrap = new GDTNativeAdWrap(mActivity,
                            new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.GDT).posId)
                                    .setAdCount(adCount).build(), mAdListener);
                    mWraps.put(ParserField.MediaSource.GDT, gdtNativeAdWrap);
                    builder.append(ParserField.MediaSource.GDT).append(StringDecoder.decode(new byte[]{}, 44));
                }
            }
            if (PackageCheckUtil.ksNativeCheck()) {
                if (positionMap.get(ParserField.MediaSource.KS) != null) {
                    KsNativeAdWrap ksNativeAdWrap = new KsNativeAdWrap(mActivity,
                            new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.KS).posId)
                                    .setAdCount(adCount).build(), mAdListener);
                    mWraps.put(ParserField.MediaSource.KS, ksNativeAdWrap);
                    builder.append(ParserField.MediaSource.KS).append(EncryptedStrings.decode(new byte[]{}, 178));
                }
            }
            // If no child could be created, for example when every source is missing or fails its
            // check, the load fails with 40212.
            if (mWraps.size() > 0) {
                mWorker = new UnionWorker<>(positionMap, mWraps, reqId, mNativeAdParams.getPositionId());
                mWorker.setCallback(this);
                // The worker expects one response per child, e.g. VIVO plus GDT configured gives a
                // count of 2.
                mWorker.setRequestCount(mWraps.size());
                // Posted before any child starts loading, so the delayed run covers every request;
                // the delay comes from PositionHelper.getTimeout(5).
                MainHandlerManager.getInstance().getMainThreadHandler().postDelayed(mWorker, PositionHelper.getTimeout(5).longValue());
                for (Map.Entry<Integer, BaseNativeAdWrap> entry : mWraps.entrySet()) {
                    BaseNativeAdWrap baseNativeAdWrap = entry.getValue();
                    if (baseNativeAdWrap == null) {
                        continue;
                    }
                    // Children report through the worker, which chooses among them, and all share
                    // this wrap's reqId and position id so reports can be matched.
                    baseNativeAdWrap.setExtendCallback(mWorker);
                    baseNativeAdWrap.setReqId(reqId);
                    baseNativeAdWrap.setPuuid(mNativeAdParams.getPositionId());
                    entry.getValue().loadAd();
                }
                // drop the trailing separator from the source list
                ReportUtil.reportMoreRequest(EncryptedStrings.decode(new byte[]{}, 41), builder.substring(0, builder.length() - 1), reqId, mNativeAdParams.getPositionId(),
                        Math.max(1, adCount), false);
            } else {
                onFailed(40212, StringDecoder.decode(new byte[]{}, 133));
            }
        } else {
            onFailed(40212, EncryptedStrings.decode(new byte[]{}, 236));
        }
    }

    @Override
    public void onAdReady(Integer id) {
        TestToast.show(testMap.get(id.intValue()));
        // id is the media source key of the winning child; it receives whatever token the latest
        // onReport stored.
        BaseNativeAdWrap wrap = mWraps.get(id.intValue());
        if (wrap != null) {
            wrap.setToken(token);
            wrap.notifyAdSuccess(null);
        }
        mWraps.clear();
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        // The AdError carries only the code and message.
        notifyAdFailure(new AdError(errorCode, msg, null, null));
    }

    @Override
    public void onReport(UnionReportData data) {
        // An empty token leaves any earlier token in place rather than clearing it.
        if (!TextUtils.isEmpty(data.token)) {
            token = data.token;
        }
        // Sends the worker's result together with both the count the sources returned and the
        // adCount that was requested.
        ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 126), data.result, String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId, data.reqId,
                data.linkErrCode, data.acAdCount, adCount, false);
    }
}
