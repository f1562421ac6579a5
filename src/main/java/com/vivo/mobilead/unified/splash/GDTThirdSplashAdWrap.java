/*
 * The GDT source of a splash request. It fetches the ad without showing it, either plainly or with
 * a won bid's load parameter. The load result goes to the union filter through notifyExtend. When
 * this source is chosen, notifyAdReady shows the fetched ad in the splash view, and the ad's
 * exposure, click and dismiss are then forwarded to the media's listener.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/** The GDT source of a union splash request: loads GDT's splash ad, shows it in the splash view once it won. */
public class GDTThirdSplashAdWrap extends ThirdSplashAdWrap {
    private SplashAD splashAD;

    public GDTThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long requestTime) {
        // A bid without integration bidding info is reported as failure 402116, and no GDT request
        // is made.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setCode(402116).setSuccess(false));
            return;
        }
        isBidding = true;
        loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    private void loadAdWithBid(String payload) {
        // Reuses the splash fetch timeout as GDT's fetch delay, narrowed from long to int.
        int fetchDelay = (int) getFetchAdTimeout();
        // Only a bid load passes the payload; a plain load uses the constructor without it.
        splashAD = payload == null ? new SplashAD(activity, vivoPosID, listener, fetchDelay)
                : new SplashAD(activity, vivoPosID, listener, fetchDelay, payload);
        // Fetches without showing, because the show waits until this source wins.
        splashAD.fetchAdOnly();
    }

    @Override
    public void notifyAdReady() {
        // The ad is shown before the base notifies ready; notifyAdReady relies on loadAdWithBid
        // having run, since it is the only code that sets splashAD.
        splashAD.showAd(splashView);
        super.notifyAdReady();
    }

    /**
     * A field initializer, so the listener is ready before any load can use it.
     */
    private final SplashADListener listener = new SplashADListener() {
        @Override
        public void onADLoaded(long expireTimestamp) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));
        }

        @Override
        public void onNoAD(AdError adError) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(false)
                    .setCode(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode()))
                    .setError(adError.getErrorMsg()));
        }

        @Override
        public void onADPresent() {
        }

        @Override
        public void onADExposure() {
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
        }

        @Override
        public void onADClicked() {
            if (splashAdListener != null) {
                splashAdListener.onAdClick();
            }
        }

        @Override
        public void onADTick(long millisUntilFinished) {
        }

        @Override
        public void onADDismissed() {
            // GDT's dismiss reaches the media as onAdTimeOver, and this source never sends
            // onAdSkip.
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }
        }
    };
}
