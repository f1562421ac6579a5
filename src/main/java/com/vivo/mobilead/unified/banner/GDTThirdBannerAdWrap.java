/*
 * Wraps the GDT unified banner SDK behind the ThirdBannerAdWrap contract. loadAd or
 * handleBidResponse creates a UnifiedBannerView, passing a bid payload when bidding, then sets its
 * refresh interval and starts loading. The shared listener feeds results back into the base class:
 * it places the GDT view in bannerView, calls notifyExtend with a ResponseBean, forwards show,
 * click and close to bannerAdListener, and reports each stage through ReportUtil with the
 * isBidding flag. destroy tears down both the GDT view and the container.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class GDTThirdBannerAdWrap extends ThirdBannerAdWrap {

    /**
     * Recreated on every load and null until the first loadAdWithBid call.
     */
    private UnifiedBannerView gdtBannerView;
    /**
     * Starts as the position's own interval. After the first load it holds the resolved value, so
     * later loads reuse it.
     */
    private int refreshSeconds;

    public GDTThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        refreshSeconds = adParams.getRefreshIntervalSeconds();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (null != gdtBannerView) {
            gdtBannerView.destroy();
        }
        // Also clears the container that onADReceive filled, so a destroyed GDT view is not left
        // attached to it.
        bannerView.removeAllViews();
    }

    @Override
    public void handleBidResponse(ADItemData extendBean, long price) {
        // Without bidding info there is no payload to load with, so the else branch reports a
        // failed response with code 402116 instead of loading.
        if (extendBean != null && extendBean.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so that the request report and every later report mark this
                // as a bid request.
                isBidding = true;
                loadAdWithBid(extendBean.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                // Any exception while reading the payload or loading becomes a failed GDT response
                // with code 402116.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setError(EncryptedStrings.decode(new byte[]{}, 222)).setCode(402116).setSuccess(false));
            }

        } else {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setError(StringDecoder.decode(new byte[]{}, 255)).setCode(402116).setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        // A null payload makes TextUtils.isEmpty true, so the plain three-argument constructor is
        // used.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String payLoad) {
        // 如果有 payLoad 表明为竞价请求
        if (TextUtils.isEmpty(payLoad)) {
            gdtBannerView = new UnifiedBannerView(activity, adParams.getPositionId(), unifiedBannerADListener);
        } else {
            gdtBannerView = new UnifiedBannerView(activity, adParams.getPositionId(), unifiedBannerADListener, null, payLoad);
        }
        // 优先使用代码位刷新时间，
        // 如果没有则使用服务端配置的刷新时间
        refreshSeconds = refreshSeconds <= 0 ? FPSetting.getInstance().getBannerRefreshSeconds() : refreshSeconds;
        gdtBannerView.setRefresh(refreshSeconds);
        // Reported before loadAD starts, so the request record comes before any response or
        // failure report from the listener.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, EncryptedStrings.decode(new byte[]{}, 104), 1, 1, 1, ParserField.MediaSource.GDT.intValue(), 1, isBidding);
        gdtBannerView.loadAD();
    }

    /**
     * Created with the instance, before any load, and shared by every UnifiedBannerView this
     * wrapper builds.
     */
    private final UnifiedBannerADListener unifiedBannerADListener = new UnifiedBannerADListener() {
        @Override
        public void onADReceive() {
            if (gdtBannerView != null) {
                // Clears any earlier view first, so the container holds only the latest GDT
                // banner.
                bannerView.removeAllViews();
                bannerView.addView(gdtBannerView);
            }
            notifyExtend(new ResponseBean().setSuccess(true).setMediaSource(ParserField.MediaSource.GDT));

            // The success report sends status 1 with code -10000 and an empty message, while
            // onNoAD sends status 2 with the real code and message.
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 44), token, 1, 1, 1, -10000, "", ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onADExposure() {
            if (bannerAdListener != null) {
                bannerAdListener.onAdShow();
            }
            // Time from ad ready to exposure. For example, ready at 1000 ms and exposed at 1800 ms
            // gives 800.
            long costTime = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 66), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, costTime, 1, isBidding);
        }

        @Override
        public void onADClosed() {
            if (bannerAdListener != null) {
                bannerAdListener.onAdClose();
            }
            // Closing tears down the whole wrapper, so the banner cannot be shown again without a
            // new load.
            GDTThirdBannerAdWrap.this.destroy();
        }

        @Override
        public void onADClicked() {
            if (bannerAdListener != null) {
                bannerAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(EncryptedStrings.decode(new byte[]{}, 235), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADOpenOverlay() {
        }

        @Override
        public void onADCloseOverlay() {
        }

        @Override
        public void onNoAD(AdError adError) {
            String message;
            int code;
            // A null error still produces a failure, using a fallback message and code 402116.
            if (adError != null) {
                message = adError.getErrorMsg();
                // GDT's own error code is mapped into this SDK's error codes before it is
                // reported.
                code = com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode());
            } else {
                message = EncryptedStrings.decode(new byte[]{}, 85);
                code = 402116;
            }
            notifyExtend(new ResponseBean().setError(message).setCode(code).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
            // Reports the same code and message that were passed to notifyExtend.
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 97), token, 1, 1, 2, code, message, ParserField.MediaSource.GDT, isBidding);
        }
    };
}
