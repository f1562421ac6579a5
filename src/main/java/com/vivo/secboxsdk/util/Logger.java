/*
 * Wraps android.util.Log, prefixing every tag with a fixed decoded string and returning Log's
 * result unchanged.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import app.display.cutout.util.text.StringDecoder;

/**
 * Sdk logger.
 */

public final class Logger {
    private static String withTag(String tag) {
        // String.valueOf turns a null tag into "null" instead of throwing.
        return StringDecoder.decryptString(new byte[]{}, 48).concat(String.valueOf(tag));
    }

    public static int error(String tag, String message) {
        return Log.e(withTag(tag), message);
    }

    public static int info(String tag, String message) {
        return Log.i(withTag(tag), message);
    }

    public static int info(String tag, String message, Throwable tr) {
        return Log.i(withTag(tag), message, tr);
    }

    public static int error(String tag, String message, Throwable tr) {
        return Log.e(withTag(tag), message, tr);
    }
}
