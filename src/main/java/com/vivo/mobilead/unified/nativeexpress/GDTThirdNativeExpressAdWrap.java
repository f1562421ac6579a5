/*
 * Wraps the com.qq.e native express SDK behind ThirdNativeExpressAdWrap. Both loadAd and
 * handleBidResponse lead to loadAdWithBid, which builds a NativeExpressAD, requests one ad and
 * reports the request. The shared listener stores the first loaded view and renders it. Load,
 * render and no-ad outcomes go to notifyExtend and ReportUtil. updateView later wraps the stored
 * view as mNativeExpressView, and click, show and close callbacks reach mAdListener only once that
 * wrapper exists.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.nativeexpress.GDTNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class GDTThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap{

    /**
     * First view from the latest onADLoaded; while it is null, updateView creates no wrapper.
     */
    private NativeExpressADView mNativeExpressADView;

    public GDTThirdNativeExpressAdWrap(Context context, AdParams params) {
        super(context, params);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long readyTime) {
        // The bid path needs both the item and its bidding info. The info's load param becomes the
        // token passed to the SDK constructor, and any exception while loading is turned into a
        // failed response with code 402116 instead of propagating.
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so that the request and all later reports carry the bidding
                // flag.
                mIsBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 141)).setCode(402116).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
            }
        } else {
            notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 81)).setCode(402116).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
        }
    }

    @Override
    public void loadAd() {
        // A null token makes loadAdWithBid use the constructor without bid info.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String info) {
        // Without a context, params or position id, failure is notified and the method returns
        // before any SDK object is created.
        if (mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setCode(402116).setError(StringDecoder.decode(new byte[]{}, 78)).setSuccess(false));
            return;
        }
        // Only a positive width from getWidth replaces the -1 default; for example, 300 gives
        // ADSize(300, -2).
        int width = getWidth(mContext, mAdParams.getNativeExpressWidth());
        // full width, automatic height unless a width is configured
        ADSize size = new ADSize(-1, -2);
        if (width > 0) {
            size = new ADSize(width, -2);
        }
        NativeExpressAD gdtNativeExpressAD;
        // A null or empty token selects the plain constructor, so an empty bid param behaves like
        // a normal load.
        if (!TextUtils.isEmpty(info)) {
            gdtNativeExpressAD = new NativeExpressAD(mContext, size, mAdParams.getPositionId(), mNativeExpressADListener, info);
        } else {
            gdtNativeExpressAD = new NativeExpressAD(mContext, size, mAdParams.getPositionId(), mNativeExpressADListener);
        }
        VideoOption videoOption;
        VideoOption.Builder builder = new VideoOption.Builder();
        // Users can control playback, the autoplay policy comes from the params, and autoplay
        // starts muted.
        builder.setEnableUserControl(true).setAutoPlayPolicy(mAdParams.getVideoPolicy()).setAutoPlayMuted(true);
        videoOption = builder.build();
        gdtNativeExpressAD.setVideoOption(videoOption);
        // Asks for one ad, which matches onADLoaded reading only index 0.
        gdtNativeExpressAD.loadAD(1);
        // The request is reported right after loadAD is called, before any listener outcome.
        ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId, EncryptedStrings.decode(new byte[]{}, 46), 1, 0, 1, ParserField.MediaSource.GDT.intValue(), 1, mIsBidding);
    }

    /**
     * Shared by every NativeExpressAD built here; it writes mNativeExpressADView and ends each
     * load in a notifyExtend call.
     */
    private NativeExpressAD.NativeExpressADListener mNativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // A null list, an empty list or a null first element all count as failure with code
            // 402116.
            if (list != null && list.size() > 0 && list.get(0) != null) {
                mNativeExpressADView = list.get(0);
                // Success is not notified here; render() is followed by onRenderSuccess or
                // onRenderFail.
                mNativeExpressADView.render();
            } else {
                notifyExtend(new ResponseBean().setError(EncryptedStrings.decode(new byte[]{}, 134)).setCode(402116).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
                ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, EncryptedStrings.decode(new byte[]{}, 49), mReport.token, 0, 1, 2, 402116, EncryptedStrings.decode(new byte[]{}, 27), ParserField.MediaSource.GDT, mIsBidding);
            }
        }

        @Override
        public void onRenderFail(NativeExpressADView adView) {
            notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 102)).setCode(402116).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
            // The failed view is destroyed when it is non-null.
            if (adView != null) {
                adView.destroy();
            }
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 243), mReport.token, 0, 1, 2, 402116, EncryptedStrings.decode(new byte[]{}, 157), ParserField.MediaSource.GDT, mIsBidding);
        }

        @Override
        public void onRenderSuccess(NativeExpressADView adView) {
            // Success is notified only after rendering, and it is reported with code -10000 and an
            // empty message.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, EncryptedStrings.decode(new byte[]{}, 100), mReport.token, 0, 1, 1, -10000, "", ParserField.MediaSource.GDT, mIsBidding);
        }

        @Override
        public void onADClicked(NativeExpressADView adView) {
            // The listener is cast to UnifiedVivoNativeExpressAdListener and called only if
            // updateView has already built mNativeExpressView.
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClick(mNativeExpressView);
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 158), String.valueOf(ParserField.MediaSource.GDT), mReport.token, mReport.reqId, mReport.posId, 0, false, mIsBidding);
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdShow(mNativeExpressView);
            }
            // Time from ready to exposure; for example, ready at 1000 ms and shown at 3500 ms
            // gives 2500.
            long present = System.currentTimeMillis() - mAdReadyTime;
            ReportUtil.reportThirdAdShow(EncryptedStrings.decode(new byte[]{}, 138), String.valueOf(ParserField.MediaSource.GDT), mReport.token, mReport.reqId, mReport.posId, present, 0, mIsBidding);
        }

        @Override
        public void onADClosed(NativeExpressADView adView) {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(mNativeExpressView);
            }
        }

        // Leave-app and overlay events are not forwarded or reported.
        @Override
        public void onADLeftApplication(NativeExpressADView adView) {

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView adView) {

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView adView) {

        }

        @Override
        public void onNoAD(AdError adError) {
            String errorMsg = "";
            // With a null adError, code -1 and an empty message are used.
            int errorCode = -1;
            if (adError != null) {
                errorCode = adError.getErrorCode();
                errorMsg = adError.getErrorMsg();
            }

            // The listener gets the code converted by gdtCodeConvert, while the report below keeps
            // the raw SDK code.
            notifyExtend(new ResponseBean().setError(errorMsg).setCode(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(errorCode)).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, EncryptedStrings.decode(new byte[]{}, 67), mReport.token, 0, 1, 2, errorCode, errorMsg, ParserField.MediaSource.GDT, mIsBidding);
        }
    };

    @Override
    public void updateView() {
        // Only a loaded ad is wrapped; the wrapper gets the report token, request id, position id
        // and bidding flag.
        if (mNativeExpressADView != null) {
            mNativeExpressView = new GDTNativeExpressView(mContext, mNativeExpressADView, mReport.token, mReport.reqId, mReport.posId, mIsBidding);
        }
    }
}
