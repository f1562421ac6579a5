/*
 * The splash ad a media holds. loadAd checks the arguments and SDK state, then creates and loads a
 * bidding or plain union wrap, and destroy forwards to that wrap. Unlike the reward ad, the
 * media's listener is stored as it is, with no wrapper.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/** The media's splash ad: a union request over the position's sources (bidding when third-party SDKs run). */
public class UnifiedVivoSplashAd {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams adParams;
    private BaseSplashAdWrap adWrap;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        this.activity = activity;
        this.listener = listener;
        this.adParams = adParams;
    }

    public void loadAd() {
        if (activity == null || adParams == null) {
            // Missing arguments fail with 40211 and an SDK that is not initialised fails with
            // 402111, both before any wrap is made.
            listener.onAdFailed(new VivoAdError(40211, ""));
        } else if (!VivoAdHelper.from().isInit()) {
            listener.onAdFailed(new VivoAdError(402111, ""));
        } else {
            // Each load replaces the previous wrap, so destroy reaches only the latest one.
            adWrap = VivoAdHelper.from().getThirdSdk().isThird()
                    ? new UnionSplashBiddingAdWrap(activity, adParams, listener)
                    : new UnionSplashAdWrap(activity, adParams, listener);
            adWrap.loadAd();
        }
    }

    public void destroy() {
        // Before any load this does nothing.
        if (adWrap != null) {
            adWrap.destroy();
        }
    }
}
