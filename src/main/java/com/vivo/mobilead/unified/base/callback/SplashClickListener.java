package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.VivoAdError;

/** What a splash's view (SplashAdView) tells its wrap: shown, clicked (where and how), skipped, timed out, failed. */
public interface SplashClickListener {
    void onAdShow();

    void btnClick(ADItemData adItemData, Analysis analysis);

    /** A click on the five-element strip (app name, version, developer...). */
    void fiveClick(ADItemData adItemData, Analysis analysis, boolean isFiveElement);

    void onWipeClick(ADItemData adItemData, Analysis analysis);

    void onSlide(View view, Analysis analysis);

    void onShake(Analysis analysis);

    void skipAd();

    void timeOver();

    void onAdFailed(VivoAdError error);
}
