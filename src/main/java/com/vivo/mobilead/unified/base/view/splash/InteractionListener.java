package com.vivo.mobilead.unified.base.view.splash;

import android.view.View;

import com.vivo.mobilead.model.Analysis;

/** The gestures an ad's action view turns into clicks: a slide over the ad and a shake of the device. */
public interface InteractionListener {
    void onSlide(View view, Analysis analysis);

    void onShake(Analysis analysis);
}
