package com.vivo.mobilead.antifraud.app;

/** The device id the anti-fraud server gave in this process. */
public final class ServerIdCache {

    public static String serverId;

    private ServerIdCache() {
    }
}
