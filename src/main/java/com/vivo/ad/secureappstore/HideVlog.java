/*
 * Wraps android.util.Log so that nothing is written unless DEBUG is true. Each tag gets a fixed
 * prefix. DEBUG is set by HideSecureValueManager.enableDebug and read by both the caller thread
 * and the background transfer worker.
 */
package com.vivo.ad.secureappstore;

import android.util.Log;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class HideVlog {

    /**
     * Static and process-wide, so enabling it affects every caller at once.
     */
    public static boolean DEBUG = false;

    public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.e(StringDecoder.decode(new byte[]{}, 220) + tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(EncryptedStrings.decode(new byte[]{}, 103) + tag, msg);
        }
    }

}
