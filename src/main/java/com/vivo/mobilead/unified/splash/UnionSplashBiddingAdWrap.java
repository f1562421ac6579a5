/*
 * Runs a splash ad bidding round in which the vivo slot competes with the TT, GDT and KS slots of
 * one position; each of those three joins only when its SDK check passes and the splash
 * orientation is 1. loadAd gathers the third-party bid tokens on a background thread, sends one
 * request and starts filterTask on a worker thread with a timeout. onSuccess builds a
 * ThirdSplashAdWrap for each usable returned item and makes filterTask their extend callback.
 * filterTask answers through filterCallback, which either promotes one wrap to adWrap and shows it
 * or reports failure. Price queries, win and loss notices and destroy act only on adWrap.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DeviceInfo;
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

public class UnionSplashBiddingAdWrap extends BaseSplashAdWrap {

    /**
     * Winning wrap set by filterCallback.onAdReady; it stays null until then, and getPrice,
     * getPriceLevel and the win and loss notifications check for that.
     */
    private ThirdSplashAdWrap adWrap;

    /**
     * Wraps created in onSuccess, keyed by bidding source value; a second item from the same
     * source replaces the first wrap under that key.
     */
    private SparseArray<ThirdSplashAdWrap> adWraps;

    /**
     * Slot configuration for the position, keyed by media source and loaded once in the
     * constructor.
     */
    private HashMap<Integer, PositionUnit> positionUnits;

    private BiddingFilterTask filterTask;

    /**
     * Receives the filter task's outcome; onSuccess installs it on filterTask before any wrap is
     * given its bid response.
     */
    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer sourceIndex) {
            // The key is a bidding source value, the same key onSuccess used to store the wrap; if
            // no wrap matches, adWrap is null and nothing is shown.
            adWrap = adWraps.get(sourceIndex);
            if (adWrap != null) {
                // The token may have been replaced by onReport. The extend callback is cleared,
                // detaching the winner from the filter task set in onSuccess, and the ready time
                // is recorded before notifyAdReady hands the ad to the listener.
                adWrap.setToken(token);
                adWrap.setExtendCallback(null);
                adWrap.setSplashAdListener(splashAdListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                showToast();
            }

            // Runs whether or not a wrap matched, passing the chosen source and every wrap to the
            // helper.
            Utils.destroyNewUnusedWraps(sourceIndex, adWraps);
        }

        @Override
        public void onFailed(int errorCode, String msg) {
            if (splashAdListener != null) {
                splashAdListener.onAdFailed(new VivoAdError(errorCode, msg));
            }

            // Passes null as the source because no wrap won.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // An empty token in the report keeps the current token instead of erasing it.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }

            ReportUtil.reportMoreResponse(
                    EncryptedStrings.decode(new byte[]{}, 54),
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

    /**
     * reqId comes from the superclass, so it is read only after super has run; the position id of
     * adParams is used for both the slot lookup and the filter task.
     */
    public UnionSplashBiddingAdWrap(Activity activity, AdParams adParams, UnifiedVivoSplashAdListener splashAdListener) {
        super(activity, adParams);
        this.splashAdListener = splashAdListener;

        adWraps = new SparseArray<>();

        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());

        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    /**
     * Builds a fresh wrap for one bidding source from that source's slot, copying orientation and
     * floor price; only the vivo wrap also gets the Wx app id. Returns null for an unknown source,
     * a source without a slot, or, for TT, GDT and KS, any orientation other than 1. For example,
     * a TT item with orientation 2 yields null and onSuccess skips it.
     */
    private ThirdSplashAdWrap getBiddingThirdAd(int source) {
        if (source == ParserField.MediaSource.VIVO.intValue()) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (unit != null) {
                AdParams adParams = new AdParams.Builder(unit.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .setWxAppid(this.adParams.getWxAppId())
                        .build();
                return new VivoThirdSplashAdWrap(this.activity, adParams);
            }
        } else if (source == ParserField.MediaSource.TT.intValue()) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.TT);
            if (unit != null && this.adParams.getSplashOrientation() == 1) {
                AdParams adParams = new AdParams.Builder(unit.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .build();
                return new TTThirdSplashAdWrap(this.activity, adParams);
            }
        } else if (source == ParserField.MediaSource.GDT.intValue()) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.GDT);
            if (unit != null && this.adParams.getSplashOrientation() == 1) {
                AdParams adParams = new AdParams.Builder(unit.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .build();
                return new GDTThirdSplashAdWrap(this.activity, adParams);
            }
        } else if (source == ParserField.MediaSource.KS.intValue()) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.KS);
            if (unit != null && this.adParams.getSplashOrientation() == 1) {
                AdParams adParams = new AdParams.Builder(unit.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .build();
                return new KsThirdSplashAdWrap(this.activity, adParams);
            }
        }
        return null;
    }

    /**
     * Any wrap that is not vivo, TT or GDT falls through to the KS entry of testMap.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    @Override
    public void destroy() {
        // Destroys only the winner; the other wraps were already passed to
        // Utils.destroyNewUnusedWraps in filterCallback.
        super.destroy();
        if (adWrap != null) {
            adWrap.destroy();
        }
    }

    @Override
    public int getPrice() {
        // Returns -3 while no winner exists, for example before the filter task has decided.
        if (adWrap == null) {
            return -3;
        } else {
            return adWrap.getPrice();
        }
    }

    @Override
    public String getPriceLevel() {
        if (adWrap == null) {
            return "";
        } else {
            return adWrap.getPriceLevel();
        }
    }

    @Override
    public void loadAd() {

        // All work runs through ThreadUtils.commonExecute, so loadAd returns before any check or
        // request is made.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {

                // A missing or empty slot map fails with 40212 and sends no request.
                if (null == positionUnits || positionUnits.isEmpty()) {
                    if (splashAdListener != null) {
                        splashAdListener.onAdFailed(new VivoAdError(40212, EncryptedStrings.decode(new byte[]{}, 202)));
                    }
                    return;
                }

                // The vivo slot is required; without it the request fails with 40212 even if other
                // sources have slots.
                if (null == positionUnits.get(ParserField.MediaSource.VIVO)) {
                    if (splashAdListener != null) {
                        splashAdListener.onAdFailed(new VivoAdError(40212, EncryptedStrings.decode(new byte[]{}, 160)));
                    }
                    return;
                }
                // 收集各第三方 SDK 的竞价 token，并记录参与请求的来源
                StringBuilder sdkNameBuilder = new StringBuilder();
                // sdkNameBuilder starts with vivo and gains a separator plus the source name for
                // each source whose token is added; for example, it ends as vivo, TT and KS when
                // only those two checks pass.
                sdkNameBuilder.append(ParserField.MediaSource.VIVO);
                HashMap<String, String> tokenMap = new HashMap<>();
                PositionUnit tt = positionUnits.get(ParserField.MediaSource.TT);
                // A third party joins only if its SDK check passes, a slot exists and orientation
                // is 1, the same orientation rule getBiddingThirdAd applies.
                if (PackageCheckUtil.ttSplashCheck() && tt != null && adParams.getSplashOrientation() == 1) {
                    // Orientation must already be 1 inside this branch, so the ternary always sets
                    // 1.
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(tt.posId)
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight())
                            .setOrientation(adParams.getSplashOrientation() == 1 ? 1 : 2)
                            .build();
                    // All sources share one token map, so a later putAll overwrites any key an
                    // earlier source wrote.
                    tokenMap.putAll(TTAdManagerHolder.getSdkToken(adSlot, 3));
                    sdkNameBuilder.append(StringDecoder.decode(new byte[]{}, 131)).append(ParserField.MediaSource.TT);
                }
                PositionUnit gdt = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtSplashCheck() && gdt != null && adParams.getSplashOrientation() == 1) {
                    tokenMap.putAll(GDTAdManagerHolder.getSdkToken(gdt.posId));
                    sdkNameBuilder.append(StringDecoder.decode(new byte[]{}, 233)).append(ParserField.MediaSource.GDT);
                }
                PositionUnit ks = positionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksSplashCheck() && ks != null && adParams.getSplashOrientation() == 1) {
                    tokenMap.putAll(KSAdManagerHolder.getSdkToken(ks.posId));
                    sdkNameBuilder.append(EncryptedStrings.decode(new byte[]{}, 69)).append(ParserField.MediaSource.KS);
                }
                // The request is sent with the collected tokens before the filter task is
                // scheduled on a worker thread with the timeout from PositionHelper.getTimeout(2).
                loadAd(1, 1, -1, true, tokenMap);
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(2).longValue());

                ReportUtil.reportMoreRequest(
                        EncryptedStrings.decode(new byte[]{}, 186),
                        sdkNameBuilder.toString(),
                        reqId,
                        adParams.getPositionId(),
                        1,
                        true);
            }
        });
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemDatas, long expireTime) {
        // An empty list or a null first item fails with 40218, and no wrap is created.
        if (adItemDatas.size() == 0 || adItemDatas.get(0) == null) {
            onFailed(new AdError(40218, EncryptedStrings.decode(new byte[]{}, 186), reqId, null, null));
            return;
        }

        reportResponseSuccess(adItemDatas);

        // The callback and the expected count are set before any wrap gets its response; the count
        // is the full list size, including items that getBiddingThirdAd turns into null.
        filterTask.setCallback(filterCallback);
        filterTask.setRequestCount(adItemDatas.size());
        for (int i = 0; i < adItemDatas.size(); i++) {
            ADItemData adItemData = adItemDatas.get(i);
            int biddingSource = AdItemDataUtil.getBiddingResponseSourceType(adItemData);
            ThirdSplashAdWrap adWrap = getBiddingThirdAd(biddingSource);
            if (adWrap == null) {
                continue;
            }

            // Links the source to its position i in the response list inside the filter task.
            filterTask.setBiddingSourceIndex(biddingSource, i);
            adWraps.put(biddingSource, adWrap);
            // The wrap is fully set up before handleBidResponse starts its load.
            adWrap.setExtendCallback(filterTask);
            adWrap.setPuuid(adParams.getPositionId());
            adWrap.setReqId(this.reqId);
            adWrap.handleBidResponse(adItemData, expireTime);
        }

        // If no item produced a usable wrap, the round fails with 40218, this time carrying the
        // token.
        if (adWraps.size() == 0) {
            onFailed(new AdError(40218, StringDecoder.decode(new byte[]{}, 139), reqId, token, null));
        }
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason) {
        // A notification that arrives before a winner is chosen is dropped.
        if (adWrap != null) {
            adWrap.sendLossNotification(winPrice, lossReason);
        }
    }

    @Override
    public void sendWinNotification(int price) {
        if (adWrap != null) {
            adWrap.sendWinNotification(price);
        }
    }

    @Override
    public boolean isBidding() {
        return true;
    }
}
