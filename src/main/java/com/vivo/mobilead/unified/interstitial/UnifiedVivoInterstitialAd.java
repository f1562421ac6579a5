/*
 * Gives the media its interstitial ad as one object: each load builds a fresh wrap, and the show,
 * price, bidding-notice and destroy calls go to that wrap. Before building, a load checks the
 * activity, the params and SDK init, and reports a failure code to the listener if a check fails.
 * Otherwise getThirdSdk().isThird() picks the bidding wrap or the plain union wrap. The media
 * listener is handed over only when a wrap is built, so setMediaListener must come before the load
 * it is meant for. Calls made before any successful load do nothing.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.MediaListenerImpl;

/**
 * The media's interstitial ad: a union request over the position's sources (bidding when third-party SDKs run);
 * an image ad shows in a dialog, a video ad in the SDK's video activity.
 */
public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private BaseInterstitialAdWrap adWrap;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        // The media's listener is kept only inside SafeUnifiedVivoInterstitialAdListener, and the
        // failures below and the wraps both use that wrapper.
        this.listener = new SafeUnifiedVivoInterstitialAdListener(listener);
    }

    public void setMediaListener(MediaListener mediaListener) {
        // A MediaListenerImpl is built even for a null listener, so once this has run, every later
        // wrap gets a non-null media listener.
        MediaListenerImpl safeListener = new MediaListenerImpl();
        safeListener.setMediaListener(mediaListener);
        this.mediaListener = safeListener;
    }

    /**
     * Returns true only when adWrap holds a new wrap. On false the listener got 40211 (null
     * activity or params) or 402111 (SDK not initialised), and adWrap keeps any earlier wrap.
     */
    private boolean newWrap() {
        if (activity == null || adParams == null) {
            listener.onAdFailed(new VivoAdError(40211, ""));
        } else if (!VivoAdHelper.from().isInit()) {
            listener.onAdFailed(new VivoAdError(402111, ""));
        } else {
            adWrap = VivoAdHelper.from().getThirdSdk().isThird()
                    ? new UnionInterstitialBiddingAdWrap(activity, adParams, listener)
                    : new UnionInterstitialAdWrap(activity, adParams, listener);
            adWrap.setMediaListener(mediaListener);
            return true;
        }
        return false;
    }

    public void loadAd() {
        if (newWrap()) {
            adWrap.loadAd();
        }
    }

    public void loadVideoAd() {
        if (newWrap()) {
            adWrap.loadVideoAd();
        }
    }

    public void showAd() {
        if (adWrap != null) {
            adWrap.showAd();
        }
    }

    public void showVideoAd(Activity activity) {
        if (adWrap != null) {
            adWrap.showVideoAd(activity);
        }
    }

    public int getPrice() {
        // Gives -3 while no load has built a wrap.
        return adWrap == null ? -3 : adWrap.getPrice();
    }

    public void sendWinNotification(int price) {
        if (adWrap != null) {
            adWrap.sendWinNotification(price);
        }
    }

    public void sendLossNotification(int price, int reason) {
        if (adWrap != null) {
            adWrap.sendLossNotification(price, reason);
        }
    }

    public void destroy() {
        if (adWrap != null) {
            adWrap.destroy();
        }
    }
}
