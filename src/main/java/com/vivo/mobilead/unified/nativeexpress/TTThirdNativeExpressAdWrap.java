/*
 * Loads one native express ad through the openadsdk library and turns its load, render and
 * interaction callbacks into ResponseBean results (via notifyExtend), report calls and calls on
 * mAdListener. handleBidResponse and loadAd both lead to loadAdWithBid; the bid path passes a load
 * parameter and sets mIsBidding, so later reports carry the bidding flag. A loaded ad is stored in
 * mNativeExpressAd, given mAdInteractionListener and a dislike callback, then rendered. A
 * successful result is sent only from onRenderSuccess. updateView wraps the stored ad in a
 * TTNativeExpressView, so it sees a null ad if called before a load succeeds.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.nativeexpress.TTNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.List;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class TTThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {

    /**
     * Holds the first ad of the latest successful load. It stays null until onNativeExpressAdLoad
     * receives a non-empty list, and it is destroyed when rendering fails.
     */
    private TTNativeExpressAd mNativeExpressAd;

    public TTThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long elapsedTime) {

        // Without bidding info there is no load parameter to pass, so the request fails at once
        // with code 402114 and nothing is loaded.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(StringDecoder.decode(new byte[]{}, 163)).setCode(402114).setSuccess(false));
            return;
        }
        try {
            // Set before loading so that the request report and every later callback report carry
            // the bidding flag.
            mIsBidding = true;
            loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(EncryptedStrings.decode(new byte[]{}, 158)).setCode(402114).setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        // A null price means withBid is never called, so this is a plain load; mIsBidding is left
        // as it was.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String price) {
        // All four conditions must hold. Otherwise no request is made, and only the 402114 failure
        // in the else branch is sent.
        if (TTAdManagerHolder.isInit() && mContext != null && mAdParams != null && !TextUtils.isEmpty(mAdParams.getPositionId())) {
            boolean isVividVideo = false;
            int videoPolicy = mAdParams.getVideoPolicy();
            // Policy 0 turns autoplay on only when NetUtils reports network type 100, policy 1
            // always turns it on, and any other value leaves it off.
            if (videoPolicy == 0) {
                isVividVideo = NetUtils.getNetType(mContext) == 100;
            } else if (videoPolicy == 1) {
                isVividVideo = true;
            }
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(mAdParams.getPositionId())
                    .setIsAutoPlay(isVividVideo)
                    .setAdCount(1);
            if (!TextUtils.isEmpty(price)) {
                builder.withBid(price);
            }

            // Only the width is given, with height 0. A computed width of zero or less skips the
            // size hint entirely.
            int widthPx = getWidth(mContext, mAdParams.getNativeExpressWidth());
            if (widthPx > 0) {
                builder.setExpressViewAcceptedSize(widthPx, 0);
            }

            TTAdNative adNative = TTAdManagerHolder.get().createAdNative(mContext);
            adNative.loadNativeExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // The library's error code is mapped by ttCodeConvert for the result, while
                    // the raw code goes into the report.
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code)).setError(message).setSuccess(false));
                    ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 255), mReport.token, 0, 1, 2, code, message, ParserField.MediaSource.TT, mIsBidding);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // A null or empty list, or a null first element, counts as a failed load with
                    // code 402114.
                    if (list != null && list.size() > 0 && list.get(0) != null) {
                        mNativeExpressAd = list.get(0);
                        // The interaction listener must be attached before render() so that
                        // onRenderSuccess or onRenderFail reaches this wrapper.
                        mNativeExpressAd.setExpressInteractionListener(mAdInteractionListener);
                        dislike(mNativeExpressAd);
                        // The outcome of render() is delivered to onRenderSuccess or onRenderFail
                        // in mAdInteractionListener, which sends the final result.
                        mNativeExpressAd.render();
                    } else {
                        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(402114).setError(EncryptedStrings.decode(new byte[]{}, 252)).setSuccess(false));
                        ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 88), mReport.token, 0, 1, 2, 402114, EncryptedStrings.decode(new byte[]{}, 204), ParserField.MediaSource.TT, mIsBidding);
                    }
                }
            });
            // The request report is sent right after the load is started, independent of when the
            // load callbacks run.
            ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId, EncryptedStrings.decode(new byte[]{}, 175), 1, 0, 1, ParserField.MediaSource.TT.intValue(), 1, mIsBidding);
        } else {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(402114).setError(StringDecoder.decode(new byte[]{}, 34)).setSuccess(false));
        }
    }

    @Override
    public void updateView() {
        // Reads mNativeExpressAd and the mReport fields as they are at call time. Called before a
        // load succeeds, it passes a null ad.
        mNativeExpressView = new TTNativeExpressView(mContext, mNativeExpressAd, mReport.token, mReport.reqId, mReport.posId, mIsBidding);
    }

    /**
     * Turns the library's interaction events into listener calls and reports. Click, show and
     * close reach mAdListener only once mNativeExpressView exists, that is, after updateView.
     */
    private TTNativeExpressAd.AdInteractionListener mAdInteractionListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClick(mNativeExpressView);
            }
            ReportUtil.reportThirdAdClick(EncryptedStrings.decode(new byte[]{}, 181), String.valueOf(ParserField.MediaSource.TT), mReport.token, mReport.reqId, mReport.posId, 0, false, mIsBidding);
        }

        @Override
        public void onAdShow(View view, int type) {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdShow(mNativeExpressView);
            }
            //曝光上报
            long timeCostMills = System.currentTimeMillis() - mAdReadyTime;
            // The show report carries the milliseconds since mAdReadyTime; for example, ready at
            // 1000 and shown at 1350 gives 350.
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 156), String.valueOf(ParserField.MediaSource.TT), mReport.token, mReport.reqId, mReport.posId, timeCostMills, 0, mIsBidding);
        }

        @Override
        public void onAdDismiss() {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(mNativeExpressView);
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // A failed render ends the load as a failure, with the code mapped as in onError, and
            // the ad is destroyed.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code)).setError(msg).setSuccess(false));
            if (mNativeExpressAd != null) {
                mNativeExpressAd.destroy();
            }
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, EncryptedStrings.decode(new byte[]{}, 64), mReport.token, 0, 1, 2, code, msg, ParserField.MediaSource.TT, mIsBidding);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // This is the only place a successful result is sent for this ad source. It is
            // followed by a report with state 1 instead of the 2 used in the failure reports.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, EncryptedStrings.decode(new byte[]{}, 241), mReport.token, 0, 1, 1, -10000, "", ParserField.MediaSource.TT, mIsBidding);
        }
    };

    /**
     * Dislike needs an Activity, so with any other Context no callback is set and dislike choices
     * never report a close.
     */
    private void dislike(TTNativeExpressAd expressAd) {
        if (expressAd == null || mContext == null){
            return;
        }
        if (!(mContext instanceof Activity)){
            return;
        }

        expressAd.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing a dislike reason reports a close to the listener even when
                // mNativeExpressView is still null, unlike onAdDismiss.
                if (mAdListener != null) {
                    ((UnifiedVivoNativeExpressAdListener)mAdListener).onAdClose(mNativeExpressView);
                }
            }

            @Override
            public void onCancel() {

            }

        });
    }
}
