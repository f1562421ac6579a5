package com.vivo.mobilead.util;

import android.content.Context;

/** App checks the SDK makes on other apps. */
public class CommonHelper {

    /** The version code of an installed app; -1 when it is not installed. */
    public static int getPackageVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }
}
