/*
 * Loads one interstitial ad position from several ad sources at once and then forwards every later
 * call to whichever source FilterTask picks. load builds one wrapper per configured source, links
 * each wrapper to filterTask, starts all loads, and schedules filterTask on a worker thread with a
 * timeout. FilterTask answers through filterCallback. onAdReady stores the chosen wrapper in
 * adWrap, moves the public listeners onto it and destroys the rest, while onFailed reports the
 * error. Price, notification and show calls go to adWrap and do nothing until a winner has been
 * set. The token field is shared: onReport updates it and onAdReady passes it to the winner.
 */
package com.vivo.mobilead.unified.interstitial;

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

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class UnionInterstitialAdWrap extends BaseInterstitialAdWrap {

    /**
     * Wrappers keyed by media source id. load fills this map, and the FilterTask callbacks read
     * from it to find or destroy wrappers.
     */
    private SparseArray<ThirdInterstitialAdWrap> adWraps;
    /**
     * Winning wrapper. It stays null until onAdReady finds a matching entry, so every delegating
     * method checks it first.
     */
    private ThirdInterstitialAdWrap adWrap;
    private FilterTask filterTask;
    private HashMap<Integer, PositionUnit> positionUnits;

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer mediaSourceID) {
            // The id may have no entry. In that case nothing is wired up, but the unused wrappers
            // are still destroyed below.
            adWrap = adWraps.get(mediaSourceID);
            if (adWrap != null) {
                adWrap.setToken(token);
                // Clears the FilterTask link set in load before the public listeners are attached
                // to the winner.
                adWrap.setExtendCallback(null);
                adWrap.setInterstitialAdListener(interstitialListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // For VIVO and KS wrappers the cached state is signalled straight to
                // mediaListener; the other wrappers handle it through notifyCahce.
                if (adWrap instanceof VivoThirdInterstitialAdWrap || adWrap instanceof KsThirdInterstitialAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }
                UnionInterstitialAdWrap.this.showToast();
            }
            // Passes the winner's id so that only the other wrappers are torn down. onFailed
            // passes null because there is no winner.
            Utils.destroyNewUnusedWraps(mediaSourceID, adWraps);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if (interstitialListener != null) {
                interstitialListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // The token is only overwritten when the report carries a non-empty one, so a token
            // set earlier survives an empty report.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decryptString(new byte[] { 72 }, 121), data.result,
                    String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId, data.reqId,
                    data.linkErrCode, false);
        }
    };

    public UnionInterstitialAdWrap(Activity activity, AdParams adParams,
                                   UnifiedVivoInterstitialAdListener interstitialListener) {
        super(activity, adParams);
        this.interstitialListener = interstitialListener;
        this.positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        this.adWraps = new SparseArray<>();
        // The task is created once with this instance's reqId, so repeated load calls reuse the
        // same task and the same adWraps map.
        this.filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    /**
     * type is 1 from loadAd and 2 from loadVideoAd, and is passed unchanged to every wrapper's
     * loadAd.
     */
    private void load(int type) {
        StringBuilder ids = new StringBuilder();
        // VIVO is added whenever a unit is configured. The three sources below also need their
        // PackageCheckUtil check to pass.
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setFloorPrice(adParams.getFloorPrice())
                    .setWxAppid(adParams.getWxAppId())
                    .build();
            VivoThirdInterstitialAdWrap vivoIntersAdWrap = new VivoThirdInterstitialAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.VIVO, vivoIntersAdWrap);
            ids.append(ParserField.MediaSource.VIVO).append(StringDecoder.decryptString(new byte[] { -68 }, 144));
        }
        if (PackageCheckUtil.ttInterstitialCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId).build();
            TTThirdInterstitialAdWrap ttIntersAdWrap = new TTThirdInterstitialAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.TT, ttIntersAdWrap);
            ids.append(ParserField.MediaSource.TT).append(EncryptedStrings.decryptString(new byte[] {}, 87));
        }
        if (PackageCheckUtil.gdtInterstitialCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId).build();
            GDTThirdInterstitialAdWrap gdtIntersAdWrap = new GDTThirdInterstitialAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.GDT, gdtIntersAdWrap);
            ids.append(ParserField.MediaSource.GDT).append(StringDecoder.decryptString(new byte[] { 2 }, 46));
        }
        if (PackageCheckUtil.ksInterstitialVideoCheck() && positionUnits.get(ParserField.MediaSource.KS) != null) {
            AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.KS).posId).build();
            KsThirdInterstitialAdWrap ksIntersAdWrap = new KsThirdInterstitialAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.KS, ksIntersAdWrap);
            ids.append(ParserField.MediaSource.KS).append(EncryptedStrings.decryptString(new byte[] {}, 100));
        }
        // size counts only the sources added above. With none added, the listener gets error 40212
        // and nothing is scheduled.
        int size = adWraps.size();
        if (size > 0) {
            filterTask.setCallback(filterCallback);
            // Tells FilterTask how many responses to expect from the wrappers.
            filterTask.setRequestCount(size);
            for (int i = 0; i < size; i++) {
                ThirdInterstitialAdWrap adWrap = adWraps.valueAt(i);
                if (adWrap != null) {
                    // Each wrapper reports its result to filterTask until onAdReady replaces this
                    // callback on the winner.
                    adWrap.setExtendCallback(filterTask);
                    adWrap.setPuuid(adParams.getPositionId());
                    adWrap.setReqId(reqId);
                    adWrap.loadAd(type);
                }
            }
            // filterTask runs after the timeout from PositionHelper.getTimeout(4), so it decides
            // from whatever responses have arrived by then.
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(4).longValue());
            // The substring trims the final character appended after the last id. It is only
            // reached when size > 0, so ids is never empty here.
            ReportUtil.reportMoreRequest(StringDecoder.decryptString(new byte[] { -22 }, 219),
                    ids.substring(0, ids.length() - 1), reqId, adParams.getPositionId());
        } else {
            if (interstitialListener != null) {
                interstitialListener.onAdFailed(new VivoAdError(40212, EncryptedStrings.decryptString(new byte[] {}, 147)));
            }
        }
    }

    /**
     * Shows the testMap entry for the winner's source. With no winner or another wrapper type,
     * nothing is shown.
     */
    private void showToast() {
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

    @Override
    public int getPrice() {
        // -3 is returned while no wrapper has won.
        if (adWrap == null) {
            return -3;
        }
        return adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        if (adWrap == null) {
            // An empty level is returned while no wrapper has won.
            return "";
        }
        return adWrap.getPriceLevel();
    }

    @Override
    public void loadAd() {
        load(1);
    }

    @Override
    public void loadVideoAd() {
        load(2);
    }

    @Override
    public void sendLossNotification(int price, int reason) {
        // Before a winner exists, loss and win notifications are dropped silently.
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
    public void showAd() {
        // The field is read once into a local variable, so the null check and the call use the
        // same reference.
        BaseInterstitialAdWrap baseInterstitialAdWrap = adWrap;
        if (baseInterstitialAdWrap != null) {
            baseInterstitialAdWrap.showAd();
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        // As in showAd, the call is skipped when no wrapper has won, and the given activity is
        // passed to the winner.
        BaseInterstitialAdWrap baseInterstitialAdWrap = adWrap;
        if (baseInterstitialAdWrap != null) {
            baseInterstitialAdWrap.showVideoAd(activity);
        }
    }
}
