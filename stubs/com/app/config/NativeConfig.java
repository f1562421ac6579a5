package com.app.config;

/**
 * Stand-in for the game's native config reader (its library is not in the tree): no config value is known, so
 * every key reads as empty.
 */
public final class NativeConfig {

    public static String fetchConfig(String key) {
        return "";
    }

    public static String MzqBssVUmemOCo(String key) {
        return "";
    }
}
