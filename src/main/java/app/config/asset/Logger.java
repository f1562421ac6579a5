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

    public static void v(String tag, String msg) {
        StringDecoder.getInstance().log(Log.VERBOSE, tag, msg,null);
    }

    public static void setWhitelist(List<String> tag){
        StringDecoder.getInstance().setWhitelist(tag);
    }

}
