package adsdk.ads.core.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

import app.config.asset.IntPair;

/**
 * The device's screen, for the engine.
 */
public final class DeviceInfo2 {

    /** The screen's width and height in pixels. */
    public static IntPair getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new IntPair(dm.widthPixels, dm.heightPixels);
    }
}
