/*
 * Loads and shows a Kuaishou full-screen video for a union interstitial request. A plain load and
 * a won bid both end in loadAdWithBid, with or without the bid's load parameter, and every outcome
 * is reported through notifyExtend as a ResponseBean tagged with the Kuaishou source. The loaded
 * ad stays in videoAd until showVideoAd attaches a listener that maps the SDK's events onto the
 * interstitial and media listeners and then shows the ad.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.ResponseBean;

/** The Kuaishou source of a union interstitial request: its full-screen video ad. */
public class KsThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {
    /**
     * Null until a successful load; showing does nothing while it is null.
     */
    private KsFullScreenVideoAd videoAd;

    public KsThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void loadAd(int materialType) {
        // The material type is ignored, and a null bid response asks the SDK for an ordinary ad.
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData adItemData, long adReadyTime) {
        // Without bidding info there is nothing to pass to the SDK, so the request fails with
        // 402130 and isBidding is left unchanged.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setSuccess(false));
            return;
        }
        isBidding = true;
        loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
    }

    private void loadAdWithBid(String bidResponse) {
        if (!KSAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setSuccess(false));
            return;
        }
        try {
            // A position id that is not a number throws here and is reported as 402130 by the
            // catch below.
            KsScene scene = new KsScene.Builder(Long.parseLong(adParams.getPositionId())).setBidResponseV2(bidResponse).build();
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // The SDK's error code is converted to the SDK's own code space before it is
                    // reported, and the message is kept as the error text.
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS)
                            .setCode(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(code)).setError(msg).setSuccess(false));
                }

                @Override
                public void onFullScreenVideoAdLoad(KsFullScreenVideoAd ad) {
                    videoAd = ad;
                    // A load callback with a null ad counts as a failure.
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(ad != null));
                }
            });
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setSuccess(false));
        }
    }

    @Override
    public void showAd() {
        // Uses the activity the wrap was created with.
        showVideoAd(activity);
    }

    @Override
    public void showVideoAd(Activity activity) {
        if (videoAd == null || activity == null) {
            return;
        }
        // Set before showFullScreenVideoAd, so events from the start of play reach it.
        videoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClick();
                }
            }

            @Override
            public void onPageDismiss() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
            }

            @Override
            public void onVideoPlayStart() {
                // The interstitial counts as shown when the video starts playing, not when the
                // page opens.
                if (interstitialListener != null) {
                    interstitialListener.onAdShow();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }
        });
        videoAd.showFullScreenVideoAd(activity);
    }
}
