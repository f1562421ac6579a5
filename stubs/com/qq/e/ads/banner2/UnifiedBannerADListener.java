package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): a banner's listener. */
public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
