package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import android.util.Log;

import com.vivo.unionsdk.utils.LOG;

/** Collects the errors the SDK catches and the game's crashes; logs each and reports those it is asked to. */
public class StabilityMonitor {
    private static final StabilityMonitor INSTANCE = new StabilityMonitor();
    private Context context;

    public static StabilityMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void report(Throwable error, boolean upload) {
        LOG.e("StabilityMonitor", String.valueOf(error), error);
        if (upload && context != null) {
            StabilityReporter.report(context, Log.getStackTraceString(error));
        }
    }

    public void reportCrash(Throwable error, boolean upload) {
        report(error, upload);
    }
}
