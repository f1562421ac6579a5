package com.vivo.mobilead.unified.base.view.reward.web;

import android.webkit.JavascriptInterface;

/** The bridge a smart H5 page reads: whether it was loaded ahead (1) or is being shown (0). */
public class AppWebAdClientJs {
    private volatile int preloadFlag;

    public void setPreloadFlag(int preloadFlag) {
        this.preloadFlag = preloadFlag;
    }

    @JavascriptInterface
    public int getPreloadFlag() {
        return preloadFlag;
    }
}
