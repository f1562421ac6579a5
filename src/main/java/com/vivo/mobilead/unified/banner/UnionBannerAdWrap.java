/*
 * Runs one banner request on several ad sources at once and hands the winner picked by a
 * FilterTask to the caller's listener. The constructor looks up the position's units and builds
 * the task. loadAd creates a ThirdBannerAdWrap for each source that has a unit (TT and GDT must
 * also pass their package checks), points each wrap at the task, starts them and schedules the
 * task. The task answers through filterCallback, which promotes the winning wrap into adWrap,
 * forwards reports and passes the remaining wraps on for disposal.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class UnionBannerAdWrap extends BaseBannerAdWrap {

    private FilterTask filterTask;
    private HashMap<Integer, PositionUnit> positionUnits;
    private SparseArray<ThirdBannerAdWrap> adWraps;
    private ThirdBannerAdWrap adWrap;
    /**
     * Written by destroy and read in filterCallback, which runs from the filter task rather than
     * the caller. A winner that arrives after destroy is therefore destroyed instead of shown.
     */
    private volatile boolean isDestroy = false;

    @Override
    public void destroy() {
        // The flag is set first so a later onAdReady sees it. Only a winner that has already been
        // promoted is torn down here; wraps still loading are handled when the callback fires.
        isDestroy = true;
        if (adWrap != null) {
            // The listener is cleared before destroy so the wrap has no caller listener to report
            // to while it shuts down.
            adWrap.setBannerAdListener(null);
            adWrap.destroy();
        }
    }

    public UnionBannerAdWrap(Activity context, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        super(context, adParams);
        this.bannerAdListener = listener;
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        // The task shares the same unit map and request id as the wraps it will judge.
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    private void showToast() {
        // Chooses the test message from testMap by the winner's concrete class; a wrap of any
        // other class shows nothing.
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
        StringBuilder adConfigInfo = new StringBuilder();
        // Each source block builds AdParams from that unit's own posId and copies the refresh
        // interval (VIVO also copies the WxAppid). It stores the wrap in adWraps under its source
        // key and appends the source plus a separator to adConfigInfo.
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setRefreshIntervalSeconds(this.adParams.getRefreshIntervalSeconds())
                    .setWxAppid(this.adParams.getWxAppId()).build();
            VivoThirdBannerAdWrap adWrap = new VivoThirdBannerAdWrap(activity, adParams);
            adWraps.put(ParserField.MediaSource.VIVO, adWrap);
            adConfigInfo.append(ParserField.MediaSource.VIVO).append(EncryptedStrings.decryptString(new byte[]{}, 73));
        }

        // TT is added only when its package check passes and a TT unit exists; GDT below follows
        // the same rule.
        if (PackageCheckUtil.ttBannerCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId)
                    .setRefreshIntervalSeconds(this.adParams.getRefreshIntervalSeconds()).build();
            TTThirdBannerAdWrap adWrap = new TTThirdBannerAdWrap(activity, adParams);
            adWraps.put(ParserField.MediaSource.TT, adWrap);
            adConfigInfo.append(ParserField.MediaSource.TT).append(EncryptedStrings.decryptString(new byte[]{}, 96));
        }

        if (PackageCheckUtil.gdtBannerCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId)
                    .setRefreshIntervalSeconds(this.adParams.getRefreshIntervalSeconds()).build();
            GDTThirdBannerAdWrap adWrap = new GDTThirdBannerAdWrap(activity, adParams);
            adWraps.put(ParserField.MediaSource.GDT, adWrap);
            adConfigInfo.append(ParserField.MediaSource.GDT).append(EncryptedStrings.decryptString(new byte[]{}, 86));
        }

        // Example: with VIVO and GDT units, a passing GDT check and no TT unit, size is 2, so the
        // task is told to expect two results.
        int size = adWraps.size();
        if (size > 0) {
            // The callback and count are set before any wrap starts loading, so the task is ready
            // before a wrap can report to it.
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(size);
            for (int i = 0; i < size; i++) {
                ThirdBannerAdWrap adWrap = adWraps.valueAt(i);
                if (adWrap != null) {
                    adWrap.setExtendCallback(filterTask);
                    adWrap.setPuuid(adParams.getPositionId());
                    adWrap.setReqId(reqId);
                    adWrap.loadAd();
                }
            }

            // The task is handed to the worker thread with PositionHelper's timeout only after
            // every wrap has started.
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(3));

            // substring drops the final character of the list. size > 0 guarantees at least one
            // source was appended, so the builder is not empty here.
            ReportUtil.reportMoreRequest(
                    EncryptedStrings.decryptString(new byte[]{}, 66),
                    adConfigInfo.substring(0, adConfigInfo.length() - 1),
                    reqId, adParams.getPositionId());

        } else {
            // No source was eligible, so the caller gets 40212 at once and no task runs.
            if (bannerAdListener != null) {
                bannerAdListener.onAdFailed(new VivoAdError(40212, StringDecoder.decryptString(new byte[]{}, 122)));
            }
        }
    }

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer type) {
            // Kept in the field so destroy and showToast act on this winner.
            adWrap = adWraps.get(type);
            if (adWrap != null) {
                if (isDestroy) {
                    adWrap.destroy();
                } else {

                    // token holds the last non-empty value stored by onReport.
                    adWrap.setToken(token);
                    // Detaches the winner from the filter task, and its later events go straight
                    // to the caller's listener.
                    adWrap.setExtendCallback(null);
                    adWrap.setBannerAdListener(bannerAdListener);
                    // The ready time is stamped just before notifyAdReady hands the view out.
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
            // A failure decided by the task is passed straight to the caller; with no winner,
            // every wrap is then passed on for disposal.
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
            // The last argument is false here, where the bidding variant passes true.
            ReportUtil.reportMoreResponse(StringDecoder.decryptString(new byte[]{}, 86),
                    reportData.result,
                    String.valueOf(reportData.winSdk),
                    reportData.acWinSdk,
                    reportData.adId,
                    reportData.token,
                    reportData.posId,
                    reportData.reqId,
                    reportData.linkErrCode,
                    false);
        }
    };
}
