package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): no SDK is present, so its manager knows no version, loads nothing and has no bidding token. */
public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public String getSDKVersion() {
            return null;
        }

        @Override
        public TTAdNative createAdNative(Context context) {
            return null;
        }

        @Override
        public String getBiddingToken(AdSlot adSlot, int adType) {
            return null;
        }
    };

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
