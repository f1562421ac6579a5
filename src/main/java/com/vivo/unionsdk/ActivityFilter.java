package com.vivo.unionsdk;

/** Tells the SDK's own activities from the game's by their package. */
public class ActivityFilter {
    private static final String SDK_PACKAGE = ActivityFilter.class.getPackage().getName() + '.';

    /** True for an activity of the SDK. */
    public static boolean isAllowed(String className) {
        return className != null && className.startsWith(SDK_PACKAGE);
    }

    /** True for an activity of the game. */
    public static boolean matches(String className) {
        return className != null && !className.startsWith(SDK_PACKAGE);
    }
}
