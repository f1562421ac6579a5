package com.vivo.ic.dm;

import android.content.Context;

import com.vivo.ic.dm.config.ConfigManager;

/** The download library's entry point: its threads and network probe run only after init. */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private Context context;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        ConfigManager.getInstance().init(this.context);
    }

    public synchronized boolean isInit() {
        return context != null;
    }
}
