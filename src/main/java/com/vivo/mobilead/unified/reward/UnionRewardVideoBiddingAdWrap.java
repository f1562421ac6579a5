/*
 * Runs one bidding request for a rewarded-video position across several ad sources and hands the
 * chosen source's wrapper back to the caller. loadAd collects SDK tokens from each available
 * third-party source, sends the bid request and queues the BiddingFilterTask. onSuccess builds a
 * wrapper for each usable response item, registers it with that task and passes it the bid data.
 * The task answers through filterCallback, whose onAdReady stores the chosen wrapper in adWrap.
 * Price, win/loss, show and destroy calls all delegate to adWrap, so before selection they return
 * defaults or do nothing.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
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

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * @Descrption 激励
 **/
public class UnionRewardVideoBiddingAdWrap extends BaseRewardVideoAdWrap {
    /**
     * Keyed by media source constant, not by response index, so a second response item from the
     * same source replaces the first.
     */
    private SparseArray<ThirdRewardVideoAdWrap> adWraps;
    /**
     * Stays null until filterCallback.onAdReady finds a wrapper for its index.
     */
    private ThirdRewardVideoAdWrap adWrap;
    private BiddingFilterTask filterTask;
    /**
     * Media source to PositionUnit for this position id, read once in the constructor.
     */
    private HashMap<Integer, PositionUnit> positionUnits;

