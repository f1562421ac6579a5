package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time). */
public interface TTAdManager {
    String getSDKVersion();

    TTAdNative createAdNative(Context context);

    /** The token a bidding request carries for a slot of an ad type. */
    String getBiddingToken(AdSlot adSlot, int adType);
}
