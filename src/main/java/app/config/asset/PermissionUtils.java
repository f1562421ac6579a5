package app.config.asset;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * Solicita permisos al usuario desde una actividad.
     * @param activity La actividad desde donde se solicitan los permisos.
     * @param permissions Los permisos a solicitar.
     */
    public static void requestPermissions(Activity activity, String... permissions) {
        if (permissions != null && permissions.length > 0) {
            try {
                ActivityCompat.requestPermissions(activity, permissions, 1);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Verifica si un permiso en particular ha sido concedido.
     * @param context El contexto desde donde se verifica el permiso.
     * @param permission El permiso a verificar.
     * @return true si el permiso ha sido concedido, false de lo contrario.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Verifica si todos los permisos proporcionados han sido concedidos.
     * @param context El contexto desde donde se verifican los permisos.
     * @param permissions Una lista de permisos a verificar.
     * @return true si todos los permisos han sido concedidos, false de lo contrario.
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Verifica si un permiso determinado ha sido declarado en el AndroidManifest.xml.
     * @param context El contexto desde donde se verifica el permiso.
     * @param permission El permiso a verificar.
     * @return true si el permiso ha sido declarado, false de lo contrario.
     */
    public static boolean isPermissionDeclared(Context context, String permission) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                for (String p : packageInfo.requestedPermissions) {
                    if (p.contains(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Verifica si la versión actual del sistema operativo Android soporta permisos de tiempo de ejecución.
     * @return true si los permisos de tiempo de ejecución son soportados, false de lo contrario.
     */
    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
