/*
 * Checks the host app's own manifest through PackageManager: whether a named activity resolves in
 * the app's package, and whether each permission in PermissionsGroup.persionGroups is requested. A
 * missing activity or missing permission throws IllegalStateException. A permission that is
 * requested but denied on API 23 or later is only logged. isPermissionRegistered calls
 * hasRegisterPermission once per listed permission.
 */
package com.vivo.mobilead.util.exceptionself;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.vivo.mobilead.util.VADLog;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class CheckManifestUtils {

    private static String TAG = StringDecoder.decryptString(new byte[]{},  144);

    /**
     * 判断是否注册了activity
     *
     * @param context 上下文
     * @param path    activity路径
     */
    public static boolean hasActivityRegistered(Context context, String path) {
        Intent intent = new Intent();
        PackageManager packageManager = context.getPackageManager();
        intent.setClassName(context.getPackageName(), path);
        // resolveActivity with flags 0 returns null when no component in this package matches the
        // class name, so the method either throws here or returns true; it never returns false.
        if (packageManager.resolveActivity(intent, 0) == null) {
            Log.i(TAG, path +   EncryptedStrings.decryptString(new byte[]{},  213));
            throw new IllegalStateException( StringDecoder.decryptString(new byte[]{},  199) + path +  EncryptedStrings.decryptString(new byte[]{},  251));
        }
        return true;
    }
    /**
     * 判断是否注册了 权限
     *
     * @param permission 权限
     * @param mContext   上下文
     */
    public static boolean hasRegisterPermission(String permission, Context mContext) {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            // A lookup failure lands in the catch, and a null requestedPermissions (the manifest
            // requests none) skips the loop; both end in false.
            if (permissions != null) {
                for (String p : permissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查权限，已声明了检查现在有没有，没声明则抛出异常
     * @param context 上下文
     */
    public static void isPermissionRegistered(Context context)  {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // A permission missing from the manifest throws at once, so entries after it are not
        // examined.
        for (String permission : PermissionsGroup.persionGroups) {
            if (!hasRegisterPermission(permission, context)) {
                VADLog.i(TAG,StringDecoder.decryptString(new byte[]{},  106));
                throw new IllegalStateException( StringDecoder.decryptString(new byte[]{},  11) + permission +  StringDecoder.decryptString(new byte[]{},  11));
            } else {
                // Runtime grants only exist from API 23, so a declared but denied permission is
                // logged rather than thrown, and the loop goes on.
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkResult = pm.checkPermission(permission, packageName);
                    if (checkResult == PackageManager.PERMISSION_DENIED) {
                        VADLog.i(TAG,StringDecoder.decryptString(new byte[]{},  202)+permission);
                    }
                }
            }
        }
    }

}
