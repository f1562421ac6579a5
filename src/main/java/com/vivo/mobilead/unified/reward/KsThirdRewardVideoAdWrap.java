/*
 * Loads a Kuaishou reward video for a union request, either as a plain load or with the load
 * parameter of a won bid. Every outcome is reported to the union filter as a ResponseBean through
 * notifyExtend. Failures use code 402130 when Kuaishou is not initialised, the bid data is missing
 * or the load throws, and a converted Kuaishou code when Kuaishou reports an error. The loaded ad
 * is kept in videoAd, and showAd plays it only when no other reward video is marked as playing.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.ResponseBean;

/** The Kuaishou source of a union reward video request. */
public class KsThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {
    /**
     * Set only by a successful Kuaishou load callback; showAd does nothing while it is null.
     */
    private KsRewardVideoAd videoAd;

    public KsThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void loadAd() {
        // A plain request uses a null bid response, so the Kuaishou scene is built without bid
        // data.
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long time) {
        // A bid without integration bidding info cannot be loaded, so the source reports failure
        // 402130 instead.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setSuccess(false));
            return;
        }
        // Marks this source as a bidding load before the request starts.
        isBidding = true;
        loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
    }

    private void loadAdWithBid(String bidResponse) {
        // Kuaishou must be initialised first; otherwise the load is not attempted and code 402130
        // is reported.
        if (!KSAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setSuccess(false));
            return;
        }
        try {
            // The position ID must parse as a long; a NumberFormatException, or any other
            // exception from building or starting the load, is caught below and reported as
            // 402130.
            KsScene scene = new KsScene.Builder(Long.parseLong(adParams.getPositionId())).setBidResponseV2(bidResponse).build();
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS)
                            .setCode(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(code)).setError(msg).setSuccess(false));
                }

                @Override
                public void onRewardVideoAdLoad(KsRewardVideoAd ad) {
                    videoAd = ad;
                    // A load callback with a null ad counts as a failure, with no error code set.
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(ad != null));
                }
            });
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setSuccess(false));
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Refuses to show when nothing is loaded, no activity is given, or RequestLimit says
        // another reward video is already playing.
        if (videoAd == null || activity == null || RequestLimit.from().isPlaying()) {
            return;
        }
        // Marks a video as playing before Kuaishou's player starts, so a second showAd is refused.
        RequestLimit.from().setPlaying(true);
        videoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick();
                }
            }

            @Override
            public void onPageDismiss() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClose();
                }
            }

            @Override
            public void onRewardVerify() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVerify();
                }
            }

            // The start of Kuaishou's video is both the media's show event and its video-start
            // event.
            @Override
            public void onVideoPlayStart() {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdShow();
                }
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }
        });
        videoAd.showRewardVideoAd(activity);
    }
}
