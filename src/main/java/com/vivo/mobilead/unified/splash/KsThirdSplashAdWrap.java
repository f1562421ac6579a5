/*
 * Loads a splash ad through the KS ad SDK and feeds the outcome into the ThirdSplashAdWrap base
 * class. Both loadAd and handleBidResponse end in loadAdWithBid, which reports the request, builds
 * a KsScene from the numeric position id and an optional bid payload, and hands screenAdListener
 * to the SDK. On load, that listener attaches the SDK's view to splashView and reports success or
 * failure through notifyExtend and ReportUtil. screenAdInteractionListener then relays click,
 * show, end and skip events to splashAdListener. vivoPosID, reqId, token, puuid, isBidding and
 * showTime are not declared here and are read from the inherited state.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class KsThirdSplashAdWrap extends ThirdSplashAdWrap {

    public KsThirdSplashAdWrap(Activity act, AdParams adParam) {
        super(act, adParam);
    }

    /**
     * Load callback given to the SDK. Every branch of onError and onSplashScreenAdLoad calls
     * notifyExtend once and sends one response report. In that report the seventh argument is 1 on
     * success and 2 on failure.
     */
    private KsLoadManager.SplashScreenAdListener screenAdListener = new KsLoadManager.SplashScreenAdListener() {
        @Override
        public void onError(int i, String s) {
            // The SDK code is translated by kwaiCodeConvert for the ResponseBean, while the report
            // keeps the raw code i and message s.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setError(s).setCode(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(i)).setSuccess(false));
            ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 55), token, 1, 1, 2, i, s, ParserField.MediaSource.KS, isBidding);
        }

        @Override
        public void onRequestResult(int i) {

        }


        @Override
        public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
            // A null ad is treated as a load failure, with the same fixed code 402130 used by the
            // other failure paths below.
            if (ksSplashScreenAd == null) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(StringDecoder.decode(new byte[]{}, 144)).setSuccess(false));
                ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 20), token, 1, 1, 2, 402130, EncryptedStrings.decode(new byte[]{}, 3), ParserField.MediaSource.KS, isBidding);
            } else {
                try {
                    // Passing screenAdInteractionListener here is what connects the show and click
                    // callbacks. Success is notified only after the returned view has been added
                    // to splashView.
                    View view = ksSplashScreenAd.getView(activity, screenAdInteractionListener);
                    if (view != null) {
                        splashView.addView(view);
                        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(true));
                        // On success, -10000 and an empty message fill the error-code and
                        // error-message slots of the report.
                        ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 138), token, 1, 1, 1, -10000, "", ParserField.MediaSource.KS, isBidding);
                    } else {
                        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(StringDecoder.decode(new byte[]{}, 141)).setSuccess(false));
                        ReportUtil.reportThirdAdResponse(vivoPosID, reqId, EncryptedStrings.decode(new byte[]{}, 218), token, 1, 1, 2, 402130, EncryptedStrings.decode(new byte[]{}, 3), ParserField.MediaSource.KS, isBidding);
                    }
                } catch (Exception e) {
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(EncryptedStrings.decode(new byte[]{}, 103)).setSuccess(false));
                    ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 59), token, 1, 1, 2, 402130, StringDecoder.decode(new byte[]{}, 210), ParserField.MediaSource.KS, isBidding);
                }
            }
        }
    };


    /**
     * Forwards SDK display events to splashAdListener, which may be null, so each forward is
     * guarded. The three download-tip callbacks do nothing.
     */
    private KsSplashScreenAd.SplashScreenAdInteractionListener screenAdInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
        @Override
        public void onAdClicked() {
            if (splashAdListener != null) {
                splashAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 165), String.valueOf(ParserField.MediaSource.KS), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onAdShowError(int code, String extra) {
            if (splashAdListener != null) {
                // Show errors pass the SDK code through without kwaiCodeConvert, unlike onError,
                // and send no ReportUtil report.
                VivoAdError error = new VivoAdError(code, extra);
                splashAdListener.onAdFailed(error);
            }
        }

        @Override
        public void onAdShowStart() {
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }

            // Milliseconds elapsed since the inherited showTime, sent with the show report.
            long time = System.currentTimeMillis() - showTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 52), String.valueOf(ParserField.MediaSource.KS), token, reqId, puuid, time, 1, isBidding);
        }

        @Override
        public void onAdShowEnd() {
            // The ad's natural end maps to onAdTimeOver, which is separate from the user skip
            // handled in onSkippedAd.
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }
        }

        @Override
        public void onSkippedAd() {
            if (splashAdListener != null) {
                splashAdListener.onAdSkip();
            }
        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogCancel() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }
    };


    @Override
    public void loadAd() {
        // Non-bidding path: a null payload is passed to setBidResponseV2, and isBidding is left as
        // it is.
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long showTime) {
        // A missing item or missing bidding info fails at once, and no SDK load is attempted.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(EncryptedStrings.decode(new byte[]{}, 218)).setSuccess(false));
            return;
        }
        try {
            // Set before loading so that the request and response reports sent afterwards carry
            // the bidding flag.
            isBidding = true;
            String bidToken = adItemData.getIntegrationBiddingInfo().getLoadParam();
            loadAdWithBid(bidToken);
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(EncryptedStrings.decode(new byte[]{}, 229)).setSuccess(false));
        }
    }

    public void loadAdWithBid(String response) {
        // Precondition: the KS SDK must already be initialised. Otherwise this fails without
        // sending a request report.
        if (!KSAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(StringDecoder.decode(new byte[]{}, 97)).setSuccess(false));
            return;
        }
        try {
            ReportUtil.reportThirdAdRequest(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 152), 1, 1, 1, ParserField.MediaSource.KS.intValue(), 1, FPSetting.getInstance().getInt(StringDecoder.decode(new byte[]{}, 127), 1), isBidding);
            // A non-numeric vivoPosID makes parseLong throw, which the catch below turns into a
            // failure; the request report has already been sent by then.
            long posId = Long.parseLong(vivoPosID);
            KsScene scene = new KsScene.Builder(posId).setBidResponseV2(response).build();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, screenAdListener);
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(StringDecoder.decode(new byte[]{}, 96)).setSuccess(false));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

}
