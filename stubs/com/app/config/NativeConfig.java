package com.app.config;

/**
 * Stand-in for the native config reader com.app.config.NativeConfig, whose values are in the game's missing
 * native library: it holds none, so every key reads as not set ("").
 */
public class NativeConfig {

    public static String fetchConfig(String key) {
        return "";
    }

    public static String MzqBssVUmemOCo(String key) {
        return "";
    }
}
