/*
 * Loads one feed ad through the KS SDK and exposes it as a native express ad. Both loadAd and
 * handleBidResponse go through loadAdWithBid, which builds a KsScene from the numeric position id
 * and optional bid payload, then requests ads asynchronously. The load callback keeps the first ad
 * that yields a feed view and sends a success or failure ResponseBean through notifyExtend.
 * updateView must run after a successful load: it sets video playback, attaches the interaction
 * listener and wraps the feed view in a KsNativeExpressView. Show, click and dislike events then
 * reach mAdListener, and show and click events are also reported.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.view.nativeexpress.KsNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

import app.app.app.util.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class KsThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {
    /**
     * Set only by a successful onFeedAdLoad, so it stays null until a usable ad arrives, and
     * updateView does nothing while it is null.
     */
    private KsFeedAd mKsFeedAd;
    /**
     * Attached in updateView. It relays SDK interaction events to the host listener and reports
     * show and click events with the request's token, reqId and posId.
     */
    private KsFeedAd.AdInteractionListener adInteractionListener = new KsFeedAd.AdInteractionListener() {
        @Override
        public void onDownloadTipsDialogShow() {
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
        }

        @Override
        public void onDislikeClicked() {
            // Only the listener is null-checked here, so onAdClose can receive a null view if
            // updateView never built one.
            if (KsThirdNativeExpressAdWrap.this.mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) KsThirdNativeExpressAdWrap.this.mAdListener).onAdClose(KsThirdNativeExpressAdWrap.this.mNativeExpressView);
            }
        }

        @Override
        public void onAdShow() {
            if (KsThirdNativeExpressAdWrap.this.mAdListener != null && KsThirdNativeExpressAdWrap.this.mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) KsThirdNativeExpressAdWrap.this.mAdListener).onAdShow(KsThirdNativeExpressAdWrap.this.mNativeExpressView);
            }
            // Time from ad readiness to display, e.g. ready at 1000 ms and shown at 3500 ms gives
            // 2500.
            long time = System.currentTimeMillis() - KsThirdNativeExpressAdWrap.this.mAdReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decryptString(new byte[]{}, 1), String.valueOf(ParserField.MediaSource.KS), KsThirdNativeExpressAdWrap.this.mReport.token, KsThirdNativeExpressAdWrap.this.mReport.reqId, KsThirdNativeExpressAdWrap.this.mReport.posId, time, 0, KsThirdNativeExpressAdWrap.this.mIsBidding);
        }

        @Override
        public void onAdClicked() {
            if (KsThirdNativeExpressAdWrap.this.mAdListener != null && KsThirdNativeExpressAdWrap.this.mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) KsThirdNativeExpressAdWrap.this.mAdListener).onAdClick(KsThirdNativeExpressAdWrap.this.mNativeExpressView);
            }
            // The click is reported even when no listener or view exists, since this call sits
            // outside the null check.
            ReportUtil.reportThirdAdClick(EncryptedStrings.decryptString(new byte[]{}, 23), String.valueOf(ParserField.MediaSource.KS), KsThirdNativeExpressAdWrap.this.mReport.token, KsThirdNativeExpressAdWrap.this.mReport.reqId, KsThirdNativeExpressAdWrap.this.mReport.posId, 0, false, KsThirdNativeExpressAdWrap.this.mIsBidding);
        }
    };

    public KsThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData data, long value) {
        // Without bidding info there is nothing to load, so the failure is sent with code 402130
        // and no request is made.
        if (data == null || data.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setError(StringDecoder.decryptString(new byte[]{}, 202)).setCode(402130).setSuccess(false).setMediaSource(ParserField.MediaSource.KS));
            return;
        }
        try {
            // Set before loading so the request report and every load and interaction report from
            // this ad carry the bidding flag.
            this.mIsBidding = true;
            loadAdWithBid(data.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setError(StringDecoder.decryptString(new byte[]{}, 223)).setCode(402130).setSuccess(false).setMediaSource(ParserField.MediaSource.KS));
        }
    }

    @Override
    public void updateView() {
        KsFeedAd ksFeedAd = this.mKsFeedAd;
        if (ksFeedAd != null) {
            // A null feed view leaves mNativeExpressView and the listener as they were.
            View feedView = ksFeedAd.getFeedView(this.mContext);
            if (feedView != null) {
                int videoMode = this.mAdParams.getVideoPolicy();
                // Policy 0 autoplays only on network type 100, policy 1 always autoplays
                boolean videoOption = false;
                // Any other policy value leaves autoplay off, e.g. policy 2 gives false.
                if (videoMode == 0) {
                    if (NetUtils.getNetType(this.mContext) == 100) {
                        videoOption = true;
                    }
                } else if (videoMode == 1) {
                    videoOption = true;
                }
                // Sound is always off. Only autoplay on data networks depends on the policy.
                KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(videoOption).build();
                this.mKsFeedAd.setVideoPlayConfig(videoPlayConfig);
                this.mKsFeedAd.setAdInteractionListener(this.adInteractionListener);
                // A new wrapper is made on each call, replacing any earlier view.
                this.mNativeExpressView = new KsNativeExpressView(this.mContext, feedView);
            }
        }
    }

    @Override
    public void loadAd() {
        // A plain load is a bid load with no bid payload, so the scene gets no bid response.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String bidResponse) {
        Context context = this.mContext;
        // If the SDK is not initialised, the context or params are missing, or the position id is
        // empty, control falls through to the failure notice at the end.
        if (KSAdManagerHolder.isInit() && context != null && this.mAdParams != null && !TextUtils.isEmpty(this.mAdParams.getPositionId())) {
            try {
                // A non-numeric position id throws NumberFormatException, which the catch below
                // turns into a 402130 failure.
                long posId = Long.parseLong(this.mAdParams.getPositionId());
                KsScene.Builder builder = new KsScene.Builder(posId);
                // A null or empty payload is skipped, so non-bidding loads send a scene with only
                // the position id.
                if (!TextUtils.isEmpty(bidResponse)) {
                    builder.setBidResponseV2(bidResponse);
                }
                // Results arrive later through this callback. The method itself returns right
                // after sending the request report.
                KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // SDK error codes are mapped to this module's codes, and the SDK message
                        // is passed through unchanged.
                        KsThirdNativeExpressAdWrap.this.notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(code)).setError(message).setSuccess(false));
                        ReportUtil.reportThirdAdResponse(KsThirdNativeExpressAdWrap.this.mReport.posId, KsThirdNativeExpressAdWrap.this.mReport.reqId, EncryptedStrings.decryptString(new byte[]{}, 4), KsThirdNativeExpressAdWrap.this.mReport.token, 0, 1, 2, code, message, ParserField.MediaSource.KS, KsThirdNativeExpressAdWrap.this.mIsBidding);
                    }

                    @Override
                    public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                        // Only the first ad is used. It counts as a fill only if it can produce a
                        // feed view. Otherwise the load is reported as a 402130 failure.
                        if (adList != null && adList.size() > 0 && adList.get(0) != null && adList.get(0).getFeedView(KsThirdNativeExpressAdWrap.this.mContext) != null) {
                            KsThirdNativeExpressAdWrap.this.mKsFeedAd = adList.get(0);
                            KsThirdNativeExpressAdWrap.this.notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(true));
                            // Success is reported with code -10000 and an empty message, while
                            // failures carry the real code and text.
                            ReportUtil.reportThirdAdResponse(KsThirdNativeExpressAdWrap.this.mReport.posId, KsThirdNativeExpressAdWrap.this.mReport.reqId, StringDecoder.decryptString(new byte[]{}, 35), KsThirdNativeExpressAdWrap.this.mReport.token, 0, 1, 1, -10000, "", ParserField.MediaSource.KS, KsThirdNativeExpressAdWrap.this.mIsBidding);
                        } else {
                            KsThirdNativeExpressAdWrap.this.notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(EncryptedStrings.decryptString(new byte[]{}, 77)).setSuccess(false));
                            ReportUtil.reportThirdAdResponse(KsThirdNativeExpressAdWrap.this.mReport.posId, KsThirdNativeExpressAdWrap.this.mReport.reqId, StringDecoder.decryptString(new byte[]{}, 112), KsThirdNativeExpressAdWrap.this.mReport.token, 0, 1, 2, 402130, EncryptedStrings.decryptString(new byte[]{}, 103), ParserField.MediaSource.KS, KsThirdNativeExpressAdWrap.this.mIsBidding);
                        }
                    }
                });
                // Reported after the load call returns without throwing. The return below keeps
                // the fallback failure notice from also firing.
                ReportUtil.reportThirdAdRequest(this.mReport.posId, this.mReport.reqId, EncryptedStrings.decryptString(new byte[]{}, 201), 1, 0, 1, ParserField.MediaSource.KS.intValue(), 1, this.mIsBidding);
                return;
            } catch (Exception e) {
                // Covers exceptions thrown while building the scene or starting the load.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(EncryptedStrings.decryptString(new byte[]{}, 159)).setSuccess(false));
                return;
            }
        }
        // Reached only when the preconditions above fail.
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(EncryptedStrings.decryptString(new byte[]{}, 80)).setSuccess(false));
    }
}
