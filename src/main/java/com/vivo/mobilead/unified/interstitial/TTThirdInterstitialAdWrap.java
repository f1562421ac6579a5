/*
 * Loads a full-screen video ad from the third-party network behind TTAdManagerHolder, then shows
 * it. Outcomes are reported through notifyExtend and ReportUtil, and the ad's events are relayed
 * to the inherited interstitial and media listeners. A load goes through loadAdWithBid: material
 * type 2 takes the video path and any other type takes the plain path, with an optional bid
 * string. A loaded ad is stored in ttFullScreenVideoAd and given an interaction listener. The show
 * methods do nothing until that field is set.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class TTThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    /**
     * Set only by the load callbacks. It stays null until a load succeeds.
     */
    private TTFullScreenVideoAd ttFullScreenVideoAd;

    /**
     * Kept only by the video path; the plain path builds its ad loader inline and does not keep
     * it.
     */
    private TTAdNative vExpandAdHelper;

    /**
     * Stored by loadAdWithBid and read by the load callbacks' response reports, so those reports
     * carry the type from the last loadAdWithBid call (0 if there was none).
     */
    private int materialType ;

    public TTThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void loadAd() {
        // The null literal resolves to the loadAd(String) overload, so this loads without a bid.
        loadAd(null);
    }

    @Override
    public void showAd() {
        if (ttFullScreenVideoAd != null && !activity.isFinishing()) {
            // Shows nothing before a successful load or once the activity is finishing.
            ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    public void loadVideoAd() {
        loadVideoAd(null);
    }

    @Override
    public void showVideoAd(Activity activity) {
        // Unlike showAd, this uses the activity passed in rather than the stored one.
        if (activity != null && ttFullScreenVideoAd != null) {
            ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData data, long adShowTime) {
        if (data != null && data.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so every request and response report for this load is marked
                // as bidding.
                isBidding = true;
                loadAdWithBid(materialType, data.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                // Any exception while reading the bid info or starting the load becomes a failed
                // response with code 402114.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).
                        setError(StringDecoder.decryptString(new byte[]{},65)).setCode(402114).setSuccess(false));
            }
        } else {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).
                    setError(StringDecoder.decryptString(new byte[]{},49)).setCode(402114).setSuccess(false));
        }
    }


    private void setFullScreenVideoAdInteractionListener() {
        // Called only after ttFullScreenVideoAd has been assigned; without that order this returns
        // early and no events would be relayed.
        if (ttFullScreenVideoAd == null) return;
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                // The listener fields are null after destroy, so late events skip the
                // notifications but still report.
                if (interstitialListener != null) {
                    interstitialListener.onAdShow();
                }
                // Elapsed milliseconds from adReadyTime to the ad showing, sent with the show
                // report.
                long t = System.currentTimeMillis() - adReadyTime;
                ReportUtil.reportThirdAdShow(EncryptedStrings.decryptString(new byte[]{},150), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, t, 1, isBidding);
                ReportUtil.reportThirdVideoStart(EncryptedStrings.decryptString(new byte[]{},93), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, isBidding);
            }

            @Override
            public void onAdVideoBarClick() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClick();
                }
                ReportUtil.reportThirdAdClick(StringDecoder.decryptString(new byte[]{},148), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, 1, false, isBidding);
            }

            @Override
            public void onAdClose() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                // Completion goes to the media listener, not the interstitial listener.
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }

            @Override
            public void onSkippedVideo() {
            }
        });
    }

    @Override
    public void loadAd(int materialType) {
        // A direct load with no bid string, unlike handleBidResponse.
        loadAdWithBid(materialType,null);
    }

    public void loadAdWithBid(int materialType, String bidResponse) {
        // The request is reported before the type is stored and before any precondition check, so
        // it is reported even when the load then fails at once.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, EncryptedStrings.decryptString(new byte[]{},94), 1, 1, 1, ParserField.MediaSource.TT.intValue(), materialType, isBidding);
        this.materialType=materialType;
        // For example, type 2 takes the video path and types 1 or 3 take the plain path.
        if (materialType == 2) {
            loadVideoAd(bidResponse);
        } else {
            loadAd(bidResponse);
        }
    }


    public void loadVideoAd(String bidResponse) {
        // Needs an initialised SDK and a live activity. After destroy, activity is null, so this
        // fails at once.
        if (TTAdManagerHolder.isInit() && activity != null && !activity.isFinishing()) {
            vExpandAdHelper = TTAdManagerHolder.get().createAdNative(activity);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adParams.getPositionId())
                    .setSupportDeepLink(true)
                    .setOrientation(DensityUtils.getOrientation(activity) == 2 ? 2 : 1)
                    .withBid(bidResponse)
                    .build();

            vExpandAdHelper.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // The SDK error code is converted for the failure response, while the report
                    // below keeps the raw code.
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).
                            setError(message).setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code)).setSuccess(false));
                    // A status of 2 marks a failed response in the report.
                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, EncryptedStrings.decryptString(new byte[]{},198), token, 1, materialType, 2, code, message, ParserField.MediaSource.TT, isBidding);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    // The ad is assigned before the listener is attached, which this order
                    // requires.
                    ttFullScreenVideoAd = ad;
                    setFullScreenVideoAdInteractionListener();
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
                    // A success is reported with status 1, code -10000 and an empty message.
                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, EncryptedStrings.decryptString(new byte[]{},54), token, 1, materialType, 1, -10000, "", ParserField.MediaSource.TT, isBidding);

                }

                @Override
                public void onFullScreenVideoCached() {

                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                    // Only the overload that receives the ad triggers dealCache; the one without
                    // an argument does nothing.
                    dealCache();
                }
            });
        } else {
            // This failure has no SDK code and uses code 402114.
            notifyExtend(new ResponseBean().setError(EncryptedStrings.decryptString(new byte[]{},35)).setCode(402114).setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
        }
    }

    public void loadAd(String bidResponse) {
        if (TTAdManagerHolder.isInit() && activity != null && !activity.isFinishing()) {
            // Unlike the video path, this slot asks for one ad with fixed size hints and sets no
            // orientation.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adParams.getPositionId())
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(260, 0)
                    .setImageAcceptedSize(750, 750)
                    .withBid(bidResponse)
                    .build();
            TTAdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).
                            setError(message).setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code)).setSuccess(false));
                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, EncryptedStrings.decryptString(new byte[]{},129), token, 1, materialType, 2, code, message, ParserField.MediaSource.TT, isBidding);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    ttFullScreenVideoAd = ad;
                    setFullScreenVideoAdInteractionListener();
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, EncryptedStrings.decryptString(new byte[]{},185), token, 1, materialType, 1, -10000, "", ParserField.MediaSource.TT, isBidding);

                }

                @Override
                public void onFullScreenVideoCached() {

                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                    dealCache();
                }
            });
        } else {
            // The plain path fails its precondition with code 402118, not the 402114 of the video
            // path.
            notifyExtend(new ResponseBean().setError(EncryptedStrings.decryptString(new byte[]{},165)).setCode(402118).setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the listeners and the activity makes any SDK callbacks that arrive later skip
        // the notifications and makes new loads fail their precondition check.
        interstitialListener = null;
        mediaListener = null;
        activity = null;
        context = null;
    }

}
