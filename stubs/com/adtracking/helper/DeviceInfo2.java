package com.adtracking.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's native device helper (its library is not in the tree), with the members the launch
 * screens, the update prompt and the debug panel call. The debug panel's settings are kept for the process;
 * the device readouts, channel code and hash of the native library are not known and read as empty.
 */
public final class DeviceInfo2 {

    private static final Map<String, Object> settings = new HashMap<>();
    private static Activity activity;

    private static String get(String key) {
        Object value = settings.get(key);
        return value == null ? "" : value.toString();
    }

    public static void init(Activity host) {
        activity = host;
    }

    /** Opens the app's page in an app store; false when no store takes it. */
    public static boolean launchStoreLink(String packageName) {
        return view("market://details?id=" + packageName);
    }

    /** Opens the uri in the app that views it; false when none does. */
    public static boolean openUri(String uri) {
        return view(uri);
    }

    private static boolean view(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (activity == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    public static String getChannelCode() { return ""; }
    public static String getDeviceHash2() { return ""; }
    public static int loadInt() { return 0; }

    public static String CdqenOxksZJVz() { return get("name"); }
    public static void CXewMxYRGfzoyukvGbT(String v) { settings.put("name", v); }
    public static String DrBFBSYnnpkJCFsZtW() { return get("source"); }
    public static void cuHl(String v) { settings.put("source", v); }
    public static String getSort() { return get("sort"); }
    public static void setSort(String v) { settings.put("sort", v); }
    public static String getLocale() { return get("locale"); }
    public static void setLocale(String v) { settings.put("locale", v); }
    public static String getFirst() { return get("first"); }
    public static void setFirst(String v) { settings.put("first", v); }
    public static String getSize() { return get("size"); }
    public static void setSize(String v) { settings.put("size", v); }
    public static String getUnit() { return get("unit"); }
    public static void setUnit(String v) { settings.put("unit", v); }
    public static String getLevel() { return get("level"); }
    public static void setLevel(String v) { settings.put("level", v); }
    public static String xOrkkFrcWemESzw() { return get("key"); }
    public static void setKey(String v) { settings.put("key", v); }
    public static String CkoRyVRUhmTuPj() { return get("fourth"); }
    public static void setFourth(String v) { settings.put("fourth", v); }
    public static int WovmYHBgsHOzZRHNj() { return settings.containsKey("mode") ? (Integer) settings.get("mode") : 0; }
    public static void PNkHbpxiCbVMDYd(int v) { settings.put("mode", v); }

    public static String hsQzmyygjlMMKYcYmkI() { return ""; }
    public static String INkX() { return ""; }
    public static String iTqTcecHyNVFqTet() { return ""; }
    public static String BLzxQioStUYdw() { return ""; }
    public static String czzIjzM() { return ""; }
    public static String getInfoValue() { return ""; }
    public static String epDWjgRl() { return ""; }
    public static String dzBqCO() { return ""; }
    public static String wLJH() { return ""; }
    public static String getInfoSuffix() { return ""; }
    public static String AZfMmuJfR(String key, String defaultValue) { return ""; }
}
