package com.vivo.unionsdk.dynamic.client.internal;

/**
 * The client loaded from a downloaded plugin. This build never accepts a plugin (its signature check needs a hidden
 * digest), so none is ready or active and the running client is the built-in one, version 4771.
 */
public class DynamicClientHolder {
    private static final DynamicClientHolder INSTANCE = new DynamicClientHolder();

    public static DynamicClientHolder getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return false;
    }

    public boolean isActive() {
        return false;
    }

    public int getVersion() {
        return 4771;
    }
}
