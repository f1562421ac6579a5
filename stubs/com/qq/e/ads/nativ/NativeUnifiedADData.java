package com.qq.e.ads.nativ;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): a native ad of that SDK. */
public interface NativeUnifiedADData {
    int getAdPatternType();

    int getPictureWidth();

    int getPictureHeight();
}
