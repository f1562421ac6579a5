package com.vivo.mobilead.antifraud.app;

import android.content.Context;

/** The application context of the anti-fraud part (set by VivoAntiFraud.create) and its native-method config. */
public final class AppContextHolder {

    public static Context context;
    private static final AppContextHolder instance = new AppContextHolder();
    private NativeMethodConfig config;

    public static AppContextHolder getInstance() {
        return instance;
    }

    /** The config from the server's config address; none is loaded while that address is hidden. */
    public NativeMethodConfig getConfig() {
        return config;
    }
}
