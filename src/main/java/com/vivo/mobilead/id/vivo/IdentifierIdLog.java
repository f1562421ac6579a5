package com.vivo.mobilead.id.vivo;

import logging.core.StringDecoder2;

public class IdentifierIdLog {
    private static volatile boolean mDebug;

    public static void d(String tag, String msg) {
        if (mDebug) {
            StringDecoder2.activityRef(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mDebug) {
            StringDecoder2.hourlyCount(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (mDebug) {
            StringDecoder2.instance(tag, msg);
        }
    }

    public static boolean setDebug(boolean debug) {
        mDebug = debug;
        return mDebug;
    }

    public static void w(String tag, String msg) {
        if (mDebug) {
            StringDecoder2.errorSink(tag, msg);
        }
    }
}
