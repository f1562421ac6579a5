/*
 * Sorts the active network from ConnectivityManager into none, Wi-Fi or other. Both connection
 * checks build on that single result.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The device's connection: 0 none, 100 Wi-Fi, 1 any other (mobile) network. */
public class NetUtils {
    public static final int NONE = 0;
    public static final int MOBILE = 1;
    public static final int WIFI = 100;

    public static int getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that exists but is still connecting counts as none.
            if (info == null || !info.isConnected()) {
                return NONE;
            }
            // Ethernet, Bluetooth and VPN networks also land in MOBILE.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
        } catch (Exception e) {
            // Any failure, such as a missing network-state permission, is reported as no
            // connection.
            return NONE;
        }
    }

    public static boolean isConnectNull(Context context) {
        return getNetType(context) == NONE;
    }

    public static boolean isNetworkAvailable(Context context) {
        return !isConnectNull(context);
    }
}
