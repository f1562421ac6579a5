package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;

/** The splash image whose size is not the screen's: shown whole, or filling the screen for a high-level ad. */
public class SplashImageView extends ADImageView {
    public SplashImageView(Context context) {
        super(context);
    }

    public void render(Bitmap bitmap, boolean highLevel) {
        setScaleType(highLevel ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
        setImageBitmap(bitmap);
    }
}
