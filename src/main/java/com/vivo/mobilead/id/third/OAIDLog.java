/*
 * Debug logger that stays silent until enable() is called; from then on, print forwards an
 * object's text to Logger and substitutes a fixed text for null.
 */
package com.vivo.mobilead.id.third;

import stringguard.runtime.internal.text.decode.StringDecoder;

import app.config.asset.Logger;

public final class OAIDLog {
    private static boolean enable = false;
    private static final String TAG = StringDecoder.decode(new byte[]{}, 107);

    private OAIDLog() {
    }

    public static void enable() {
        enable = true;
    }

    public static void print(Object obj) {
        if (!enable) return;
        if (obj == null) obj = StringDecoder.decode(new byte[]{}, 116);
        Logger.log(StringDecoder.decode(new byte[]{}, 101), obj.toString());
    }
}
