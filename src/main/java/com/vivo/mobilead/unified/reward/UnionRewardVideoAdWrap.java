/*
 * Runs one rewarded video request across several ad sources and hands the result from the winning
 * source to the caller. loadAd creates a third-party wrap for each source configured for the
 * position; TT, GDT and KS also need their package check to pass. Each wrap reports to a shared
 * FilterTask, which is scheduled on a worker thread with a timeout. The FilterTask resolves
 * through filterCallback: onAdReady makes the chosen wrap the current adWrap, passes on listeners
 * and token, and destroys the others, while onFailed forwards the error. Price, win/loss notices,
 * showing and destroy then go to adWrap, with fixed fallbacks while none is chosen.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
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

import app.display.cutout.util.decoder.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class UnionRewardVideoAdWrap extends BaseRewardVideoAdWrap {

    /**
     * Candidate wraps keyed by media source id, filled in loadAd and looked up when a winner is
     * chosen.
     */
    private SparseArray<ThirdRewardVideoAdWrap> adWraps;
    private HashMap<Integer, PositionUnit> positionUnits;
    private FilterTask filterTask;
    /**
     * The winning wrap; stays null until filterCallback.onAdReady picks one.
     */
    private ThirdRewardVideoAdWrap adWrap;


    public UnionRewardVideoAdWrap(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        super(context, adParams);
        rewardVideoAdListener = listener;
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        // The FilterTask shares this request id and position id with every candidate wrap.
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }



    @Override
    public void destroy() {
        super.destroy();
        if(adWrap != null){
            adWrap.destroy();
        }
    }

    @Override
    public int getPrice() {
        if(adWrap == null){
            // Returns -3 while no winner is chosen.
            return -3;
        }
        return adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        if(adWrap == null){
            return "";
        }
        return adWrap.getPriceLevel();
    }

    @Override
    public void loadAd() {
        StringBuilder sb = new StringBuilder();
        // The VIVO source has no package check, and it is the only one whose params carry the
        // floor price and app id. The other sources get only their position id.
        if(positionUnits.get(ParserField.MediaSource.VIVO) != null){
            AdParams adParams1 = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setFloorPrice(adParams.getFloorPrice())
                    .setWxAppid(adParams.getWxAppId())
                    .build();
            VivoThirdRewardVideoAdWrap vivoThirdRewardVideoAdWrap = new VivoThirdRewardVideoAdWrap(context,adParams1);
            adWraps.put(ParserField.MediaSource.VIVO,vivoThirdRewardVideoAdWrap);
            sb.append(ParserField.MediaSource.VIVO);
            // Each source id is followed by a suffix; the final character of the built string is
            // removed before the report below.
            sb.append(EncryptedStrings.decryptString(new byte[]{}, 244));
        }
        if(PackageCheckUtil.ttRewardCheck() && positionUnits.get(ParserField.MediaSource.TT) != null){
            AdParams adParams1 = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId)
                    .build();
            TTThirdRewardVideoAdWrap ttThirdRewardVideoAdWrap = new TTThirdRewardVideoAdWrap(context,adParams1);
            adWraps.put(ParserField.MediaSource.TT,ttThirdRewardVideoAdWrap);
            sb.append(ParserField.MediaSource.TT);
            sb.append(EncryptedStrings.decryptString(new byte[]{}, 204));
        }
        if(PackageCheckUtil.gdtRewardCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null){
            AdParams adParams1 = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId)
                    .build();
            GDTThirdRewardVideoAdWrap gdtThirdRewardVideoAdWrap = new GDTThirdRewardVideoAdWrap(context,adParams1);
            adWraps.put(ParserField.MediaSource.GDT,gdtThirdRewardVideoAdWrap);
            sb.append(ParserField.MediaSource.GDT);
            sb.append(EncryptedStrings.decryptString(new byte[]{}, 153));
        }
        if(PackageCheckUtil.ksRewardCheck() && positionUnits.get(ParserField.MediaSource.KS) != null){
            AdParams adParams1 = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.KS).posId)
                    .build();
            KsThirdRewardVideoAdWrap ksThirdRewardVideoAdWrap = new KsThirdRewardVideoAdWrap(context,adParams1);
            adWraps.put(ParserField.MediaSource.KS,ksThirdRewardVideoAdWrap);
            sb.append(ParserField.MediaSource.KS);
            sb.append(StringDecoder.decryptString(new byte[]{}, 176));
        }
        // For example, with VIVO and TT configured and TT's check passing, size is 2 and the
        // FilterTask expects two responses.
        int size = adWraps.size();
        if(size>0){
            // The callback and request count are set before any load starts, so responses that
            // arrive early are still counted.
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(size);
            for(int i=0;i<size;i++){
                ThirdRewardVideoAdWrap adWrap = adWraps.valueAt(i);
                if(adWrap != null){
                    adWrap.setExtendCallback(filterTask);
                    // Every candidate reports with the aggregate position id and the shared reqId,
                    // so their reports can be matched to this request.
                    adWrap.setPuuid(adParams.getPositionId());
                    adWrap.setReqId(reqId);
                    if(adWrap instanceof VivoThirdRewardVideoAdWrap){
                        // The VIVO wrap is started through its four-argument overload, and the
                        // others through plain loadAd.
                        adWrap.loadAd(2,1,-1,false);
                    }else{
                        adWrap.loadAd();
                    }
                }
            }
            // The FilterTask runs on a worker thread with the timeout returned by
            // PositionHelper.getTimeout(9).
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(9));
            ReportUtil.reportMoreRequest(StringDecoder.decryptString(new byte[]{}, 179),sb.substring(0,sb.length()-1),reqId, adParams.getPositionId());
        }else{
            // If no source is available, the caller gets error 40212 and no FilterTask is run.
            if(rewardVideoAdListener != null){
                rewardVideoAdListener.onAdFailed(new VivoAdError(40212,StringDecoder.decryptString(new byte[]{}, 147)));
            }
        }
    }

    @Override
    public void sendLossNotification(int i, int i1) {
        // Loss and win notices go only to the winning wrap and are dropped while none is chosen.
        if(adWrap != null){
            adWrap.sendLossNotification(i,i1);
        }
    }

    @Override
    public void sendWinNotification(int i) {
        if(adWrap != null){
            adWrap.sendWinNotification(i);
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (adWrap != null) {
            try {
                adWrap.showAd(activity);
            } catch (Exception e){
                // If showing throws, the playing flag is cleared so later shows are not blocked,
                // and the caller gets error 402128.
                RequestLimit.from().setPlaying(false);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdFailed(new VivoAdError(402128, StringDecoder.decryptString(new byte[]{}, 241)));
                }
            }
        }
    }


    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer mediaSource) {
            // If no wrap exists for the reported source, the ready notices are skipped and only
            // the cleanup below runs.
            adWrap = adWraps.get(mediaSource);
            if(adWrap != null){
                adWrap.setToken(token);
                // Detaching the FilterTask stops the winner from sending it further responses.
                // Listeners are then handed over so the winner talks to the caller directly.
                adWrap.setExtendCallback(null);
                adWrap.setRewardVideoAdListener(rewardVideoAdListener);
                adWrap.setMediaListener(mediaListener);
                // This timestamp is what the TT wrap subtracts in onAdShow to compute the show
                // delay.
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // For a KS winner the cached event goes straight to mediaListener; other wraps
                // signal it through notifyCahce.
                if(adWrap instanceof KsThirdRewardVideoAdWrap){
                    if(mediaListener != null){
                        mediaListener.onVideoCached();
                    }
                }else{
                    adWrap.notifyCahce();
                }

                // Records when a winner became ready in the shared RequestLimit.
                RequestLimit.from().setLastRequestTime(System.currentTimeMillis());
                showToast();
            }
            // Cleans up the candidate wraps given the winning source; onFailed passes null instead
            // of a source.
            Utils.destroyNewUnusedWraps(mediaSource,adWraps);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if(rewardVideoAdListener != null){
                rewardVideoAdListener.onAdFailed(new VivoAdError(errorCode,errorMsg));
            }
            Utils.destroyNewUnusedWraps(null,adWraps);
        }

        @Override
        public void onReport(UnionReportData unionReportData) {
            // A non-empty report token replaces the current one, and onAdReady hands it to the
            // winning wrap.
            if(!TextUtils.isEmpty(unionReportData.token)){
                token = unionReportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decryptString(new byte[]{}, 79),unionReportData.result, String.valueOf(unionReportData.winSdk), unionReportData.acWinSdk,unionReportData.adId,
                    unionReportData.token,unionReportData.posId,unionReportData.reqId,unionReportData.linkErrCode,false);
        }
    };

    private void showToast() {
        // Test toasts cover only VIVO, TT and GDT winners; a KS winner shows none.
        if(adWrap instanceof VivoThirdRewardVideoAdWrap){
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        }else if(adWrap instanceof TTThirdRewardVideoAdWrap){
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        }else if(adWrap instanceof GDTThirdRewardVideoAdWrap){
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
    }
}
