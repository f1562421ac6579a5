/*
 * Runs a bidding interstitial load across several media sources and hands display, pricing and
 * win/loss notices to whichever source wins. loadAd or loadVideoAd sets materialType and calls
 * load. On a background thread, load checks the position units, collects SDK tokens for each
 * usable source and sends the request. It then schedules filterTask on a worker thread with a
 * timeout. The response reaches onSuccess, which builds one wrap per usable response item and
 * gives it the bid, with filterTask as its callback. filterTask reports back through
 * filterCallback, which either stores the winner in adWrap or reports failure, and then destroys
 * the other wraps.
 */
package com.vivo.mobilead.unified.interstitial;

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
import com.vivo.mobilead.util.KSAdManagerHolder;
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

import strings.strings.strings.codec.codec.StringDecoder;
import strings.strings.strings.codec.codec.StringDecoder2;

public class UnionInterstitialBiddingAdWrap extends BaseInterstitialAdWrap {

    /**
     * Shares mPositionUnits and reqId with this class; it receives each wrap's result as their
     * extend callback and drives filterCallback.
     */
    private final BiddingFilterTask filterTask;
    /**
     * Keyed by media source int, so two response items with the same source leave only the later
     * wrap here.
     */
    private final SparseArray<ThirdInterstitialAdWrap> adWraps;
    /**
     * The winning wrap, set only in onAdReady; while it is null, every show, price and
     * notification method does nothing or returns a default.
     */
    private ThirdInterstitialAdWrap adWrap;
    private final HashMap<Integer, PositionUnit> mPositionUnits;

    public UnionInterstitialBiddingAdWrap(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        super(activity, adParams);
        this.interstitialListener = listener;
        mPositionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        filterTask = new BiddingFilterTask(mPositionUnits, reqId, adParams.getPositionId());
        adWraps = new SparseArray<>();
    }


