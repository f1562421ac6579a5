package com.vivo.mobad;

/** The ads SDK's build flags: a release build. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
