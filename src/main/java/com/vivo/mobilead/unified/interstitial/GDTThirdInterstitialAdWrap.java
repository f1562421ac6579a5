/*
 * Wraps a third-party UnifiedInterstitialAD to serve an interstitial slot, loading either a
 * regular interstitial or a full-screen video depending on the material type. handleBidResponse
 * and loadAd(int) both lead into loadAdWithBid. That method records the material type, reports the
 * request, then builds a fresh ad object through loadAd(String) or loadVideoAd(String). The shared
 * interstitialADListener turns SDK callbacks into notifyExtend results, listener calls and
 * reports. Each load destroys the previous ad object first, and onADClosed releases the ad and
 * clears the listeners, activity and context.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import strings.strings.strings.codec.codec.StringDecoder;
import strings.strings.strings.codec.codec.StringDecoder2;

public class GDTThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {
    /**
     * The single live ad object, replaced on every load and set to null by destroy; both show
     * methods check it before use.
     */
    private UnifiedInterstitialAD unifiedInterstitialAD;
    /**
     * Material type of the latest load, kept so the response reports in the listener can include
     * it; a value of 2 means the full-screen video path was taken.
     */
    private int materialType;

    public GDTThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    /**
     * Options for the full-screen video path: sound on at autoplay, user controls enabled,
     * autoplay policy 2.
     */
    private VideoOption getFullVideoOption() {
        return new VideoOption.Builder()
                .setAutoPlayMuted(false)//自动播放是否静音
                .setEnableUserControl(true)
                .setAutoPlayPolicy(2)
                .build();
    }

    /**
     * Options for the regular interstitial path: muted autoplay, user controls enabled, autoplay
     * policy 0.
     */
    private VideoOption getVideoOption() {
        return new VideoOption.Builder()
                .setAutoPlayMuted(true)//自动播放是否静音
                .setEnableUserControl(true)
                .setAutoPlayPolicy(0)
                .build();
    }

    /**
     * Closes and then destroys the current ad and drops the reference. It does nothing when no ad
     * is held, so it can run before every load and again on close.
     */
    @Override
    public void destroy() {
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.close();
            unifiedInterstitialAD.destroy();
            unifiedInterstitialAD = null;
        }

    }

    /**
     * Without bidding info the load fails at once with code 402116 and no request is made. Any
     * exception while reading the load parameter or loading is also reported as 402116.
     */
    @Override
    public void handleBidResponse(int materialtype, ADItemData appendData, long adReadyTime) {
        if (appendData == null || appendData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT)
                    .setError(StringDecoder.decode(new byte[]{}, 244)).setCode(402116).setSuccess(false));
            return;
        }

        try {
            // Set before loading so the request report and every later report carry the bidding
            // flag.
            isBidding = true;
            String bidParam = appendData.getIntegrationBiddingInfo().getLoadParam();
            loadAdWithBid(materialtype, bidParam);
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT)
                    .setError(StringDecoder.decode(new byte[]{}, 130)).setCode(402116).setSuccess(false));
        }
    }

    /**
     * Non-bid load: a null bid parameter makes the loaders use the plain constructor.
     */
    @Override
    public void loadAd(int materialtype) {
        loadAdWithBid(materialtype, null);
    }

    /**
     * Parameterless entry that always takes the regular interstitial path with no bid parameter.
     */
    @Override
    public void loadAd() {
        loadAd(null);
    }

    /**
     * Reports the request before loading, then routes by type: materialtype 2 goes to loadVideoAd,
     * and any other value, such as 1, goes to loadAd.
     */
    public void loadAdWithBid(int materialtype, String bidParam) {
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 114), 1, 1, 1,
                ParserField.MediaSource.GDT.intValue(), materialtype, isBidding);

        // Stored before the load starts, because onADReceive and onNoAD read it when they report.
        this.materialType = materialtype;
        if (materialtype == 2) {
            loadVideoAd(bidParam);
        } else {
            loadAd(bidParam);
        }
    }

    public void loadAd(String bidParam) {
        // Releases any earlier ad so that only one object is loading through the shared listener.
        destroy();

        // A null or empty bidParam uses the three-argument constructor. Otherwise the bid
        // parameter is passed last, with null in the fourth slot.
        if (TextUtils.isEmpty(bidParam)) {
            unifiedInterstitialAD =
                    new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener);
        } else {
            unifiedInterstitialAD =
                    new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener, null, bidParam);
        }
        unifiedInterstitialAD.setVideoOption(getVideoOption());
        // The result arrives asynchronously through interstitialADListener, as onADReceive or
        // onNoAD.
        unifiedInterstitialAD.loadAD();
    }

    @Override
    public void loadVideoAd() {
        loadVideoAd(null);
    }

    public void loadVideoAd(String bidParam) {
        destroy();

        if (TextUtils.isEmpty(bidParam)) {
            unifiedInterstitialAD =
                    new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener);
        } else {
            unifiedInterstitialAD =
                    new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener, null, bidParam);
        }
        // Play policy 2 here matches the autoplay policy set in getFullVideoOption.
        unifiedInterstitialAD.setVideoPlayPolicy(2);
        unifiedInterstitialAD.setVideoOption(getFullVideoOption());
        // A full-screen load pairs with showVideoAd, which calls showFullScreenAD.
        unifiedInterstitialAD.loadFullScreenAD();
    }

    /**
     * Shows the regular interstitial. It does nothing when no ad exists or the stored activity is
     * finishing.
     */
    @Override
    public void showAd() {
        if (unifiedInterstitialAD != null && !activity.isFinishing()) {
            unifiedInterstitialAD.show(activity);
        }
    }

    /**
     * Uses the passed activity rather than the stored field, both for the finishing check and for
     * display.
     */
    @Override
    public void showVideoAd(Activity activity) {
        if (unifiedInterstitialAD != null && !activity.isFinishing()) {
            unifiedInterstitialAD.showFullScreenAD(activity);
        }
    }

    /**
     * Shared by every ad object this class creates. It reads materialType, isBidding, token and
     * reqId at callback time, so it reflects the latest load.
     */
    private UnifiedInterstitialADListener interstitialADListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            // The media listener is attached only once an ad arrives. It forwards video start,
            // pause, completion and error to mediaListener when one is set.
            if (unifiedInterstitialAD != null) {
                unifiedInterstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady(long l) {

                    }

                    @Override
                    public void onVideoStart() {
                        if (mediaListener != null) {
                            mediaListener.onVideoStart();
                        }

                        // The start report is sent even when no mediaListener is set.
                        ReportUtil.reportThirdVideoStart(StringDecoder2.decode(new byte[]{}, 193), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, 1, isBidding);
                    }

                    @Override
                    public void onVideoPause() {
                        if (mediaListener != null) {
                            mediaListener.onVideoPause();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (mediaListener != null) {
                            mediaListener.onVideoCompletion();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        if (mediaListener != null) {
                            // The SDK error code is converted with gdtCodeConvert, and the SDK
                            // message is passed through unchanged.
                            mediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode()), adError.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {

                    }

                    @Override
                    public void onVideoPageClose() {

                    }
                });
            }
            // Success is notified before the response report, which sends status 1 with code
            // -10000 and an empty message.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));

            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                    StringDecoder2.decode(new byte[]{}, 36), token, 1, materialType, 1, -10000, "", ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onVideoCached() {
            // When the video finishes caching, handling is passed to dealCache.
            dealCache();
        }

        @Override
        public void onNoAD(AdError adError) {
            // Notifies failure with the converted code, then reports status 2 with the raw SDK
            // code and message.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setError(adError.getErrorMsg()).setCode(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode())).setSuccess(false));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                    StringDecoder.decode(new byte[]{}, 216), token, 1, materialType, 2, adError.getErrorCode(), adError.getErrorMsg(), ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onADExposure() {
            if (interstitialListener != null) {
                interstitialListener.onAdShow();
            }
            // Milliseconds from adReadyTime to exposure. For example, ready at 1000 and exposed at
            // 3500 gives 2500.
            long matTime = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder2.decode(new byte[]{}, 25), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, matTime, 1, isBidding);
        }

        @Override
        public void onADClicked() {
            if (interstitialListener != null) {
                interstitialListener.onAdClick();
            }
            // The click report passes false for the flag that comes before isBidding.
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 199), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onRenderSuccess() {

        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADOpened() {

        }

        @Override
        public void onADClosed() {
            // The listener is notified before teardown because the fields are cleared right after.
            if (interstitialListener != null) {
                interstitialListener.onAdClose();
            }

            // Releases the ad, then drops the references to the listeners, activity and context
            // held by this instance.
            destroy();

            mediaListener = null;
            interstitialListener = null;
            activity = null;
            context = null;
        }

        @Override
        public void onRenderFail() {
            // A render failure is notified with code 402126, distinct from the 402116 used for bid
            // setup failures, and no report is sent.
            notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 107)).setCode(402126).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
        }
    };
}
