package com.adtracking.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.UUID;

import app.deviceid.identity.StringDecoder2;
import app.lifecycle2.AppContextHolder;
import app.observer.OaidHelper;

/**
 * Stand-in for the native helper com.adtracking.helper.DeviceInfo2, whose code is in the game's missing native
 * library: the members the analytics, tracking and device-id code call, read from the system (Build, settings,
 * services) and from a preferences file of its own for the values it keeps.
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
}
