package com.vivo.mobilead.antifraud.app.record;

import java.util.HashMap;
import java.util.Map;

/** Keeps the last payload of each request tag that the anti-fraud server did not take. */
public final class FailureRecorder {

    private static final FailureRecorder instance = new FailureRecorder();
    private final Map<String, String> failures = new HashMap<>();

    public static FailureRecorder getInstance() {
        return instance;
    }

    public synchronized void record(String payload, String tag) {
        failures.put(tag, payload);
    }
}
