package com.vivo.mobilead.antifraud.app.config;

/** The two codes the anti-fraud server sends with its answer. */
public final class ServerConfig {

    private static final ServerConfig instance = new ServerConfig();
    private int firstCode = -1;
    private int secondCode = -1;

    public static ServerConfig getInstance() {
        return instance;
    }

    public synchronized void setCodes(int firstCode, int secondCode) {
        this.firstCode = firstCode;
        this.secondCode = secondCode;
    }
}
