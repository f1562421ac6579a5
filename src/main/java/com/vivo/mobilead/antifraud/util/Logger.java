/*
 * Static logging helper that writes through android.util.Log only when the enabled flag is set and
 * the call's priority reaches the minimum level. Each public method builds its text through
 * formatMessage, which joins any String[] arguments, applies String.format and puts the current
 * thread id between two decoded strings in front of the message. The static initializer sets the
 * minimum level and the shared tag before any logging call can run.
 */
package com.vivo.mobilead.antifraud.util;

import android.util.Log;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public final class Logger
{
    /**
     * Set once by the static initializer; the logging methods take their own tag argument and do
     * not read this field.
     */
    public static String tag;
    /**
     * Starts false as a static default, so every method that checks it stays silent until
     * setEnabled(true) runs.
     */
    private static boolean enabled;
    /**
     * Minimum priority, compared against the android.util.Log constants from VERBOSE (2) to ERROR
     * (6); a call is written only when its own priority is at least this value.
     */
    private static int level;
    
    private static String formatMessage(final String format, final Object... args) {
        // String[] elements are replaced in place, so a caller that passed an explicit Object[]
        // sees the joined strings in it afterwards.
        for (int i = 0; i < args.length; ++i) {
            if (args[i] instanceof String[]) {
                args[i] = joinStrings((String[])args[i]);
            }
        }
        final String message = String.format(format, args);
        // The result is the first decoded string, the thread id, the second decoded string, then
        // the formatted message.
        return new StringBuilder(StringDecoder.decode(new byte[0], 2))
                .append(Thread.currentThread().getId())
                .append(EncryptedStrings.decryptString(new byte[0], 233)).append(message).toString();
    }
    
    private static String joinStrings(final String[] strs) {
        if (strs.length == 0) {
            return StringDecoder.decode(new byte[0], 222);
        }
        final StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[] { 11 }, 80));
        // Every element but the last is followed by the separator, and the last gets the closing
        // string instead; {"a","b","c"} gives opener, a, sep, b, sep, c, closer, and null elements
        // appear as "null".
        for (int i = 0, len = strs.length - 1; i < len; ++i) {
            sb.append(strs[i]);
            sb.append(StringDecoder.decode(new byte[0], 179));
        }
        sb.append(strs[strs.length - 1]).append(EncryptedStrings.decryptString(new byte[0], 118));
        return sb.toString();
    }
    
    private static void setEnabled(final boolean enabled) {
        Logger.enabled = enabled;
    }
    
    private static void setLevel(final int level) {
        Logger.level = level;
    }
    
    public static void logThrowable(final Throwable e) {
        if (Logger.enabled) {
            e.printStackTrace();
        }
    }
    
    private static void verbose(final String tag, final String format, final Object... args) {
        // Both conditions must hold; with the default level of 5 this branch is never taken.
        if (Logger.enabled && Logger.level <= 2) {
            Log.v(tag, formatMessage(format, args));
        }
    }
    
    public static void debug(final String tag, final String format, final Object... args) {
        if (Logger.enabled && Logger.level <= 3) {
            Log.d(tag, formatMessage(format, args));
        }
    }
    
    public static void info(final String tag, final String format, final Object... args) {
        if (Logger.enabled && Logger.level <= 4) {
            Log.i(tag, formatMessage(format, args));
        }
    }
    
    public static void warn(final String tag, final String format, final Object... args) {
        if (Logger.enabled && Logger.level <= 5) {
            Log.w(tag, formatMessage(format, args));
        }
    }
    
    public static void error(final String tag, final String format, final Object... args) {
        if (Logger.enabled && Logger.level <= 6) {
            Log.e(tag, formatMessage(format, args));
        }
    }
    
    // Logs regardless of the enabled flag.
    private static void errorUnconditional(final String tag, final String format, final Object... args) {
        if (Logger.level <= 6) {
            Log.e(tag, formatMessage(format, args));
        }
    }
    
    static {
        // Level 5 lets warn and error through while verbose, debug and info are dropped.
        Logger.level = 5;
        // The stored value is hex text of bit-inverted bytes.
        Logger.tag = StringUtils.decode(StringDecoder.decode(new byte[0], 235));
    }
}
