package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): a splash ad that loads nothing. */
public class SplashAD {
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
    }

    /** A bidding load: the winning bid's payload. */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String payload) {
    }

    public void fetchAdOnly() {
    }

    public void showAd(ViewGroup container) {
    }
}
