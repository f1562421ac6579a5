package com.qq.e.ads.nativ;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): a native ad's events. */
public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();
}
