/*
 * Gives device identifiers and the model name. The MIIT id lookup goes to MiitIds, and the IMEI is
 * read from TelephonyManager where the system allows it.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.open.MiitIds;

public class Device {
    public static IdInfo getDeviceAvalidIds(Context context) {
        return MiitIds.getDeviceAvalidIds(context);
    }

    /** The IMEI where the system still gives it (below Android 10, with the phone permission), else "". */
    public static String getImei(Context context) {
        // From API 29 (Android 10) the system withholds the IMEI, so it is not requested.
        if (Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getProductName() {
        return Build.MODEL;
    }
}
