/*
 * Runs one bidding request for a native express ad across the VIVO source and, where eligible, the
 * TT, GDT and KS sources, then hands the winning source's wrapper to the app listener. loadAd
 * gathers SDK tokens on a background thread, sends a single request through the base class and
 * starts filterTask on a worker thread. onSuccess builds one wrapper per usable bid item, stores
 * it in adWraps by source type and sets filterTask as its extend callback. filterTask is given
 * filterCallback: onAdReady connects the winner to the app listener, and onFailed reports the
 * failure and destroys the wrappers.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.content.res.Configuration;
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
import com.vivo.mobilead.unified.nativeexpress.GDTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.KsThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.TTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.VivoThirdNativeExpressAdWrap;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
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

import app.display.cutout.util.StringDecoder;

public class UnionNativeExpressBiddingAdWrap extends BaseNativeExpressAdWrap {
    /**
     * Position units keyed by media source, fetched once in the constructor; loadAd and
     * getBiddingThirdAd both read them to decide which sources take part.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Built from the same position units and reqId; onSuccess gives it its callback, request count
     * and per-source item indexes.
     */
    private BiddingFilterTask filterTask;
    /**
     * Filled by onSuccess with the source type as key, so a later item of the same source type
     * replaces an earlier wrapper.
     */
    private SparseArray<ThirdNativeExpressAdWrap> adWraps;
    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer winSourceType) {
            // The winner is looked up among the wrappers stored in onSuccess; if no wrapper exists
            // for that source type, nothing is notified.
            ThirdNativeExpressAdWrap adWrap = adWraps.get(winSourceType);
            if (adWrap != null) {
                adWrap.setToken(token);
                // The winner's extend callback, which onSuccess set to filterTask, is cleared and
                // the app listener is attached before notifyAdReady fires.
                adWrap.setExtendCallback(null);
                adWrap.setAdListener(nativeExpressListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                showToast(adWrap);
            }
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // A non-empty token from the report replaces the shared token that onAdReady later
            // gives the winning wrapper; an empty one keeps the previous token.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.pageUrl(new byte[]{}, 23), reportData.result, String.valueOf(reportData.winSdk), reportData.acWinSdk, reportData.adId, reportData.token, reportData.posId, reportData.reqId, reportData.linkErrCode, true);
        }

        @Override
        public void onFailed(int code, String msg) {
            UnifiedVivoNativeExpressAdListener listener = nativeExpressListener;
            if (null != listener) {
                listener.onAdFailed(new VivoAdError(code, msg));
            }

            // 销毁第三方的数据
            Utils.destroyUnusedWraps(null, adWraps);
        }
    };

    public UnionNativeExpressBiddingAdWrap(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener nativeExpressListener) {
        super(context, adParams, nativeExpressListener);
        // The units must be loaded before filterTask is built, because the task takes them
        // together with the reqId from the base class.
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
        adWraps = new SparseArray<>();
    }

    /**
     * 按来源类型创建对应的第三方广告包装
     * @param sourceType 竞价返回的来源类型
     * @return 广告包装，无法创建时为null
     */
    private ThirdNativeExpressAdWrap getBiddingThirdAd(int sourceType) {
        ThirdNativeExpressAdWrap adWrap = null;
        if (sourceType == ParserField.MediaSource.VIVO.intValue()) {
            PositionUnit vivoPositionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (vivoPositionUnit != null) {
                // Only the VIVO branch copies the floor price and WxAppid; the other three sources
                // copy only the video policy, width and height.
                AdParams adParams = new AdParams.Builder(vivoPositionUnit.posId)
                        .setVideoPolicy(this.adParams.getVideoPolicy())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .setNativeExpressWidth(this.adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht())
                        .setWxAppid(this.adParams.getWxAppId())
                        .build();
                adWrap = new VivoThirdNativeExpressAdWrap(context, adParams);
            }
        } else if (sourceType == ParserField.MediaSource.TT.intValue()) {
            PositionUnit ttPositionUnit = positionUnits.get(ParserField.MediaSource.TT);
            // TT and GDT need both their package check and a position unit, the same conditions
            // loadAd uses when collecting their tokens.
            if (PackageCheckUtil.ttNativeExpressCheck() && ttPositionUnit != null) {
                String preloadId = ttPositionUnit.posId;
                AdParams adParams = new AdParams.Builder(preloadId)
                        .setVideoPolicy(this.adParams.getVideoPolicy())
                        .setNativeExpressWidth(this.adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht())
                        .build();
                adWrap = new TTThirdNativeExpressAdWrap(context, adParams);
            }
        } else if (sourceType == ParserField.MediaSource.GDT.intValue()) {
            PositionUnit gdtPositionUnit = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtNativeExpressCheck() && gdtPositionUnit != null) {
                AdParams adParams = new AdParams.Builder(gdtPositionUnit.posId)
                        .setVideoPolicy(this.adParams.getVideoPolicy())
                        .setNativeExpressWidth(this.adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht())
                        .build();
                adWrap = new GDTThirdNativeExpressAdWrap(context, adParams);
            }

        } else if (sourceType == ParserField.MediaSource.KS.intValue()) {
            PositionUnit ksPositionUnit = positionUnits.get(ParserField.MediaSource.KS);
            // KS also requires portrait orientation, as in loadAd, so a KS bid item that arrives
            // in landscape gets no wrapper and is skipped in onSuccess.
            if (PackageCheckUtil.ksNativeExpressCheck() && ksPositionUnit != null
                    && DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                AdParams adParams = new AdParams.Builder(ksPositionUnit.posId)
                        .setVideoPolicy(this.adParams.getVideoPolicy())
                        .setNativeExpressWidth(this.adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht())
                        .build();
                adWrap = new KsThirdNativeExpressAdWrap(context, adParams);
            }
        }
        // Null when the source type matches none of the four sources or when that source's
        // conditions fail.
        return adWrap;
    }

    /**
     * Shows the testMap entry for the winner's source; a wrapper of any other type shows nothing.
     */
    private void showToast(ThirdNativeExpressAdWrap adWrap) {
        if (adWrap instanceof VivoThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        }
        else if (adWrap instanceof TTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        }
        else if (adWrap instanceof GDTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
        else if (adWrap instanceof KsThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    @Override
    public void loadAd() {
        // The whole load runs on the common executor, so token collection and the failure callback
        // below do not run on the caller's thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                PositionUnit vivoPositionUnit = positionUnits.get(ParserField.MediaSource.VIVO);

                // Without a VIVO unit or with an empty posId the load fails with 40212 before any
                // token is collected or filterTask is started.
                if (vivoPositionUnit == null || TextUtils.isEmpty(vivoPositionUnit.posId)) {
                    UnifiedVivoNativeExpressAdListener listener = nativeExpressListener;
                    if (listener != null) {
                        listener.onAdFailed(new VivoAdError(40212, StringDecoder.pageUrl(new byte[]{}, 251)));
                    }
                    return;
                }

                HashMap<String, String> params = new HashMap<>();
                StringBuilder mediaSourceStrBuilder = new StringBuilder();
                // The reported source list starts with VIVO, and each eligible third party appends
                // a separator and its source, so with TT and KS eligible it reads VIVO, separator,
                // TT, separator, KS.
                mediaSourceStrBuilder.append(ParserField.MediaSource.VIVO);

                PositionUnit ttPositionUnit = positionUnits.get(ParserField.MediaSource.TT);
                if (PackageCheckUtil.ttNativeExpressCheck() && ttPositionUnit != null) {
                    mediaSourceStrBuilder.append(StringDecoder.pageUrl(new byte[]{}, 225)).append(ParserField.MediaSource.TT);
                    // Each SDK's tokens are merged into one map; a key repeated across sources
                    // keeps the value of the source added later, since putAll overwrites.
                    params.putAll(TTAdManagerHolder.getSdkToken(ttPositionUnit.posId, 5));
                }
                PositionUnit gdtPositionUnit = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtNativeExpressCheck() && gdtPositionUnit != null) {
                    mediaSourceStrBuilder.append(StringDecoder.pageUrl(new byte[]{}, 141)).append(ParserField.MediaSource.GDT);
                    params.putAll(GDTAdManagerHolder.getSdkToken(gdtPositionUnit.posId));
                }

                PositionUnit ksPositionUnit = positionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksNativeExpressCheck() && ksPositionUnit != null
                        && DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                    mediaSourceStrBuilder.append(StringDecoder.pageUrl(new byte[]{}, 85)).append(ParserField.MediaSource.KS);
                    params.putAll(KSAdManagerHolder.getSdkToken(ksPositionUnit.posId));
                }

                // The base class sends the request with the collected tokens, and the response
                // arrives at onSuccess or onFailed.
                UnionNativeExpressBiddingAdWrap.this.loadAd(params);

                // The filter task starts on a worker thread right after the request; its callback
                // and request count are set only later in onSuccess.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5).longValue());
                // 上报多方聚合请求
                ReportUtil.reportMoreRequest(StringDecoder.pageUrl(new byte[]{}, 174), mediaSourceStrBuilder.toString(), reqId, adParams.getPositionId(),
                        1, true);
            }
        });
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemDatas, long startTime) {
        // An empty list or a null first item fails with 40218 before the response is reported or
        // filterTask is given any data.
        if (adItemDatas.size() == 0 || adItemDatas.get(0) == null) {
            onFailed(new AdError(40218, StringDecoder.pageUrl(new byte[]{}, 172), reqId, null, null));
            return;
        }
        // 上报返回数据
        reportResponseSuccess(adItemDatas);
        // 给filterTask传递数据
        filterTask.setCallback(filterCallback);
        // The count is the total number of items, including items for which no wrapper can be
        // built.
        filterTask.setRequestCount(adItemDatas.size());

        for (int i = 0; i < adItemDatas.size(); i++) {
            ADItemData itemData = adItemDatas.get(i);
            int sourceType = AdItemDataUtil.getBiddingResponseSourceType(itemData);
            ThirdNativeExpressAdWrap biddingAdWrap = getBiddingThirdAd(sourceType);
            if (biddingAdWrap != null) {
                // Records each source's item position; for items [VIVO, GDT] this gives VIVO at 0
                // and GDT at 1.
                filterTask.setBiddingSourceIndex(sourceType, i);
                adWraps.put(sourceType, biddingAdWrap);
                biddingAdWrap.setExtendCallback(filterTask);
                // The wrapper gets the parent position id and reqId before handleBidResponse runs,
                // not the sub-unit posId used to build its AdParams.
                biddingAdWrap.setPosId(adParams.getPositionId());
                biddingAdWrap.setReqId(reqId);
                biddingAdWrap.handleBidResponse(itemData, startTime);
            }
        }
        // If no item produced a wrapper, the request fails with 40218 even though filterTask
        // already has its callback and count.
        if (adWraps.size() == 0) {
            onFailed(new AdError(40218, StringDecoder.pageUrl(new byte[]{}, 213), reqId, null, null));
        }

    }
}
