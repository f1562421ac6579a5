package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/** Writes the SDK's stability events (init times, plugin loads and installs, errors) to the log. */
public final class StabilityReporter {

    /** How long the SDK's init took: in all, to load a client, and until its callback ran. */
    public static class InitStat {
        public long totalMillis;
        public long loadMillis;
        public long callbackMillis;
    }

    private StabilityReporter() {
    }

    public static void report(Context context, String event) {
        LOG.i("StabilityReporter", context.getPackageName() + ": " + event);
    }

    public static void report(Context context, int result, int code, String version) {
        report(context, "install " + result + " " + code + " " + version);
    }

    public static void report(Context context, int from, String name, int count) {
        report(context, "client " + from + " " + name + " " + count);
    }

    public static void report(Context context, int loadCode, InitStat stat) {
        report(context, "init " + loadCode + " " + stat.totalMillis + " " + stat.loadMillis + " " + stat.callbackMillis);
    }
}
