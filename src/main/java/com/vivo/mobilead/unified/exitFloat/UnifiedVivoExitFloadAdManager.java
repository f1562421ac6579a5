package com.vivo.mobilead.unified.exitFloat;

/** Keeps the exit-float ad's state across loads: whether the server still has an ad for it. */
public class UnifiedVivoExitFloadAdManager {
    private static final UnifiedVivoExitFloadAdManager INSTANCE = new UnifiedVivoExitFloadAdManager();
    private volatile boolean mHasAd = true;

    public static UnifiedVivoExitFloadAdManager from() {
        return INSTANCE;
    }

    public void setHasAd(boolean hasAd) {
        mHasAd = hasAd;
    }

    public boolean hasAd() {
        return mHasAd;
    }
}
