/*
 * The reward video ad a media holds: it loads through a union wrap and then forwards show, price,
 * bidding notices and destroy to that wrap. loadAd creates the wrap: a bidding union wrap when
 * third-party SDKs run, else a plain one. The wrap receives the media listener that was set before
 * the load. Until a load has created the wrap, the forwarding methods do nothing or return their
 * defaults.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.MediaListenerImpl;

/**
 * The media's reward video ad: a union request over the position's sources (bidding when third-party SDKs run);
 * a loaded vivo ad plays in the SDK's reward activity.
 */
public class UnifiedVivoRewardVideoAd {
    private final Context context;
    private final AdParams adParams;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private BaseRewardVideoAdWrap adWrap;

    public UnifiedVivoRewardVideoAd(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        this.context = context;
        this.adParams = adParams;
        // Every answer to the media goes through this wrapper around its listener.
        this.listener = new SafeUnifiedVivoRewardVideoAdListener(listener);
    }

    /**
     * Takes effect only if called before loadAd, because loadAd hands the current value to the new
     * wrap; without a call, the wrap gets null.
     */
    public void setMediaListener(MediaListener mediaListener) {
        MediaListenerImpl safeListener = new MediaListenerImpl();
        safeListener.setMediaListener(mediaListener);
        this.mediaListener = safeListener;
    }

    public void loadAd() {
        if (context == null || adParams == null) {
            // 40211 means a missing context or missing parameters, and 402111 means the SDK is not
            // initialised; in both cases no wrap is made.
            listener.onAdFailed(new VivoAdError(40211, ""));
        } else if (!VivoAdHelper.from().isInit()) {
            listener.onAdFailed(new VivoAdError(402111, ""));
        } else {
            // Each loadAd replaces the previous wrap.
            adWrap = VivoAdHelper.from().getThirdSdk().isThird()
                    ? new UnionRewardVideoBiddingAdWrap(context, adParams, listener)
                    : new UnionRewardVideoAdWrap(context, adParams, listener);
            adWrap.setMediaListener(mediaListener);
            adWrap.loadAd();
        }
    }

    public void showAd(Activity activity) {
        if (adWrap != null) {
            adWrap.showAd(activity);
        }
    }

    /**
     * Returns -3 when no load has been started, the same value the native view uses for having no
     * vivo ad.
     */
    public int getPrice() {
        return adWrap == null ? -3 : adWrap.getPrice();
    }

    /**
     * Returns an empty string before any load.
     */
    public String getPriceLevel() {
        return adWrap == null ? "" : adWrap.getPriceLevel();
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
