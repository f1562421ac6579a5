package com.vivo.unionsdk;

import android.content.Context;

/** The application context the SDK was initialised with. */
public class SdkGlobals {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
