package com.vivo.mobilead.util;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.BaseAdWrap;

/** Small helpers of the ad flows. */
public class Utils {
    /** The app's orientation for an ad request: 1 portrait, 2 landscape (Configuration's values). */
    public static int getRequestOrientation() {
        Context context = VivoAdHelper.from().getContext();
        return context == null ? 1 : DensityUtils.getOrientation(context);
    }

    /** Destroys the source wraps of a union request but the winner's (all of them when there is none). */
    public static void destroyNewUnusedWraps(Integer winner, SparseArray<? extends BaseAdWrap> wraps) {
        for (int i = 0; i < wraps.size(); i++) {
            if (winner == null || wraps.keyAt(i) != winner) {
                wraps.valueAt(i).destroy();
            }
        }
    }
}
