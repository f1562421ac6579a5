/*
 * Loads a native express ad from several media sources at once and hands one result to the
 * caller's listener. The constructor reads the position units configured for the position id and
 * builds a FilterTask over them. loadAd creates one third-party wrap per source that is configured
 * and passes its checks, and stores it in adWraps keyed by the media source constant. It makes the
 * FilterTask each wrap's extend callback, starts every load, then schedules the FilterTask on a
 * worker thread. The FilterTask answers through filterCallback. onAdReady takes the wrap stored
 * under the chosen key and connects it to the caller's listener, onFailed forwards an error, and
 * onReport updates the token and reports.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.ThirdBaseAdWrap;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativeexpress.GDTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.KsThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.TTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.VivoThirdNativeExpressAdWrap;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

import guard.guard.guard.strings.strings.StringDecoder;
import guard.guard.guard.strings.strings.StringDecoder2;

public class UnionNativeExpressAdWrap extends BaseNativeExpressAdWrap {

    /**
     * Keys are media source constants and values are the wraps created in loadAd, so the key the
     * FilterTask returns maps straight back to a wrap.
     */
    private SparseArray<ThirdNativeExpressAdWrap> adWraps;
    /**
     * The winning wrap, set only in filterCallback.onAdReady. It stays null until then.
     */
    private ThirdNativeExpressAdWrap adWrap;
    /**
     * Maps each media source to its PositionUnit. The unit's posId becomes that source's own
     * position id in loadAd.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    private FilterTask filterTask;

    public UnionNativeExpressAdWrap(
            Context context,
            AdParams adParams,
            UnifiedVivoNativeExpressAdListener adListener) {
        super(context, adParams, adListener);
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    /**
     * Shows the testMap entry for the winning source. A null adWrap matches no instanceof branch,
     * so nothing is shown.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else if (adWrap instanceof KsThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    private FilterCallback filterCallback = new FilterCallback() {

        @Override
        public void onAdReady(Integer msg) {
            // msg is a media source key. If no wrap was stored under it, the ready event is
            // dropped.
            adWrap = adWraps.get(msg);
            if (adWrap != null) {
                adWrap.setToken(token);
                // Clears the FilterTask that loadAd set as this wrap's extend callback, and routes
                // the wrap's events to the caller's listener from here on.
                adWrap.setExtendCallback(null);
                adWrap.setAdListener(nativeExpressListener);
                // The ready time is recorded before notifyAdReady, so it is already set when the
                // ready notification goes out.
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                showToast();
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdFailed(new VivoAdError(code, msg));
            }
            // Called after the error has been forwarded, with null as the first argument and every
            // wrap created in loadAd.
            Utils.destroyUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData unionReportData) {
            // The token is only replaced when the report carries a non-empty one, so an earlier
            // token survives an empty report.
            if (!TextUtils.isEmpty(unionReportData.token)) {
                UnionNativeExpressAdWrap.this.token = unionReportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder2.decode(new byte[]{}, 76), unionReportData.result, String.valueOf(unionReportData.winSdk), unionReportData.acWinSdk, unionReportData.adId, unionReportData.token, unionReportData.posId, unionReportData.reqId, unionReportData.linkErrCode, false);
        }
    };

    @Override
    public void loadAd() {
        StringBuilder media_list = new StringBuilder();
        // This first source needs only a configured unit. The other three also require their
        // PackageCheckUtil check to pass.
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            // Only this source is also given the floor price and the Wx app id. The others get
            // only the video policy and the express width and height.
            AdParams adParams1 = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setVideoPolicy(adParams.getVideoPolicy())
                    .setFloorPrice(adParams.getFloorPrice())
                    .setNativeExpressWidth(adParams.getNativeExpressWidth())
                    .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                    .setWxAppid(adParams.getWxAppId())
                    .build();
            VivoThirdNativeExpressAdWrap vivoThirdNativeExpressAdWrap = new VivoThirdNativeExpressAdWrap(context, adParams1);
            adWraps.put(ParserField.MediaSource.VIVO, vivoThirdNativeExpressAdWrap);
            media_list.append(ParserField.MediaSource.VIVO).append(StringDecoder2.decode(new byte[]{}, 9));
        }
        if (PackageCheckUtil.ttNativeExpressCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            AdParams adParams2 = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId)
                    .setVideoPolicy(adParams.getVideoPolicy())
                    .setNativeExpressWidth(adParams.getNativeExpressWidth())
                    .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                    .build();
            TTThirdNativeExpressAdWrap ttThirdNativeExpressAdWrap = new TTThirdNativeExpressAdWrap(context, adParams2);
            adWraps.put(ParserField.MediaSource.TT, ttThirdNativeExpressAdWrap);
            media_list.append(ParserField.MediaSource.TT).append(StringDecoder2.decode(new byte[]{}, 170));
        }
        if (PackageCheckUtil.gdtNativeExpressCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            AdParams adParams3 = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId)
                    .setVideoPolicy(adParams.getVideoPolicy())
                    .setNativeExpressWidth(adParams.getNativeExpressWidth())
                    .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                    .build();
            GDTThirdNativeExpressAdWrap gdtThirdNativeExpressAdWrap = new GDTThirdNativeExpressAdWrap(context, adParams3);
            adWraps.put(ParserField.MediaSource.GDT, gdtThirdNativeExpressAdWrap);
            media_list.append(ParserField.MediaSource.GDT).append(StringDecoder.decode(new byte[]{}, 74));
        }
        if (PackageCheckUtil.ksNativeExpressCheck() && positionUnits.get(ParserField.MediaSource.KS) != null) {
            // This source is added only in portrait orientation. In landscape it is skipped
            // without any error.
            if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                AdParams adParams4 = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.KS).posId)
                        .setVideoPolicy(adParams.getVideoPolicy())
                        .setNativeExpressWidth(adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                        .build();
                KsThirdNativeExpressAdWrap ksThirdNativeExpressAdWrap = new KsThirdNativeExpressAdWrap(context, adParams4);
                adWraps.put(ParserField.MediaSource.KS, ksThirdNativeExpressAdWrap);
                media_list.append(ParserField.MediaSource.KS).append(StringDecoder2.decode(new byte[]{}, 85));
            }
        }
        // The number of wraps actually created, from 0 to 4. For example, two configured sources
        // with passing checks give 2.
        int size = adWraps.size();
        if (size > 0) {
            filterTask.setCallback(filterCallback);
            // The request count is set before any load starts, so it already matches the number of
            // wraps the FilterTask will hear from.
            filterTask.setRequestCount(size);
            for (int i = 0; i < size; i++) {
                ThirdBaseAdWrap thirdNativeExpressAdWrap = adWraps.valueAt(i);
                if (thirdNativeExpressAdWrap != null) {
                    // Each wrap gets the outer position id and reqId, while the AdParams built
                    // above carry the source's own posId.
                    thirdNativeExpressAdWrap.setPosId(adParams.getPositionId());
                    thirdNativeExpressAdWrap.setReqId(reqId);
                    // Results go to the FilterTask first. onAdReady later swaps this callback out
                    // for the winner only.
                    thirdNativeExpressAdWrap.setExtendCallback(filterTask);
                    thirdNativeExpressAdWrap.loadAd();
                }
            }
            // Scheduled only after every load has started, with the value from
            // PositionHelper.getTimeout(5).
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5).longValue());
            // Runs only when at least one source was appended, so media_list is not empty here.
            ReportUtil.reportMoreRequest(StringDecoder2.decode(new byte[]{}, 91), media_list.substring(0, media_list.length() - 1), reqId, adParams.getPositionId());
        } else {
            if (nativeExpressListener != null) {
                // No source could be loaded, so the caller fails at once with code 40212, and no
                // FilterTask is scheduled or reported.
                nativeExpressListener.onAdFailed(new VivoAdError(40212, StringDecoder.decode(new byte[]{}, 244)));
            }
        }
    }
}
