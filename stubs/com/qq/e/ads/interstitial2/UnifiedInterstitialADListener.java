package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/** Stand-in for a third-party ad SDK that is not served: what its interstitial tells. */
public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError adError);

    void onADExposure();

    void onADClicked();

    void onRenderSuccess();

    void onADLeftApplication();

    void onADOpened();

    void onADClosed();

    void onRenderFail();
}
