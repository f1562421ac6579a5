/*
 * Forwards each level to android.util.Log with a prefix joined to the tag. The prefix is empty
 * until init sets it to an enum constant's name, so lines logged before init carry no prefix.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

/** The SDK's log: android.util.Log, with the tag prefixed by the side that logs once init names it. */
public class LOG {
    public static boolean DEBUG = false;
    private static String prefix = "";

    public enum LopPrefix {
        SDKTOAPK
    }

    public static void init(LopPrefix lopPrefix) {
        // Replaces any earlier prefix. For example, SDKTOAPK with the tag "Pay" gives
        // "SDKTOAPKPay".
        prefix = lopPrefix.name();
    }

    private static String tag(String tag) {
        return prefix + tag;
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag(tag), msg, tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag(tag), msg, tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag(tag), msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), msg, tr);
    }
}
