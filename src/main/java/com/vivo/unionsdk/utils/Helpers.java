/*
 * Package, process, signature and environment queries, plus string parsing with defaults. The
 * package lookups share packageInfo, which turns a missing package into null, so callers return -1
 * or "". The signature and third-app checks read the SDK's global context.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.unionsdk.SdkGlobals;
import com.vivo.unionsdk.sdkinit.DynamicClassLoader;

import java.security.MessageDigest;

public class Helpers {
    private static PackageInfo packageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }

    /** Version code of the installed package, -1 when it is not installed. */
    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName, 0);
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName, 0);
        return info == null ? "" : info.versionName;
    }

    /** The host app's version name. */
    public static String formatPackageVersion(Context context) {
        return getAppVersionName(context, context.getPackageName());
    }

    public static String getCurrentProcessNameNew(Context context) {
        // API 28 has a direct getter. Older versions search the running processes for this pid and
        // return null when none matches.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** SHA-256 (hex) of the first signing certificate of an APK file, "" when it has none. */
    public static String getSignatureSha256(String apkPath) {
        Context context = SdkGlobals.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            // A null PackageInfo or an empty signatures array throws inside the try, so the result
            // is "".
            return FileUtils.hex(MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray()));
        } catch (Exception e) {
            return "";
        }
    }

    /** True when the SDK itself was loaded from a plug-in. */
    public static boolean isDynamicEnv() {
        return Helpers.class.getClassLoader() instanceof DynamicClassLoader;
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** True when the host is not a system app. */
    public static boolean isThirdApp() {
        Context context = SdkGlobals.getContext();
        // A missing global context counts as third-party.
        return context == null || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    public static boolean isVivoMobile() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void killCurrentProcess() {
        // Ends this process at once, so no code after the call runs.
        Process.killProcess(Process.myPid());
    }

    public static void openByBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LOG.e(Helpers.class.getSimpleName(), String.valueOf(e));
        }
    }

    public static boolean stringToBoolean(String value, boolean defaultValue) {
        // Null or empty text gives the default. Any other text is true only if it equals "true"
        // ignoring case, so "yes" gives false.
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value);
    }

    public static int stringToInt(String value, int defaultValue) {
        try {
            // Null and non-numeric text both throw NumberFormatException, so both give the
            // default; "12a", for example, returns defaultValue.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