    /**
     * Returns null when the source matches none of the four, when no unit is configured for it, or
     * when its package check fails for TT, GDT or KS; only VIVO always needs just a unit. The VIVO
     * wrap also carries the floor price and WxAppid, while the others get only their posId.
     */
    private ThirdInterstitialAdWrap getBiddingThirdAd(int ad) {
        if (ad == ParserField.MediaSource.VIVO.intValue()) {
            PositionUnit positionUnit = mPositionUnits.get(ParserField.MediaSource.VIVO);
            if (positionUnit != null) {
                AdParams adParams1 = new AdParams.Builder(positionUnit.posId)
                        .setFloorPrice(adParams.getFloorPrice())
                        .setWxAppid(adParams.getWxAppId())
                        .build();
                return new VivoThirdInterstitialAdWrap(activity, adParams1);
            }
        } else if (ad == ParserField.MediaSource.TT.intValue()) {
            PositionUnit positionUnit = mPositionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttInterstitialCheck() && positionUnit != null) {
                AdParams adParams1 = new AdParams.Builder(positionUnit.posId).build();
                return new TTThirdInterstitialAdWrap(activity, adParams1);
            }
        } else if (ad == ParserField.MediaSource.GDT.intValue()) {
            PositionUnit positionUnit = mPositionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtInterstitialCheck() && positionUnit != null) {
                AdParams adParams1 = new AdParams.Builder(positionUnit.posId).build();
                return new GDTThirdInterstitialAdWrap(activity, adParams1);
            }
        } else if (ad == ParserField.MediaSource.KS.intValue()) {
            PositionUnit positionUnit = mPositionUnits.get(ParserField.MediaSource.KS);
            if (PackageCheckUtil.ksInterstitialVideoCheck() && positionUnit != null) {
                AdParams adParams1 = new AdParams.Builder(positionUnit.posId).build();
                return new KsThirdInterstitialAdWrap(activity, adParams1);
            }
        }
        return null;
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> ads, long reqTime) {
        // Only the first item is checked for null, and this failure path skips the response
        // report.
        if (ads.size() == 0 || ads.get(0) == null) {
            onFailed(new AdError(40218, StringDecoder2.decryptString(new byte[]{}, 1), reqId, null, null));
            return;
        }
        reportResponseSuccess(ads);
        filterTask.setCallback(filterCallback);
        // The count is the full list size even when some items get no wrap; for example, items
        // with sources VIVO, TT and an unknown value give a count of 3 but only two wraps.
        filterTask.setRequestCount(ads.size());
        for (int i = 0; i < ads.size(); i++) {
            ADItemData data = ads.get(i);
            int source = AdItemDataUtil.getBiddingResponseSourceType(data);
            ThirdInterstitialAdWrap adWrap = getBiddingThirdAd(source);
            if (adWrap != null) {
                // The item's index in the response is recorded against its source so filterTask
                // can link results back to response positions.
                filterTask.setBiddingSourceIndex(source, i);
                adWraps.put(source, adWrap);
                adWrap.setExtendCallback(filterTask);
                adWrap.setPuuid(adParams.getPositionId());
                adWrap.setReqId(reqId);
                // materialType is 1 or 2 here depending on whether loadAd or loadVideoAd started
                // the load.
                adWrap.handleBidResponse(materialType, data, reqTime);
            }
        }
        if (adWraps.size() == 0) {
            // Reached when no item produced a wrap, for example when every source is unknown or
            // its package check failed.
            onFailed(new AdError(40218, StringDecoder.decryptString(new byte[]{}, 238), reqId, null, null));
        }
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        // Only forwards to the base class; filterTask's own failures go through
        // filterCallback.onFailed instead.
        super.onFailed(error);
    }

    @Override
    public void loadAd() {
        materialType = 1;
        load();
    }

    @Override
    public void loadVideoAd() {
        materialType = 2;
        load();
    }

    /**
     * Receives the outcome from filterTask: onReport for reporting, then either onAdReady with the
     * winning source or onFailed.
     */
    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onReport(UnionReportData unionReportData) {
            // An empty token keeps the earlier value, and onAdReady later hands the field to the
            // winning wrap.
            if (!TextUtils.isEmpty(unionReportData.token)) {
                token = unionReportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decryptString(new byte[]{}, 216), unionReportData.result, String.valueOf(unionReportData.winSdk),
                    unionReportData.acWinSdk, unionReportData.adId, unionReportData.token, unionReportData.posId, unionReportData.reqId, unionReportData.linkErrCode, true);
        }

        @Override
        public void onFailed(int code, String message) {
            if (interstitialListener != null) {
                interstitialListener.onAdFailed(new VivoAdError(code, message));
            }
            // Passing null as the source keeps no wrap, so the whole set is destroyed.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onAdReady(Integer source) {
            // adWrap is overwritten even when the source has no wrap, so a missing entry leaves no
            // winner and the show methods do nothing.
            adWrap = adWraps.get(source);
            if (adWrap != null) {
                adWrap.setToken(token);
                // Detaching filterTask keeps further events from this wrap out of the bidding
                // flow; they go to the interstitial and media listeners set next.
                adWrap.setExtendCallback(null);
                adWrap.setInterstitialAdListener(interstitialListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // VIVO and KS wraps get onVideoCached straight from here, while TT and GDT wraps
                // raise their own cache notice through notifyCahce.
                if (adWrap instanceof VivoThirdInterstitialAdWrap ||
                        adWrap instanceof KsThirdInterstitialAdWrap) {
                    // vivo and KS wraps report the video as cached right away
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }
                showToast();
            }
            // Runs even when the winner was not found, and destroys every wrap except the one
            // under source.
            Utils.destroyNewUnusedWraps(source, adWraps);
        }
    };

    private void load() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Fails with 40212 and never contacts the server or schedules filterTask when no
                // units exist.
                if (mPositionUnits == null || mPositionUnits.isEmpty()) {
                    if (interstitialListener != null) {
                        interstitialListener.onAdFailed(new VivoAdError(40212, StringDecoder2.decryptString(new byte[]{}, 118)));
                    }
                    return;
                }
                PositionUnit vivoPositionUnit = mPositionUnits.get(ParserField.MediaSource.VIVO);
                // A VIVO unit is required even if other sources are configured.
                if (vivoPositionUnit == null) {
                    if (interstitialListener != null) {
                        interstitialListener.onAdFailed(new VivoAdError(40212, StringDecoder.decryptString(new byte[]{}, 253)));
                    }
                    return;
                }
                HashMap<String, String> tokenMap = new HashMap<>();
                StringBuilder sources = new StringBuilder();
                // Builds the source list for the request report: VIVO first, then each usable
                // source after a separator.
                sources.append(ParserField.MediaSource.VIVO);
                PositionUnit ttUnit = mPositionUnits.get(ParserField.MediaSource.TT);
                // The same package check and unit test as getBiddingThirdAd decide whether a
                // source takes part, so token collection and wrap creation agree.
                if (PackageCheckUtil.ttInterstitialCheck() && ttUnit != null) {
                    tokenMap.putAll(TTAdManagerHolder.getSdkToken(ttUnit.posId, 8));
                    sources.append(StringDecoder.decryptString(new byte[]{}, 67)).append(ParserField.MediaSource.TT);
                }
                PositionUnit gdtUnit = mPositionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtInterstitialCheck() && gdtUnit != null) {
                    tokenMap.putAll(GDTAdManagerHolder.getSdkToken(gdtUnit.posId));
                    sources.append(StringDecoder2.decryptString(new byte[]{}, 189)).append(ParserField.MediaSource.GDT);
                }
                PositionUnit ksUnit = mPositionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksInterstitialVideoCheck() && ksUnit != null) {
                    tokenMap.putAll(KSAdManagerHolder.getSdkToken(ksUnit.posId));
                    sources.append(StringDecoder.decryptString(new byte[]{}, 19)).append(ParserField.MediaSource.KS);
                }
                // The request goes out before filterTask is scheduled, and the timeout passed here
                // limits how long bidding can wait for results.
                loadAdReal(materialType, tokenMap);
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(4).longValue());
                ReportUtil.reportMoreRequest(StringDecoder2.decryptString(new byte[]{}, 181), sources.toString(), reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    @Override
    public boolean isBidding() {
        // Always true, so callers handle this wrap as a bidding ad.
        return true;
    }

    @Override
    public void showAd() {
        if (adWrap != null) {
            adWrap.showAd();
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        if (adWrap != null) {
            adWrap.showVideoAd(activity);
        }
    }

    @Override
    public int getPrice() {
        if (adWrap == null) {
            // -3 means no winner has been chosen yet.
            return -3;
        }
        return adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        if (adWrap == null) {
            // An empty string means no winner has been chosen yet.
            return "";
        }
        return adWrap.getPriceLevel();
    }

    @Override
    public void sendWinNotification(int winEcpm) {
        // Dropped when no winner has been chosen.
        if (adWrap != null) {
            adWrap.sendWinNotification(winEcpm);
        }
    }

    @Override
    public void sendLossNotification(int winEcpm, int reason) {
        // Dropped when no winner has been chosen.
        if (adWrap != null) {
            adWrap.sendLossNotification(winEcpm, reason);
        }
    }

    private void showToast() {
        // Shows the testMap entry for the winning wrap's source, matched by its type.
        if (adWrap instanceof VivoThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else if (adWrap instanceof KsThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    /**
     * Defaults to 1 and is set again by loadAd or loadVideoAd before each load.
     */
    private int materialType = 1;
}
