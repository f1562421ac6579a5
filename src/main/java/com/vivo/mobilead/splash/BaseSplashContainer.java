package com.vivo.mobilead.splash;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/** A media's splash layout: the ad's container above a bottom area of the media's own. */
public abstract class BaseSplashContainer extends LinearLayout {
    public BaseSplashContainer(Context context) {
        super(context);
    }

    /** Where the splash ad goes. */
    public abstract RelativeLayout getContainerView();

    public abstract FrameLayout getBottomContainer();
}
