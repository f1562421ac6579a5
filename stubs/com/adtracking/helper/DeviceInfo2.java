package com.adtracking.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.net.Uri;
import android.provider.Settings;

import java.util.UUID;

import app.deviceid.identity.StringDecoder2;
import app.lifecycle2.AppContextHolder;
import app.observer.OaidHelper;

/**
 * Stand-in for the native helper com.adtracking.helper.DeviceInfo2, whose code is in the game's missing native
 * library: the members the analytics, tracking and device-id code, the launch screens, the update prompt and the debug
 * panel call, read from the system (Build, settings, services) and from a preferences file of its own for the
 * values it keeps.
 */
public class DeviceInfo2 {

    private static Context context() {
        return AppContextHolder.getInstance().getContext();
    }

    private static SharedPreferences store() {
        return context().getSharedPreferences("adtracking.helper", Context.MODE_PRIVATE);
    }

    private static String stored(String key) {
        return store().getString(key, "");
    }

    public static void putStoredValue(String key, String value) {
        store().edit().putString(key, value).apply();
    }

    public static String getStoredString() {
        return stored("storedString");
    }

    public static String getStoredToken() {
        return stored("storedToken");
    }

    public static String getSavedConfig() {
        return stored("savedConfig");
    }

    public static String loadString2() {
        return stored("string2");
    }

    /** The channel code of the native library is not known: it reads as empty. */
    public static String getChannelCode() {
        return "";
    }

    /** The native side's check after the tracking key is set; its code is not in the tree. */
    public static void startDelayedCheck() {
    }

    public static String getPackageKey() {
        return context().getPackageName();
    }

    public static String getBuildInfo() {
        try {
            return context().getPackageManager().getPackageInfo(getPackageKey(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The device id through the app's fallback chain. */
    public static String getDeviceIdWithFallback() {
        return StringDecoder2.getInstance().getDeviceId();
    }

    public static String getHashString() {
        return Integer.toHexString(getDeviceIdWithFallback().hashCode());
    }

    /** A device id made here once and kept. */
    public static String getOrCreateDeviceId2() {
        String id = stored("deviceId2");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            putStoredValue("deviceId2", id);
        }
        return id;
    }

    /** The OAID the system's identity provider gives. */
    public static String getCachedValue() {
        return OaidHelper.getOaid(context());
    }

    public static String getCachedIdentifier() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSerialId() {
        try {
            return Build.getSerial();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getSystemProperty(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturerName() {
        return Build.MANUFACTURER;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static long getBootTime() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static long getTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getWifiSsid() {
        WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getSSID();
    }

    public static int getMediaVolume() {
        return ((AudioManager) context().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** 1 while the screen is on, else 0. */
    public static int getDeviceStatus() {
        return ((PowerManager) context().getSystemService(Context.POWER_SERVICE)).isInteractive() ? 1 : 0;
    }

    public static int getBatteryLevel() {
        return ((BatteryManager) context().getSystemService(Context.BATTERY_SERVICE))
                .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    private static Activity activity;

    /** The activity that store and page links are opened from. */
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

    /** The splash view's device hash and the debug count of the native library are not known. */
    public static String getDeviceHash2() { return ""; }
    public static int loadInt() { return 0; }

    // The debug panel's settings (DebugSettingsActivity), kept with the other values.
    public static String CdqenOxksZJVz() { return stored("name"); }
    public static void CXewMxYRGfzoyukvGbT(String v) { putStoredValue("name", v); }
    public static String DrBFBSYnnpkJCFsZtW() { return stored("source"); }
    public static void cuHl(String v) { putStoredValue("source", v); }
    public static String getSort() { return stored("sort"); }
    public static void setSort(String v) { putStoredValue("sort", v); }
    public static String getLocale() { return stored("locale"); }
    public static void setLocale(String v) { putStoredValue("locale", v); }
    public static String getFirst() { return stored("first"); }
    public static void setFirst(String v) { putStoredValue("first", v); }
    public static String getSize() { return stored("size"); }
    public static void setSize(String v) { putStoredValue("size", v); }
    public static String getUnit() { return stored("unit"); }
    public static void setUnit(String v) { putStoredValue("unit", v); }
    public static String getLevel() { return stored("level"); }
    public static void setLevel(String v) { putStoredValue("level", v); }
    public static String xOrkkFrcWemESzw() { return stored("key"); }
    public static void setKey(String v) { putStoredValue("key", v); }
    public static String CkoRyVRUhmTuPj() { return stored("fourth"); }
    public static void setFourth(String v) { putStoredValue("fourth", v); }
    public static int WovmYHBgsHOzZRHNj() { return store().getInt("mode", 0); }
    public static void PNkHbpxiCbVMDYd(int v) { store().edit().putInt("mode", v).apply(); }

    // The debug panel's readouts of the native library: not known, they read as empty.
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
