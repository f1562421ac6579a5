package com.vivo.mobilead.unified.base.view.splash;

import android.util.Pair;

import com.vivo.ad.model.ActiveButton;

/** Measures a slide over an ad from the touch points it records. */
public interface ISlideManager {
    void addCoordinateArray(Pair<Float, Float> point);

    void clearCoordinateArray();

    /** The longest slide so far, as the ad's active button measures it. */
    double getCurrentMaxSlideDistance(ActiveButton activeButton);

    boolean isSlideDistanceReached(double distance);
}
