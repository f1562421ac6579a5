package app.update.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.config.asset.PrefsHelper;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder2;

public class VersionGate {
    public static long versionCode = -1;
    public static String versionName = "";

    /**
     * 报告当前应用版本到shared preferences
     */
    public static void reportVersion(Context context) {
        long currentVersionCode = getVersionCode(context);
        String key2 = StringDecoder2.decryptString(new byte[]{}, 107);
        PrefsHelper.putLong2(key2, "", currentVersionCode);

        // 保存版本名称
        String versionNameKey = EncryptedStrings.decryptString(new byte[]{}, 203);
        PrefsHelper.putString2(versionNameKey, "", versionName);
    }

    /**
     * 检测应用版本是否有变化
     * @param context 上下文
     * @return true表示版本有变化或没有版本记录，false表示版本无变化
     */
    public static boolean isVersionChanged(Context context) {
        // 检查是否存在版本记录
        if (!PrefsHelper.contains(StringDecoder2.decryptString(new byte[]{}, 62), "")
                || !PrefsHelper.contains(StringDecoder2.decryptString(new byte[]{}, 4), "")) {
            return true; // 没有版本记录
        }

        long currentVersionCode = getVersionCode(context);
        long savedVersionCode = PrefsHelper.getLong(StringDecoder2.decryptString(new byte[]{}, 230), "", -1L);
        String savedVersionName = PrefsHelper.getString(versionName, "", "");

        // 比较版本代码和版本名称
        return currentVersionCode != savedVersionCode || !versionName.equals(savedVersionName);
    }

    /**
     * 获取当前应用版本代码
     * @param context 上下文
     * @return 版本代码，-1表示获取失败
     */
    public static long getVersionCode(Context context) {
        if (versionCode == -1) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1;
            }
        }
        return versionCode;
    }
}
