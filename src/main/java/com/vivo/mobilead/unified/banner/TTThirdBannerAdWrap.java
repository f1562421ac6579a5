/*
 * Wraps a TT express banner so it behaves like the SDK's third-party banner: loadAd or
 * handleBidResponse builds an AdSlot sized from the screen and requests one ad, and the load
 * callback keeps the ad, sets its refresh interval and listeners, then calls render. The render
 * callbacks put the rendered view into the shared bannerView and report success or failure through
 * notifyExtend and ReportUtil. Clicks and shows go to bannerAdListener, and a dislike choice
 * closes and destroys the banner. The isBidding flag, once set, is carried into every later
 * report.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.List;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class TTThirdBannerAdWrap extends ThirdBannerAdWrap {

    private TTNativeExpressAd bannerAd;
    /**
     * Starts as the value from AdParams and is overwritten with the resolved interval on the first
     * successful load, so later loads reuse it.
     */
    private int refreshSeconds;

    public TTThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        refreshSeconds = adParams.getRefreshIntervalSeconds();
    }

    @Override
    public void destroy() {
        // Releases the ad and empties the host view after the base cleanup; also reached from the
        // dislike callback.
        super.destroy();

        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerView.removeAllViews();
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long maxPrice) {
        // Without bidding info there is nothing to load, so the failure goes to the extend
        // callback instead of a request.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            ResponseBean responseBean = new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setError(EncryptedStrings.decryptString(new byte[]{}, 69)).setCode(402114).setSuccess(false);
            notifyExtend(responseBean);
        } else {
            try {
                // Set before loading so the request report and all later reports are tagged as
                // bidding.
                isBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                ResponseBean responseBean = new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setError(StringDecoder.pageUrl(new byte[]{}, 8)).setCode(402114).setSuccess(false);
                notifyExtend(responseBean);
            }
        }

    }

    @Override
    public void loadAd() {
        // A null load parameter takes the non-bidding path, and isBidding keeps its current value.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String loadParam) {
        // Nothing is requested while the TT manager is not initialised; the caller gets a failure
        // response.
        if (!TTAdManagerHolder.isInit()) {
            ResponseBean responseBean = new ResponseBean().setError(EncryptedStrings.decryptString(new byte[]{}, 223))
                    .setCode(402114).setSuccess(false).setMediaSource(ParserField.MediaSource.TT);
            notifyExtend(responseBean);
            return;
        }
        float minDeviceWidthOrHeight = Math.min(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight());
        // banner height in pixels, 17/108 of the shorter screen side
        int expandHeight = Math.round(17.0F * minDeviceWidthOrHeight / 108.0F);
        // Express size is in dp: for a 1080x1920 screen at density 3, the shorter side is 1080, so
        // expandHeight is round(17*1080/108)=170 px and the size is round(1080/3)=360 by
        // round(170/3)=57.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adParams.getPositionId()).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(Math.round(minDeviceWidthOrHeight / DeviceInfo.getDeviceDensity()), Math.round(expandHeight / DeviceInfo.getDeviceDensity()))
                .setImageAcceptedSize(640, 100).withBid(loadParam)
                .build();
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, EncryptedStrings.decryptString(new byte[]{}, 151), 1, 1, 1, ParserField.MediaSource.TT.intValue(), 1, isBidding);
        TTAdManagerHolder.get().createAdNative(context).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                // A load error is passed on with TT's own code and message.
                ResponseBean old = new ResponseBean().setError(message).setCode(errorCode).setSuccess(false).setMediaSource(ParserField.MediaSource.TT);
                notifyExtend(old);

                // Failure reports pass 2 in the result slot; the success report in onRenderSuccess
                // passes 1 with -10000 as the code.
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.pageUrl(new byte[]{}, 239), token, 1, 1, 2, errorCode, message, ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null list is treated as a failure because the slot asked for one ad
                // and only the first is used.
                if (list == null || list.size() == 0) {
                    ResponseBean responseBean = new ResponseBean().setCode(402114)
                            .setError(StringDecoder.pageUrl(new byte[]{}, 117)).setSuccess(false).setMediaSource(ParserField.MediaSource.TT);
                    notifyExtend(responseBean);

                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, EncryptedStrings.decryptString(new byte[]{}, 193), token,1,1,2,402114, StringDecoder.pageUrl(new byte[]{}, 112), ParserField.MediaSource.TT, isBidding);
                    return;
                }
                bannerAd = list.get(0);
                // A non-positive interval falls back to the global setting, and the seconds are
                // converted to milliseconds, so 30 becomes 30000.
                refreshSeconds = refreshSeconds > 0 ? refreshSeconds : FPSetting.getInstance().getBannerRefreshSeconds();
                bannerAd.setSlideIntervalTime(refreshSeconds * 1000);
                bannerAd.setDislikeCallback(activity, dislikeInteractionCallback);
                bannerAd.setExpressInteractionListener(expressAdInteractionListener);
                // Rendering finishes asynchronously; its result comes back through onRenderSuccess
                // or onRenderFail below.
                bannerAd.render();
            }
        });
    }

    private TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
        @Override
        public void onAdClicked(View view, int i) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(EncryptedStrings.decryptString(new byte[]{}, 93), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, 1, false,isBidding);
        }

        @Override
        public void onAdShow(View view, int i) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdShow();
            }
            // Time between the ready stamp set by notifyAdReady and the ad actually showing.
            long cost = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.pageUrl(new byte[]{}, 35), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, cost, 1,isBidding);
        }

        @Override
        public void onRenderFail(View view, String s, int i) {
            // TT's render error code is converted to this SDK's error code for the callback, while
            // the report keeps the raw code.
            ResponseBean responseBean = new ResponseBean().setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(i)).setError(s).setSuccess(false).setMediaSource(ParserField.MediaSource.TT);
            notifyExtend(responseBean);

            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.pageUrl(new byte[]{}, 233), token, 1, 1, 2, i, s, ParserField.MediaSource.TT, isBidding);
        }

        @Override
        public void onRenderSuccess(View view, float v, float v1) {
            if (view != null) {

                // Clearing first means a new rendered view replaces the previous one instead of
                // stacking in the frame.
                bannerView.removeAllViews();
                bannerView.addView(view);

                ResponseBean responseBean = new ResponseBean().setSuccess(true).setMediaSource(ParserField.MediaSource.TT);
                notifyExtend(responseBean);

                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.pageUrl(new byte[]{}, 157), token, 1, 1, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            } else {
                // A success callback with a null view is still reported as a failure.
                ResponseBean responseBean = new ResponseBean().setCode(402114)
                        .setError(EncryptedStrings.decryptString(new byte[]{}, 59)).setSuccess(false).setMediaSource(ParserField.MediaSource.TT);
                notifyExtend(responseBean);

                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, EncryptedStrings.decryptString(new byte[]{},202), token, 1, 1, 2, 402114, EncryptedStrings.decryptString(new byte[]{},190), ParserField.MediaSource.TT, isBidding);
            }
        }
    };

    private TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback = new TTAdDislike.DislikeInteractionCallback() {
        @Override
        public void onSelected(int i, String s, boolean b) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdClose();
            }
            // Choosing a dislike reason closes the banner and releases the ad and its view.
            destroy();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onShow() {

        }
    };
}
