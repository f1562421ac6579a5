package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;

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

    /** Opens an installed app at its launcher activity; does nothing for an app that has none. */
    public static void activeOpenApp(String packageName) {
        Context context = VivoAdHelper.from().getContext();
        Intent intent = context == null || TextUtils.isEmpty(packageName) ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
