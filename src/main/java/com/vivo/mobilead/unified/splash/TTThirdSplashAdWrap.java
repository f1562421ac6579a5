/*
 * Loads one splash ad through the TTAdNative SDK and reports each outcome to the extend callback
 * and to ReportUtil. Both entry points, loadAd and handleBidResponse, end in loadAdWithBid, which
 * checks that the SDK is initialized, builds an AdSlot and hands mSplashListener to loadSplashAd.
 * On a loaded ad, that listener attaches adInteractionListener and puts the SDK view into the
 * shared splashView container. The interaction listener then forwards click, show, skip and
 * time-over events to splashAdListener. Request and response reports all read isBidding, so it has
 * to be set before a load starts.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import app.display.cutout.util.EncryptedStrings;
import lib.lib.lib.strings.strings.StringDecoder;

public class TTThirdSplashAdWrap extends ThirdSplashAdWrap {

    public TTThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long requestTime) {
        // A missing item or missing bidding info fails at once with code 402114, and no request is
        // sent.
        if(adItemData == null || adItemData.getIntegrationBiddingInfo() == null){
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(402114)
                    .setError(StringDecoder.decode(new byte[]{}, 200)).setSuccess(false));
            return;
        }

        try {
            // Set before loading because the request report in loadAdWithBid and every later
            // response report read this flag.
            isBidding = true;
            String payload = adItemData.getIntegrationBiddingInfo().getLoadParam();
            loadAdWithBid(payload);
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(402114)
                    .setError(EncryptedStrings.decryptString(new byte[]{}, 19)).setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        // With a null bid the slot carries no bid payload, and isBidding keeps its current value,
        // false unless a bid response set it.
        loadAdWithBid(null);
    }

    /**
     * Shared load path; bid is the load parameter from a bid response, or null for a plain load.
     */
    public void loadAdWithBid(String bid) {
        // An uninitialized SDK fails with 402114 through notifyExtend only, with no request
        // report.
        if (!TTAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean().setError(EncryptedStrings.decryptString(new byte[]{}, 92)).setCode(402114).setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
            return;
        }
        try {
            // The report call is wrapped so that a reporting exception cannot stop the ad request
            // below.
            ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId,
                    StringDecoder.decode(new byte[]{}, 27),
                    1, 1, 1, ParserField.MediaSource.TT.intValue(), 1, FPSetting.getInstance().getInt(StringDecoder.decode(new byte[]{}, 34), 1), isBidding);
        } catch (Exception ignored) {
        }

        // splash orientation 1 maps to 1, any other value to 2
        int orientation = 2;
        if (adParams.getSplashOrientation() == 1) {
            orientation = 1;
        }
        // The accepted image size is the full device width and height; withBid(null) gives a
        // non-bidding request.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true).setImageAcceptedSize(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight())
                .setOrientation(orientation)
                .withBid(bid)
                .build();
        // A new TTAdNative is made per load, and its result arrives asynchronously on
        // mSplashListener.
        TTAdNative manager = TTAdManagerHolder.get().createAdNative(activity);
        manager.loadSplashAd(adSlot, mSplashListener);
    }

    private TTAdNative.SplashAdListener mSplashListener = new TTAdNative.SplashAdListener() {
        @Override
        public void onError(int code, String message) {
            // The callback gets the converted error code, while the report below keeps the SDK's
            // raw code and message.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(message).setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code)).setSuccess(false));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                    StringDecoder.decode(new byte[]{}, 92), token,
                    1, 1, 2, code, message, ParserField.MediaSource.TT, isBidding);
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ad) {
            // A null ad counts as a load failure with code 402114, the same code as the other
            // local failures.
            if (ad == null) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(402114).setError(StringDecoder.decode(new byte[]{}, 93)).setSuccess(false));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                        EncryptedStrings.decryptString(new byte[]{}, 25),
                        token, 1, 1, 2, 402114, StringDecoder.decode(new byte[]{}, 234), ParserField.MediaSource.TT, isBidding);
                return;
            }
            // The listener is attached before the view is added, so show and click events from
            // this ad reach the wrap.
            ad.setSplashInteractionListener(adInteractionListener);
            // splashView is created in the base constructor, so this guard only matters if a
            // caller cleared the field.
            if (splashView != null) {
                splashView.addView(ad.getSplashView());
            }
            // A success response carries no code or error message.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                    StringDecoder.decode(new byte[]{}, 124),
                    token, 1, 1, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
        }

        @Override
        public void onTimeout() {
            // Timeouts use their own code, 402117, in both the callback and the report.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(402117).setError(EncryptedStrings.decryptString(new byte[]{}, 150)).setSuccess(false));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                    StringDecoder.decode(new byte[]{}, 165), token,
                    1, 1, 2, 402117, StringDecoder.decode(new byte[]{}, 160), ParserField.MediaSource.TT, isBidding);
        }
    };

    /**
     * Each handler copies splashAdListener to a local before the null check, so a field reset
     * between check and call has no effect.
     */
    private TTSplashAd.AdInteractionListener adInteractionListener = new TTSplashAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            UnifiedVivoSplashAdListener listener = splashAdListener;
            if (listener != null) {
                listener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(EncryptedStrings.decryptString(new byte[]{}, 244),
                    String.valueOf(ParserField.MediaSource.TT), token, reqId,
                    puuid, 1, false, isBidding);
        }

        @Override
        public void onAdShow(View view, int type) {
            UnifiedVivoSplashAdListener listener = splashAdListener;
            if (listener != null) {
                listener.onAdShow();
            }
            // Measured from showTime, which notifyAdReady stamps when the container is handed to
            // the listener.
            long duration = System.currentTimeMillis() - showTime;
            ReportUtil.reportThirdAdShow(EncryptedStrings.decryptString(new byte[]{}, 110),
                    String.valueOf(ParserField.MediaSource.TT), token,
                    reqId, puuid,  duration, 1, isBidding);
        }

        @Override
        public void onAdSkip() {
            // Skip and time-over only notify the listener and send no report.
            UnifiedVivoSplashAdListener listener = splashAdListener;
            if (listener != null) {
                listener.onAdSkip();
            }
        }

        @Override
        public void onAdTimeOver() {
            UnifiedVivoSplashAdListener listener = splashAdListener;
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    };
}
