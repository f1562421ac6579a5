package com.kwad.sdk.api;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): no SDK is present, so it knows no version and has no loader. */
public final class KsAdSDK {
    public static String getSDKVersion() {
        return null;
    }

    public static KsLoadManager getLoadManager() {
        return null;
    }
}
