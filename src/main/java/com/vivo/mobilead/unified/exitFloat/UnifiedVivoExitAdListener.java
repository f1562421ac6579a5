package com.vivo.mobilead.unified.exitFloat;

import com.vivo.mobilead.unified.base.VivoAdError;

/** The media's listener of the exit float ad. */
public interface UnifiedVivoExitAdListener {
    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    /** position: the clicked ad's place in the grid, from 1. */
    void onAdClick(int position);

    void onAdClose();
}
