package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/** The media's listener of a splash ad (UnifiedVivoSplashAd). */
public interface UnifiedVivoSplashAdListener {
    /** The splash's view, for the media to show. */
    void onAdReady(View adView);

    void onAdFailed(VivoAdError vivoAdError);

    void onAdClick();

    void onAdShow();

    /** The splash's countdown ended. */
    void onAdTimeOver();

    /** The user skipped the splash. */
    void onAdSkip();
}
