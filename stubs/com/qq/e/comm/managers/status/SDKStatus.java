package com.qq.e.comm.managers.status;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): no SDK is present, so it knows no version and has no bidding token. */
public final class SDKStatus {
    public static String getSDKVersion() {
        return null;
    }

    /** The token a bidding request carries for a position. */
    public static String getBiddingToken(String posId) {
        return null;
    }
}
