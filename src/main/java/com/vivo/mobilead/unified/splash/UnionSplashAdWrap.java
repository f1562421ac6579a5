/*
 * Runs one splash ad request across several ad sources at once and gives the caller the one that a
 * FilterTask picks. The constructor looks up the position units for the caller's position id and
 * builds the FilterTask from them. loadAd then creates one ThirdSplashAdWrap per eligible source,
 * keyed by source id in adWraps. It makes the FilterTask each wrap's extend callback, starts every
 * wrap, and hands the FilterTask to the worker thread. filterCallback receives the outcome: a
 * ready result makes the chosen wrap the current adWrap, a failure goes to the listener, and
 * either way the leftover wraps are passed to cleanup.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.BaseAdWrap;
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

public class UnionSplashAdWrap extends BaseSplashAdWrap {

    /**
     * Position units keyed by source id; null or empty makes loadAd fail before any wrap is built.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * One wrap per source started in the current load; its size becomes the FilterTask's request
     * count.
     */
    private SparseArray<ThirdSplashAdWrap> adWraps;
    /**
     * The wrap chosen in onAdReady; null until then, so price and win/loss calls do nothing or
     * return defaults before a ready result.
     */
    private ThirdSplashAdWrap adWrap;
    private FilterTask filterTask;

    public UnionSplashAdWrap(Activity activity, AdParams adParams, UnifiedVivoSplashAdListener splashAdListener) {
        super(activity, adParams);
        this.splashAdListener = splashAdListener;
        adWraps = new SparseArray<>();

        positionUnits = PositionHelper.getPositionUnits(this.adParams.getPositionId());
        filterTask = new FilterTask(positionUnits, reqId, this.adParams.getPositionId());
    }

    private FilterCallback filterCallback = new FilterCallback() {

        @Override
        public void onAdReady(Integer mediaId) {
            // If the chosen id has no entry, adWrap becomes null and the caller gets no ready
            // event from here.
            adWrap = adWraps.get(mediaId);
            if (adWrap != null) {
                // Uses the token stored by the most recent onReport with a non-empty token.
                adWrap.setToken(token);
                // Clearing the extend callback detaches the winner from the FilterTask, and the
                // next line routes its events to the caller's listener.
                adWrap.setExtendCallback(null);
                adWrap.setSplashAdListener(splashAdListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                showToast();
            }
            // The winning id is passed so the helper can tell the chosen wrap from the rest; the
            // failure paths pass null instead.
            Utils.destroyNewUnusedWraps(mediaId, adWraps);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if (splashAdListener != null) {
                splashAdListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // An empty token keeps the previous value, so a later report without one does not
            // erase it.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[] {}
                    , 163), data.result
                    , String.valueOf(data.winSdk)
                    , data.acWinSdk, data.adId, data.token, data.posId
                    , data.reqId, data.linkErrCode, false);
        }
    };

    /**
     * Picks the test message by the runtime class of adWrap; any class not matched falls through
     * to the KS entry.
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
        super.destroy();
        // Only the chosen wrap is destroyed here; the others were handed to cleanup by the
        // callback paths.
        if (adWrap != null) {
            adWrap.destroy();
        }
    }

    @Override
    public void loadAd() {
        StringBuilder requestBuilder = new StringBuilder();

        // Fails with 40212 before building any wrap.
        if (positionUnits == null || positionUnits.isEmpty()) {
            onFailed(40212, EncryptedStrings.decryptString(new byte[] {}
                    , 66));
            return;
        }

        // The vivo source needs only a position unit, and it is the only one given the WeChat app
        // id.
        PositionUnit positionVivo = positionUnits.get(ParserField.MediaSource.VIVO);
        if (positionVivo != null) {
            AdParams vivoAdParams = new AdParams.Builder(positionVivo.posId)
                    .setSplashOrientation(adParams.getSplashOrientation())
                    .setFloorPrice(adParams.getFloorPrice())
                    .setWxAppid(adParams.getWxAppId())
                    .build();
            ThirdSplashAdWrap adWrap = new VivoThirdSplashAdWrap(activity, vivoAdParams);
            adWraps.put(ParserField.MediaSource.VIVO, adWrap);

            requestBuilder.append(ParserField.MediaSource.VIVO);
            requestBuilder.append(EncryptedStrings.decryptString(new byte[] {}
                    , 201));

        }

        PositionUnit positionTT = positionUnits.get(ParserField.MediaSource.TT);
        // The other sources also need their platform check and splash orientation 1; with
        // orientation 2 and all four units present, only the vivo wrap is created and adWraps has
        // size 1.
        if (PackageCheckUtil.ttSplashCheck() && positionTT != null && 1 == adParams.getSplashOrientation()) {
            AdParams ttAdParams = new AdParams.Builder(positionTT.posId)
                    .setSplashOrientation(adParams.getSplashOrientation())
                    .setFloorPrice(adParams.getFloorPrice())
                    .build();
            ThirdSplashAdWrap adWrap = new TTThirdSplashAdWrap(activity, ttAdParams);
            adWraps.put(ParserField.MediaSource.TT, adWrap);
            requestBuilder.append(ParserField.MediaSource.TT);
            requestBuilder.append(EncryptedStrings.decryptString(new byte[] {}
                    , 110));

        }

        PositionUnit positionGDT = positionUnits.get(ParserField.MediaSource.GDT);
        if (PackageCheckUtil.gdtSplashCheck() && positionGDT != null && 1 == adParams.getSplashOrientation()) {
            AdParams ttAdParams = new AdParams.Builder(positionGDT.posId)
                    .setSplashOrientation(adParams.getSplashOrientation())
                    .setFloorPrice(adParams.getFloorPrice())
                    .build();
            ThirdSplashAdWrap adWrap = new GDTThirdSplashAdWrap(activity, ttAdParams);
            adWraps.put(ParserField.MediaSource.GDT, adWrap);
            requestBuilder.append(ParserField.MediaSource.GDT);
            requestBuilder.append(EncryptedStrings.decryptString(new byte[] {}
                    , 208));
        }
        PositionUnit positionKs = positionUnits.get(ParserField.MediaSource.KS);
        if (PackageCheckUtil.ksSplashCheck() && positionKs != null && 1 == adParams.getSplashOrientation()) {
            AdParams ksAdParams = new AdParams.Builder(positionKs.posId)
                    .setSplashOrientation(adParams.getSplashOrientation())
                    .setFloorPrice(adParams.getFloorPrice())
                    .build();
            ThirdSplashAdWrap adWrap = new KsThirdSplashAdWrap(activity, ksAdParams);
            adWraps.put(ParserField.MediaSource.KS, adWrap);
            requestBuilder.append(ParserField.MediaSource.KS);
            requestBuilder.append(EncryptedStrings.decryptString(new byte[] {}
                    , 209));
        }

        int size = adWraps.size();
        if (size > 0) {
            // Callback and request count are set before any wrap starts loading, so a wrap that
            // answers at once already finds them in place.
            filterTask.setCallback(filterCallback);
            // For example, vivo and TT wraps created gives a request count of 2.
            filterTask.setRequestCount(size);
            for (int i = 0; i < size; i++) {
                ThirdSplashAdWrap adWrap = adWraps.valueAt(i);
                if (adWrap != null) {
                    adWrap.setExtendCallback(filterTask);
                    adWrap.setReqId(reqId);
                    adWrap.setPuuid(adParams.getPositionId());
                    adWrap.loadAd();
                }
            }
            // The FilterTask goes to the worker thread together with the timeout value
            // PositionHelper returns for argument 2.
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(2));
            //上报发送请求
            ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[] {}
                    , 89), requestBuilder.substring(0, requestBuilder.length() - 1)
                    , reqId, adParams.getPositionId());
        } else {
            // Reached when units exist but no source qualifies, such as a TT-only unit whose
            // platform check fails.
            onFailed(40212, StringDecoder.decode(new byte[] {}
                    , 132));
        }
    }

    @Override
    public void sendLossNotification(int price, int reason) {
        // Forwarded to the chosen wrap only; ignored when none was chosen.
        if (adWrap != null) {
            adWrap.sendLossNotification(price, reason);
        }
    }

    @Override
    public void sendWinNotification(int price) {
        if (adWrap != null) {
            adWrap.sendWinNotification(price);
        }
    }

    @Override
    public int getPrice() {
        if (adWrap == null) {
            // -3 is the price reported while no wrap has been chosen.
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

    /**
     * Same steps as the callback's onFailed: notify the listener, then pass every wrap in adWraps
     * to cleanup with no winner.
     */
    public void onFailed(int errorCode, String errorMsg) {
        if (splashAdListener != null) {
            splashAdListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
        }
        Utils.destroyNewUnusedWraps(null, adWraps);
    }
}
