/*
 * The media's entry point for a banner. loadAd checks its inputs and the SDK's state, then builds
 * a bidding or a plain union wrap, depending on whether third-party SDKs run, and starts it. Every
 * callback goes through a wrapper around the media's listener.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/** The media's banner ad: a union request over the position's sources (bidding when third-party SDKs run). */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoBannerAdListener listener;
    private BaseBannerAdWrap adWrap;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        // Every callback, including loadAd's own errors, goes through this wrapper.
        this.listener = new SafeUnifiedVivoBannerAdListener(listener);
    }

    public void loadAd() {
        // Missing activity or parameters fail with 40211 and an uninitialized SDK fails with
        // 402111, in both cases without building a wrap.
        if (activity == null || adParams == null) {
            listener.onAdFailed(new VivoAdError(40211, ""));
        } else if (!VivoAdHelper.from().isInit()) {
            listener.onAdFailed(new VivoAdError(402111, ""));
        } else {
            adWrap = VivoAdHelper.from().getThirdSdk().isThird()
                    ? new UnionBannerBiddingAdWrap(activity, adParams, listener)
                    : new UnionBannerAdWrap(activity, adParams, listener);
            adWrap.loadAd();
        }
    }

    /**
     * Before loadAd has built a wrap this does nothing; after several loads it reaches only the
     * last wrap.
     */
    public void destroy() {
        if (adWrap != null) {
            adWrap.destroy();
        }
    }
}
