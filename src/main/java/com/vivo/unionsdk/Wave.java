package com.vivo.unionsdk;

/** Set up at the start of the client's init. Nothing in the build uses what it would prepare, so init does nothing. */
public final class Wave {

    private Wave() {
    }

    public static void init() {
    }
}
