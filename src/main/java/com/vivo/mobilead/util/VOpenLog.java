package com.vivo.mobilead.util;

import android.util.Log;

/** The SDK's log for messages meant for the media app. */
public class VOpenLog {

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, "" + msg);
    }
}
