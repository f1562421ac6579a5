package com.bytedance.sdk.openadsdk;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): no SDK is present, so its manager knows no version. */
public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public String getSDKVersion() {
            return null;
        }
    };

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