    /**
     * Only attached to filterTask in onSuccess; the task reports selection, failure and report
     * data here.
     */
    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(final Integer sourceIndex) {
            // adWraps is keyed by media source, so sourceIndex is used as a source value; a
            // missing key gives null and skips straight to cleanup.
            adWrap = adWraps.get(sourceIndex);
            if (adWrap != null) {
                //透传token值
                adWrap.setToken(token);
                // onSuccess made filterTask this wrapper's extend callback; clearing it and
                // attaching the caller's listeners sends the wrapper's later events to the caller.
                adWrap.setExtendCallback(null);
                adWrap.setRewardVideoAdListener(rewardVideoAdListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();

                // For these two types the caller gets onVideoCached right away; every other type
                // goes through notifyCahce instead.
                if (adWrap instanceof VivoThirdRewardVideoAdWrap || adWrap instanceof KsThirdRewardVideoAdWrap) {
                    //vivo、快手素材预缓存
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }

                //加载成功才去记录请求时间
                RequestLimit.from().setLastRequestTime(System.currentTimeMillis());
                showToast();
            }
            // Runs whether or not a wrapper was found; onFailed passes null here because no source
            // was chosen.
            Utils.destroyNewUnusedWraps(sourceIndex, adWraps);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(new VivoAdError(code, msg));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // An empty report token leaves the earlier token in place.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 34),
                    data.result, String.valueOf(data.winSdk),
                    data.acWinSdk, data.adId, data.token,
                    data.posId, data.reqId, data.linkErrCode, true);
        }
    };


    /**
     * positionUnits must be read before filterTask is built, because the task is given that map;
     * reqId comes from the base class.
     */
    public UnionRewardVideoBiddingAdWrap(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        super(context, adParams);
        rewardVideoAdListener = listener;
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<ThirdRewardVideoAdWrap>();
        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    /**
     * Returns a fresh wrapper for one media source, or null when the source has no PositionUnit,
     * its SDK check fails, the source is unknown, or for KS when the screen is not portrait. Only
     * the VIVO wrapper gets the floor price and WxAppid; the others get just the posId.
     */
    private ThirdRewardVideoAdWrap getBiddingThirdAd(int mediaSource) {
        if (mediaSource == ParserField.MediaSource.VIVO) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (positionUnit != null) {
                AdParams adParams = new AdParams.Builder(positionUnit.posId)
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .setWxAppid(this.adParams.getWxAppId())
                        .build();
                return new VivoThirdRewardVideoAdWrap(context, adParams);
            }
        } else if (mediaSource == ParserField.MediaSource.TT) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttNativeExpressCheck() && positionUnit != null) {
                AdParams adParams = new AdParams.Builder(positionUnit.posId).build();
                return new TTThirdRewardVideoAdWrap(context, adParams);
            }
        } else if (mediaSource == ParserField.MediaSource.GDT) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtNativeExpressCheck() && positionUnit != null) {
                AdParams adParams = new AdParams.Builder(positionUnit.posId).build();
                return new GDTThirdRewardVideoAdWrap(context, adParams);
            }
        } else if (mediaSource == ParserField.MediaSource.KS) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.KS);
            if (PackageCheckUtil.ksNativeExpressCheck() && positionUnit != null) {
                if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                    AdParams adParams = new AdParams.Builder(positionUnit.posId).build();
                    return new KsThirdRewardVideoAdWrap(context, adParams);
                }
            }
        }
        return null;
    }


    /**
     * 展示测试 toast，标明广告来自哪一类 SDK
     */
    private void showToast() {
        // No KS branch, so a KS wrapper shows no toast.
        if (adWrap instanceof VivoThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public void loadAd() {
        // The body runs on the common executor, so listener calls made here leave the caller's
        // thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                //VIVO广告位id不能为空
                PositionUnit vivoPU = positionUnits.get(ParserField.MediaSource.VIVO);
                // Without a VIVO unit the request is rejected with 40212 before any tokens are
                // gathered.
                if (vivoPU == null || TextUtils.isEmpty(vivoPU.posId)) {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdFailed(new VivoAdError(40212,
                                EncryptedStrings.decryptString(new byte[]{}, 133)));
                    }
                    return;
                }

                HashMap<String, String> sdkParams = new HashMap<String, String>();
                // Starts with VIVO, then each other source that passes its check is appended after
                // a separator string.
                StringBuilder rptMedia = new StringBuilder();
                rptMedia.append(ParserField.MediaSource.VIVO); // 上报用

                PositionUnit ttPU = positionUnits.get(ParserField.MediaSource.TT);
                if (PackageCheckUtil.ttRewardCheck() && ttPU != null) {
                    // Each source's tokens are merged into one map; a later source overwrites an
                    // equal key from an earlier one.
                    sdkParams.putAll(TTAdManagerHolder.getSdkToken(ttPU.posId, 7));
                    rptMedia.append(StringDecoder.decode(new byte[]{}, 43)).append(ParserField.MediaSource.TT);
                }
                PositionUnit gdtPU = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtRewardCheck() && gdtPU != null) {
                    sdkParams.putAll(GDTAdManagerHolder.getSdkToken(gdtPU.posId));
                    rptMedia.append(StringDecoder.decode(new byte[]{}, 106)).append(ParserField.MediaSource.GDT);
                }
                PositionUnit ksPU = positionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksRewardCheck() && ksPU != null) {
                    sdkParams.putAll(KSAdManagerHolder.getSdkToken(ksPU.posId));
                    rptMedia.append(StringDecoder.decode(new byte[]{}, 81)).append(ParserField.MediaSource.KS);
                }

                int loadPriority = 2;
                boolean isPopupForbidden = false;
                int adLocation = 1;
                loadAd(loadPriority, adLocation, -1, isPopupForbidden, sdkParams);
                // The filter task is queued right after the request, while onSuccess only later
                // gives it its callback and request count.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5));

                // 上报多方聚合 请求第三方
                ReportUtil.reportMoreRequest(EncryptedStrings.decryptString(new byte[]{}, 171), rptMedia.toString(), reqId, adParams.getPositionId(),
                        adLocation, true);
            }
        });
    }

    /**
     * Also reached from onSuccess when the response holds no usable item.
     */
    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);
    }

    @Override
    public void onSuccess(@NonNull final List<ADItemData> adItemDataList, long bidOverTime) {
        // Only the first item is checked for null; a null at a later index is not caught here.
        if (adItemDataList.size() == 0 || adItemDataList.get(0) == null) {
            onFailed(new AdError(40218, EncryptedStrings.decryptString(new byte[]{}, 105), reqId, null, null));
            return;
        }

        // 上报多方聚合 请求第三方 返回成功
        reportResponseSuccess(adItemDataList);

        // Callback and count are set before any wrapper gets its bid data, since handleBidResponse
        // may report to filterTask. The count is the number of items, not wrappers: three items
        // with one from an unavailable source give count 3 but two registered wrappers.
        filterTask.setCallback(filterCallback);
        filterTask.setRequestCount(adItemDataList.size());

        for (int i = 0; i < adItemDataList.size(); i++) {
            ADItemData itemData = adItemDataList.get(i);
            int mediaSource = AdItemDataUtil.getBiddingResponseSourceType(itemData);
            ThirdRewardVideoAdWrap adWrap = getBiddingThirdAd(mediaSource);
            if (adWrap != null) {
                // Records which response position this source's item came from.
                filterTask.setBiddingSourceIndex(mediaSource, i);
                adWraps.put(mediaSource, adWrap);
                adWrap.setExtendCallback(filterTask);
                adWrap.setPuuid(adParams.getPositionId());
                adWrap.setReqId(reqId);
                adWrap.handleBidResponse(itemData, bidOverTime);
            }
        }

        // 没有可用的第三方广告时 adWraps 为空
        if (adWraps.size() == 0) {
            onFailed(new AdError(40218, StringDecoder.decode(new byte[]{}, 216), reqId, null, null));
        }
    }

    @Override
    public int getPrice() {
        // -3 means no wrapper has been selected yet.
        if (adWrap == null) {
            return -3;
        }
        return adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        if (adWrap == null) {
            // Empty string before a wrapper is selected.
            return "";
        }
        return adWrap.getPriceLevel();
    }

    @Override
    public void destroy() {
        super.destroy();
        // The map is only cleared, not destroyed entry by entry; only the selected adWrap gets
        // destroy.
        if (adWraps != null) {
            adWraps.clear();
        }
        if (adWrap != null) {
            adWrap.destroy();
        }
    }

    @Override
    public void sendLossNotification(int winnerPrice, int lossReason) {
        // Does nothing before selection.
        if (adWrap != null) {
            adWrap.sendLossNotification(winnerPrice, lossReason);
        }
    }

    @Override
    public void sendWinNotification(int winnerPrice) {
        // Does nothing before selection.
        if (adWrap != null) {
            adWrap.sendWinNotification(winnerPrice);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // With no selected wrapper the call returns silently and no failure reaches the listener.
        if (adWrap != null) {
            try {
                adWrap.showAd(activity);
            } catch (Exception e) {
                // The playing flag is reset so RequestLimit is not left marked as playing after a
                // show that threw.
                RequestLimit.from().setPlaying(false);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdFailed(new VivoAdError(402128, EncryptedStrings.decryptString(new byte[]{}, 45)));
                }
            }
        }
    }
}
