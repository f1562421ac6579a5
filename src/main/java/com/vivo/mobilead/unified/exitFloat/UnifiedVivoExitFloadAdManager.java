package com.vivo.mobilead.unified.exitFloat;

import com.vivo.mobilead.manager.VivoAdHelper;

/**
 * Keeps the exit-float ad's state across loads: whether the server still has an ad for it, and the next ad, loaded
 * when the last one was closed.
 */
public class UnifiedVivoExitFloadAdManager {
    private static final UnifiedVivoExitFloadAdManager INSTANCE = new UnifiedVivoExitFloadAdManager();
    private volatile boolean mHasAd = true;
    private UnifiedVivoExitFloatAd mNextAd;

    public static UnifiedVivoExitFloadAdManager from() {
        return INSTANCE;
    }

    public void setHasAd(boolean hasAd) {
        mHasAd = hasAd;
    }

    /** Loads the next exit-float ad, unless the server said it has none. */
    public void loadAd() {
        if (mHasAd) {
            mNextAd = new UnifiedVivoExitFloatAd(VivoAdHelper.from().getContext());
            mNextAd.loadAd();
        }
    }

    public boolean hasAd() {
        return mHasAd;
    }
}
