package com.vivo.mobilead.splash;

import android.content.Context;
import android.widget.FrameLayout;

/** The bottom area of a splash layout (SplashContainerWithLogo), which holds the app's logo or the media's view. */
public class CustomSplashBottomView extends FrameLayout {
    public CustomSplashBottomView(Context context) {
        super(context);
    }
}
