package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng's analytics agent (the Umeng SDK is not served, and its servers are a service that is not
 * rebuilt): the called members, which take the events and send them nowhere.
 */
public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }

    public static void onProfileSignIn(String id) {
    }

    public static void onProfileSignIn(String provider, String id) {
    }

    public static void onProfileSignOff() {
    }

    public static void setFirstLaunchEvent(Context context, List<String> eventIds) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
