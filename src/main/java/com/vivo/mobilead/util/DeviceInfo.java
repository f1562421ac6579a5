/*
 * Reports screen size and density, the system build, battery, brightness, the host app's package
 * and version data, and where views sit on the screen. Methods without a context parameter read
 * the SDK-wide context held by VivoAdHelper. While that context is null, they fall back to the
 * defaults of a fresh DisplayMetrics, an empty package name, or zero and empty package facts. The
 * nested PackageUtil looks up the host app's PackageInfo again on every call.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.vivo.mobilead.manager.VivoAdHelper;

/** Facts about the device and the host app that the SDK reports. */
public class DeviceInfo {

    private static DisplayMetrics metrics() {
        Context context = VivoAdHelper.from().getContext();
        return context == null ? new DisplayMetrics() : context.getResources().getDisplayMetrics();
    }

    public static int getDeviceWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return DensityUtils.getScreenWidth(context);
    }

    /** The screen's width when held upright (its shorter side), in px. */
    public static int getPortraitScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the smaller side gives the same value in either orientation: a 1080x2400 screen
        // gives 1080 whether held upright or turned.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getDeviceHeight() {
        return metrics().heightPixels;
    }

    public static float getDeviceDensity() {
        return metrics().density;
    }

    /** Whether the activity runs in a window of its own beside others (free-form or split screen). */
    public static boolean isWindowModeFreeForm(Activity activity) {
        // isInMultiWindowMode exists only from API 24, so the version check runs first and
        // short-circuits, and older systems report false.
        return Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode();
    }

    public static int getPPI() {
        return metrics().densityDpi;
    }

    public static String getPkgName() {
        Context context = VivoAdHelper.from().getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static String getSysVersion() {
        return Build.DISPLAY;
    }

    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static int getScreenBrightness(Context context) {
        try {
            // Returns the setting's raw value, usually 0 to 255; 0 also stands for a missing
            // setting or a failed read.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The battery level in percent; "" when unknown. */
    public static String getBattery(Context context) {
        try {
            // Passing a null receiver registers nothing and returns the current sticky battery
            // broadcast, so the level is read without a listener.
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // The level is scaled to a percent: level 45 of scale 50 gives 90. A missing extra or
            // a zero scale gives empty text instead of dividing by zero.
            return level < 0 || scale <= 0 ? "" : String.valueOf(level * 100 / scale);
        } catch (Exception e) {
            return "";
        }
    }

    /** The host app's package. */
    /** A view's top-left corner on the screen. */
    public static int[] getLeftTop(android.view.View view) {
        int[] location = new int[2];
        // The coordinates are absolute on the screen, not relative to the parent view.
        view.getLocationOnScreen(location);
        return location;
    }

    /** A view's bottom-right corner on the screen. */
    public static int[] getRightBottom(android.view.View view) {
        int[] location = getLeftTop(view);
        // Adds the view's current size to its corner: a 200x100 view at (40, 300) ends at (240,
        // 400).
        return new int[]{location[0] + view.getWidth(), location[1] + view.getHeight()};
    }

    public static class PackageUtil {
        private static PackageInfo info() {
            Context context = VivoAdHelper.from().getContext();
            try {
                // Any lookup failure, such as the package not being found, becomes null, which the
                // getters below turn into 0 or empty text.
                return context == null ? null : context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
                return null;
            }
        }

        public static int getVerCode() {
            PackageInfo info = info();
            return info == null ? 0 : info.versionCode;
        }

        public static String getVerName() {
            PackageInfo info = info();
            return info == null || info.versionName == null ? "" : info.versionName;
        }

        public static long getFirstInstallTime() {
            PackageInfo info = info();
            return info == null ? 0 : info.firstInstallTime;
        }

        public static long getLastUpdateTime() {
            PackageInfo info = info();
            return info == null ? 0 : info.lastUpdateTime;
        }
    }
}
