package com.eventtrack;

import java.util.HashMap;
import java.util.Map;

import app.payload.builder.ReportManager2;

/**
 * The app's event tracker: hands each event to the app's report pipeline (ReportManager2).
 */
public final class EventTracker {

    public static void trackEvent(String name, Map<String, ?> params) {
        ReportManager2.getInstance().report(name, params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params));
    }

    public static void trackDefaultEvent(String name) {
        trackEvent(name, null);
    }
}
