package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/** Stand-in for a third-party ad SDK that is not served: what its splash ad tells. */
public interface SplashADListener {
    void onADLoaded(long expireTimestamp);

    void onNoAD(AdError adError);

    void onADPresent();

    void onADExposure();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADDismissed();
}
