/*
 * Loads and shows a rewarded video through the TT SDK and reports each outcome upward as a
 * ResponseBean via notifyExtend. The constructor prepares one AdSlot builder, and both loadAd and
 * handleBidResponse funnel into loadAdWithBid. That method checks SDK initialisation, optionally
 * attaches a bid, reports the request and starts the load. A loaded ad is kept in ttRewardVideoAd
 * for showAd. The interaction listener forwards playback and reward events to mediaListener and
 * rewardVideoAdListener and to the report utilities.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import app.display.cutout.util.decoder.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class TTThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {

    private static final String TAG = null;
    /**
     * Set when a load succeeds and cleared on close or video error, so showAd does nothing until
     * another load succeeds.
     */
    private TTRewardVideoAd ttRewardVideoAd;
    /**
     * The same builder is reused by every load, so a bid attached with withBid stays on it for
     * later builds.
     */
    private AdSlot.Builder builder;

    public TTThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
        // The full screen size in pixels is passed as the accepted image size.
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        final int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        builder = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setOrientation(DensityUtils.getOrientation(context));
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long expireTime) {
        // A bidding load needs both the item and its bidding info; if either is missing, the
        // request fails with code 402114 without calling the SDK.
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so that the request and response reports made during the load
                // carry the bidding flag.
                isBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                // Any exception from reading the load parameter or starting the load is turned
                // into a failed response with the same code instead of propagating.
                ResponseBean responseBean = new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setCode(402114)
                        .setError(EncryptedStrings.decryptString(new byte[]{}, 154))
                        .setSuccess(false);
                notifyExtend(responseBean);
            }
        } else {
            ResponseBean responseBean = new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setCode(402114)
                    .setError(StringDecoder.decryptString(new byte[]{}, 211))
                    .setSuccess(false);
            notifyExtend(responseBean);
        }
    }

    @Override
    public void loadAd() {
        // A null bid makes loadAdWithBid skip withBid, which gives a plain non-bidding request.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String bidStr) {
        // If the SDK is not initialised, this fails at once and no request report is sent.
        if (!TTAdManagerHolder.isInit()) {
            ResponseBean responseBean = new ResponseBean()
                    .setError(EncryptedStrings.decryptString(new byte[]{}, 199))
                    .setCode(402114)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.TT);
            notifyExtend(responseBean);
            return;
        }
        // Both null and empty bid strings are ignored here.
        if (!TextUtils.isEmpty(bidStr)) {
            builder.withBid(bidStr);
        }

        // The request is reported before the SDK call, so it is counted even if the load later
        // fails.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder.decryptString(new byte[]{}, 97), 1, 1, 1, ParserField.MediaSource.TT.intValue(), 2, isBidding);
        TTAdManagerHolder.get().createAdNative(context).loadRewardVideoAd(builder.build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // The ResponseBean carries the TT code converted by ttCodeConvert, while the
                // response report below gets the raw code i.
                ResponseBean responseBean = new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setShowPriority(null)
                        .setSuccess(false)
                        .setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(i)).
                                setError(s);
                notifyExtend(responseBean);
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, EncryptedStrings.decryptString(new byte[]{}, 184), token, 1, 2, 2, i, s, ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A null ad in the success callback is treated as a failure with code 402114.
                if (ad == null) {
                    ResponseBean responseBean = new ResponseBean()
                            .setMediaSource(ParserField.MediaSource.TT)
                            .setShowPriority(null)
                            .setSuccess(false)
                            .setCode(402114)
                            .setError(StringDecoder.decryptString(new byte[]{}, 3));
                    notifyExtend(responseBean);
                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decryptString(new byte[]{}, 197), token, 1, 2, 2, 402114, StringDecoder.decryptString(new byte[]{}, 202), ParserField.MediaSource.TT, isBidding);
                    return;
                }
                // The listener is attached before the ad is stored and success is announced, so
                // events from a later show reach the forwarding code.
                ad.setRewardAdInteractionListener(rewardAdInteractionListener);

                ttRewardVideoAd = ad;

                ResponseBean responseBean = new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setShowPriority(null)
                        .setSuccess(true);
                notifyExtend(responseBean);
                // A successful response is reported with code -10000 and an empty message.
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decryptString(new byte[]{}, 4), token, 1, 2, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            }

            // Only the overload that receives the ad triggers dealCache; this one does nothing.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                dealCache();
            }
        });
    }


    @Override
    public void showAd(Activity activity) {
        // Showing requires a live activity, a loaded ad and no other ad marked as playing in the
        // shared RequestLimit. The flag is set before the SDK call.
        if (activity != null && !activity.isFinishing() && ttRewardVideoAd != null && !RequestLimit.from().isPlaying()) {
            RequestLimit.from().setPlaying(true);
            ttRewardVideoAd.showRewardVideoAd(activity);
        }
    }

    private TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            long currentTime = System.currentTimeMillis();
            // Time from ad ready to show, e.g. ready at 1000 ms and shown at 4500 ms gives 3500
            // ms.
            long duration = currentTime - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decryptString(new byte[]{}, 253), ParserField.MediaSource.TT + "", token, reqId, puuid, duration, 1, isBidding);
            ReportUtil.reportThirdVideoStart(EncryptedStrings.decryptString(new byte[]{}, 151), ParserField.MediaSource.TT + "", token, reqId, puuid, isBidding);
        }

        @Override
        public void onAdVideoBarClick() {
            ReportUtil.reportThirdAdClick(EncryptedStrings.decryptString(new byte[]{}, 64), ParserField.MediaSource.TT + "", token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onAdClose() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClose();
            }
            // Dropping the ad after close means the same ad cannot be shown twice.
            ttRewardVideoAd = null;
        }

        @Override
        public void onVideoComplete() {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError() {
            if (mediaListener != null) {
                // Video errors reach the media listener as code 402119, and the ad is dropped
                // afterwards.
                mediaListener.onVideoError(new VivoAdError(402119, EncryptedStrings.decryptString(new byte[]{}, 75)));
            }
            ttRewardVideoAd = null;
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            // The reward callback fires only when TT verifies the reward; the amount, name and
            // error fields are ignored.
            if (rewardVerify && rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
        }

        @Override
        public void onSkippedVideo() {

        }
    };
}
