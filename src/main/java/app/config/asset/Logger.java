/*
 * Static facade whose every method goes through the shared StringDecoder instance, so all calls
 * get the same delegate, sectioning, filtering and tag prefix. The names are aliases over five
 * priorities: debug, d, debugLog, log, logDebug, logEvent and logTask use DEBUG; v uses VERBOSE;
 * i, info and logInfo use INFO; w, warn and logWarning use WARN; e, error and logError use ERROR.
 * Only debug and e have overloads that take a throwable, and the rest pass null.
 */
package app.config.asset;

import android.util.Log;

import java.util.List;

import app.config.app.core.remoteconfig.StringDecoder;

@SuppressWarnings("WeakerAccess")
public final class Logger {


    public static void debug(String tag, String msg) {
        StringDecoder.getInstance().log(Log.DEBUG, tag, msg,null);
    }

    public static void debug(String tag, String msg , Throwable tr) {
        StringDecoder.getInstance().log(Log.DEBUG, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        StringDecoder.getInstance().log(Log.DEBUG, tag, msg,null);
    }

    public static void debugLog(String tag, String msg) {
        StringDecoder.getInstance().log(Log.DEBUG, tag, msg,null);
    }

    /**
     * VERBOSE lines go through the same filter and are dropped unless the tag is whitelisted,
     * debug is on, or isLoggable allows it.
     */
    public static void v(String tag, String msg) {
        StringDecoder.getInstance().log(Log.VERBOSE, tag, msg,null);
    }

    /**
     * Tags are added to the static whitelist, which is never cleared, so repeated calls add up.
     */
    public static void setWhitelist(List<String> tag){
        StringDecoder.getInstance().setWhitelist(tag);
    }

    public static void log(String tag, String msg) {
        StringDecoder.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        StringDecoder.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void logEvent(String tag, String msg) {
        StringDecoder.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void logTask(String tag, String msg) {
        StringDecoder.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        StringDecoder.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        StringDecoder.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        StringDecoder.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        StringDecoder.getInstance().log(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        StringDecoder.getInstance().log(Log.WARN, tag, msg, null);
    }

    public static void logWarning(String tag, String msg) {
        StringDecoder.getInstance().log(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        StringDecoder.getInstance().log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        StringDecoder.getInstance().log(Log.ERROR, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        StringDecoder.getInstance().log(Log.ERROR, tag, msg, null);
    }

    public static void logError(String tag, String msg) {
        StringDecoder.getInstance().log(Log.ERROR, tag, msg, null);
    }

    /**
     * Only adds the tags to the whitelist through setWhitelist, and nothing is printed.
     */
    public static void dumpList(List<String> tags) {
        setWhitelist(tags);
    }

}
