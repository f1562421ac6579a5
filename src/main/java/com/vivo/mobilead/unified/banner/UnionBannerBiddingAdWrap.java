/*
 * Runs a bidding banner request. It needs a VIVO unit, collects SDK tokens for TT and GDT when
 * their units exist and their package checks pass, and starts the base-class bid request on a
 * background executor. onSuccess turns each returned bid into a ThirdBannerAdWrap of the matching
 * source through getBiddingThirdAdWrap, registers it with a BiddingFilterTask and feeds it the
 * bid. The task reports back through filterCallback, which keeps the winner in adWrap for destroy
 * and test toasts and passes the other wraps on for disposal. Reports keep the latest non-empty
 * token.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class UnionBannerBiddingAdWrap extends BaseBannerAdWrap {

    /**
     * Built in the constructor but not given its callback or count until onSuccess knows how many
     * bids came back.
     */
    private BiddingFilterTask filterTask;
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Filled only in onSuccess, keyed by source type, so it stays empty if no usable bid arrives.
     */
    private SparseArray<ThirdBannerAdWrap> adWraps;
    private ThirdBannerAdWrap adWrap;
    private volatile boolean isDestroy = false;

    @Override
    public void destroy() {
        // The flag is set before the winner is torn down, so an onAdReady that arrives later
        // destroys its winner instead of showing it.
        isDestroy = true;
        if (adWrap != null) {
            adWrap.setBannerAdListener(null);
            adWrap.destroy();
        }
    }

    public UnionBannerBiddingAdWrap(Activity context, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        super(context, adParams);
        this.bannerAdListener = listener;
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    private void showToast() {
        if (adWrap instanceof VivoThirdBannerAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdBannerAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdBannerAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
    }

    @Override
    public void loadAd() {
        // All of the request setup runs on the common executor, so the calling thread does not
        // wait for token collection.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                PositionUnit vivoUnit = positionUnits.get(ParserField.MediaSource.VIVO);
                // Bidding requires a VIVO unit. Without one the caller gets 40212 and no request
                // or task starts.
                if (vivoUnit == null) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdFailed(new VivoAdError(40212,
                                EncryptedStrings.decryptString(new byte[]{}, 163)));
                    }
                    return;
                }

                StringBuilder adConfigInfo = new StringBuilder();
                // VIVO is always listed first, and each later source is added as a separator
                // followed by its key, so no trailing separator needs trimming.
                adConfigInfo.append(ParserField.MediaSource.VIVO);

                // Both holders' maps are merged into one token map. If they share a key, the GDT
                // value, added later, replaces the TT one.
                HashMap<String, String> tokenMap = new HashMap<>();

                PositionUnit ttUnit = positionUnits.get(ParserField.MediaSource.TT);
                // The TT token is requested only when the package check passes and a TT unit is
                // configured, the same test getBiddingThirdAdWrap uses later.
                if (PackageCheckUtil.ttBannerCheck() && ttUnit != null) {
                    tokenMap.putAll(TTAdManagerHolder.getSdkToken(ttUnit.posId, 1));
                    adConfigInfo.append(EncryptedStrings.decryptString(new byte[]{}, 242)).append(ParserField.MediaSource.TT);
                }

                PositionUnit gdtUnit = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtBannerCheck() && gdtUnit != null) {
                    tokenMap.putAll(GDTAdManagerHolder.getSdkToken(gdtUnit.posId));
                    adConfigInfo.append(EncryptedStrings.decryptString(new byte[]{}, 132)).append(ParserField.MediaSource.GDT);
                }

                // Starts the bid request through the base-class overload with the merged tokens;
                // onSuccess below handles the list of bids.
                loadAd(1, 1, -1, true, tokenMap);

                // The filter task is scheduled with the position timeout right after the request
                // starts, before any bid has been received.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(3));

                // The source list is reported as built, with the extra arguments 1 and true that
                // the non-bidding wrap does not pass.
                ReportUtil.reportMoreRequest(
                        EncryptedStrings.decryptString(new byte[]{}, 24),
                        adConfigInfo.toString(),
                        reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> bidList, long acWinSdk) {
        // An empty list, or a null first bid, fails with 40218 before any wrap is created.
        if (bidList.size() == 0 || bidList.get(0) == null) {
            onFailed(new AdError(40218, EncryptedStrings.decryptString(new byte[]{}, 49), reqId,
                    null, null));
            return;
        }

        reportResponseSuccess(bidList);
        //只要竞价广告有一个下发了竞价数据，则执行filter task操作
        filterTask.setCallback(filterCallback);
        // The expected count is the number of bids, even for bids whose type yields no wrap. For
        // example, 3 bids with one unusable type give a count of 3 but only 2 wraps.
        filterTask.setRequestCount(bidList.size());
        for (int i = 0; i < bidList.size(); i++) {
            ADItemData adItemData = bidList.get(i);
            // The source type is read from the bid itself, not from the configured units.
            int type = AdItemDataUtil.getBiddingResponseSourceType(adItemData);
            ThirdBannerAdWrap adWrap = getBiddingThirdAdWrap(type);
            if (adWrap != null) {
                // Tells the task which list position this source's bid came from, before the wrap
                // can report.
                filterTask.setBiddingSourceIndex(type, i);
                // If two bids share a type, the later wrap replaces the earlier one in adWraps,
                // although both receive their bid.
                adWraps.put(type, adWrap);
                adWrap.setExtendCallback(filterTask);
                adWrap.setPuuid(adParams.getPositionId());
                adWrap.setReqId(reqId);
                // Each wrap loads from the bid data it was given instead of making its own
                // request.
                adWrap.handleBidResponse(adItemData, acWinSdk);
            }
        }

        // No bid mapped to a usable wrap, so the request fails with 40218 and carries the current
        // token.
        if (adWraps.size() == 0) {
            onFailed(new AdError(40218, EncryptedStrings.decryptString(new byte[]{}, 131), reqId,
                    token, null));
        }
    }

    @Override
    public boolean isBidding() {
        // Always true for this class.
        return true;
    }


    /**
     * Returns null when the type is not VIVO, TT or GDT, when that source has no unit, or when the
     * TT or GDT package check fails.
     */
    private ThirdBannerAdWrap getBiddingThirdAdWrap(int type) {
        // The MediaSource constants are boxed, so they are unboxed to compare them with the int
        // type.
        if (type == ParserField.MediaSource.VIVO.intValue()) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.VIVO);

            if (positionUnit != null) {
                // Only the VIVO wrap also gets the WxAppid; the TT and GDT wraps copy the refresh
                // interval alone.
                AdParams adParams = new AdParams.Builder(positionUnit.posId)
                        .setRefreshIntervalSeconds(this.adParams.getRefreshIntervalSeconds())
                        .setWxAppid(this.adParams.getWxAppId()).build();
                VivoThirdBannerAdWrap adWrap = new VivoThirdBannerAdWrap(activity, adParams);
                return adWrap;
            }
        } else if (type == ParserField.MediaSource.TT.intValue()) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttBannerCheck() && positionUnit != null) {
                AdParams adParams = new AdParams.Builder(positionUnit.posId)
                        .setRefreshIntervalSeconds(this.adParams.getRefreshIntervalSeconds()).build();
                TTThirdBannerAdWrap adWrap = new TTThirdBannerAdWrap(activity, adParams);
                return adWrap;
            }
        } else if (type == ParserField.MediaSource.GDT.intValue()) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtBannerCheck() && positionUnit != null) {
                AdParams adParams = new AdParams.Builder(positionUnit.posId)
                        .setRefreshIntervalSeconds(this.adParams.getRefreshIntervalSeconds()).build();
                GDTThirdBannerAdWrap adWrap = new GDTThirdBannerAdWrap(activity, adParams);
                return adWrap;
            }
        }
        return null;
    }

    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer type) {
            // Stored in the field so destroy and showToast act on this winner.
            adWrap = adWraps.get(type);
            if (adWrap != null) {
                if (isDestroy) {
                    //如果销毁的时候胜出的渠道不为空，则胜出的渠道走销毁流程。
                    adWrap.destroy();
                } else {
                    // Passes on the token last stored by onReport.
                    adWrap.setToken(token);
                    // Detaches the winner from the task before giving it the caller's listener.
                    adWrap.setExtendCallback(null);
                    adWrap.setBannerAdListener(bannerAdListener);
                    adWrap.setAdReadyTime(System.currentTimeMillis());
                    adWrap.notifyAdReady();
                    showToast();
                }
            }

            //销毁没用的Wrap。
            Utils.destroyNewUnusedWraps(type, adWraps);
        }

        @Override
        public void onFailed(int code, String msg) {
            // With no winner, the task's code and message go to the caller, and every wrap is
            // passed on for disposal.
            if (bannerAdListener != null) {
                bannerAdListener.onAdFailed(new VivoAdError(code, msg));
            }
            //销毁没用的wrap。
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // An empty token does not overwrite one already held.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }

            // The last argument is true here, where the non-bidding wrap passes false.
            ReportUtil.reportMoreResponse(StringDecoder.decryptString(new byte[]{24}, 42),
                    reportData.result,
                    String.valueOf(reportData.winSdk),
                    reportData.acWinSdk,
                    reportData.adId,
                    reportData.token,
                    reportData.posId,
                    reportData.reqId,
                    reportData.linkErrCode,
                    true);
        }
    };

}
