package com.vivo.ic;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.display.cutout.util.strings.StringDecoder;

/** Device facts that the SDK reports. */
public class SystemUtils {

    /** Whether the maker of this device is the SDK's own (its name is hidden). */
    public static boolean isVivoPhone() {
        String manufacturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer)
                && manufacturer.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 48));
    }

    public static String getProductName() {
        return Build.MODEL;
    }

    /** The device id; "" when it may not be read. The caller checks the phone permission. */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
