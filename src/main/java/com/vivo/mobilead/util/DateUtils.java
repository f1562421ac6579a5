/*
 * Formats a millisecond time using a new SimpleDateFormat with a fixed pattern on each call, in
 * the default locale and time zone.
 */
package com.vivo.mobilead.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.display.cutout.util.EncryptedStrings;

public class DateUtils {
    private static final String format = null;

    public static String format(long now) {
        SimpleDateFormat sdf = new SimpleDateFormat(EncryptedStrings.decryptString(new byte[]{}, 231));
        String date = sdf.format(new Date(now));
        return date;
    }
}
