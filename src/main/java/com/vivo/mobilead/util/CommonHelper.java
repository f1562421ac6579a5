package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

/** App checks the SDK makes on other apps, and the bit switches of the server's settings. */
public class CommonHelper {

    /** The version code of an installed app; -1 when it is not installed. */
    public static int getPackageVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return context != null && !TextUtils.isEmpty(packageName) && getPackageVersionCode(context, packageName) != -1;
    }

    /** Bit n (from 1) of a server switch word. */
    public static int getBit(int value, int n) {
        return (value >> (n - 1)) & 1;
    }

    /** A request runs unless the server's control word sets its bit. */
    public static boolean isNeedRequest(int reqCtl, int n) {
        return getBit(reqCtl, n) == 0;
    }
}
