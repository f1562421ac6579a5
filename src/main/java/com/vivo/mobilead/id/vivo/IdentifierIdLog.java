/*
 * Static logging switch that passes debug, error, info and warning messages to Logger only while
 * the shared volatile flag is true. The flag starts false, so nothing is logged until
 * setDebug(true) is called.
 */
package com.vivo.mobilead.id.vivo;

import app.config.asset.Logger;

public class IdentifierIdLog {
    private static volatile boolean mDebug;

    public static void d(String tag, String msg) {
        if (mDebug) {
            Logger.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mDebug) {
            Logger.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (mDebug) {
            Logger.i(tag, msg);
        }
    }

    public static boolean setDebug(boolean debug) {
        mDebug = debug;
        return mDebug;
    }

    public static void w(String tag, String msg) {
        if (mDebug) {
            Logger.w(tag, msg);
        }
    }
}
