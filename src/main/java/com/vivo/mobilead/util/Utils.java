package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;

/** Small helpers of the ad flows. */
public class Utils {
    /** The app's orientation for an ad request: 1 portrait, 2 landscape (Configuration's values). */
    public static int getRequestOrientation() {
        Context context = VivoAdHelper.from().getContext();
        return context == null ? 1 : DensityUtils.getOrientation(context);
    }
}
