package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/** The media's listener of a banner ad (UnifiedVivoBannerAd). */
public interface UnifiedVivoBannerAdListener {
    /** The banner's view, for the media to place. */
    void onAdReady(View bannerAdView);

    void onAdFailed(VivoAdError vivoAdError);

    void onAdClick();

    void onAdShow();

    void onAdClose();
}
