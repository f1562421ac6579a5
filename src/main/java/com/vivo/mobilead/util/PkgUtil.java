/*
 * Tracks when the installed-app list was last fetched, caches whether a package is installed, and
 * builds one string of up to 300 non-system package names. The last-fetch time is kept in a static
 * field backed by FPSetting: saveAppListTime writes both, and isTimeout checks it against a
 * one-hour window. getInstallStatus keeps its first answer for the rest of the process.
 * isCanUseAppList asks PrivacyHelper whether the list may be used.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.vivo.mobilead.manager.FPSetting;

import java.util.List;

import sdk.core.lib.text.codec.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class PkgUtil {


    /**
     * Zero means no time has been saved in memory yet, so reads fall back to FPSetting.
     */
    private static long getApplistTime;//获取PkgList上次的时间

    //缓存获取过安装状态
    private static int installStatus = -1;


    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final int DEFAULT_GET_TIME = 60 * 60 * 1000;//默认1小时

    private static long getGetApplistTime() {

        if (getApplistTime != 0) {

            return getApplistTime;
        }

        return FPSetting.getInstance()
                .getAppListTime();
    }

    public static boolean isTimeout() {

        // Saved at T, the check returns false at exactly T + 3,600,000 and true from T +
        // 3,600,001.
        return System.currentTimeMillis() - getGetApplistTime() > DEFAULT_GET_TIME;

    }

    /**
     * 保存时间
     */
    public static void saveAppListTime(long l) {

        // Set in memory first so later reads skip FPSetting.
        getApplistTime = l;

        FPSetting.getInstance().saveApplistTime(l);

    }

    /**
     * 获取安装状态，首次结果被缓存，之后直接返回缓存值
     */
    public static int getInstallStatus(Context context, String packageName) {
        // The cached value ignores packageName, so once it is set every later package gets the
        // same answer.
        if (installStatus != -1) {
            //已缓存直接返回
            return installStatus;
        }

        // Invalid input is cached as 0 as well, so a later valid call still returns 0.
        if (TextUtils.isEmpty(packageName) || context == null) {
            installStatus = 0;
            return installStatus;
        }

        PackageInfo packageInfo = null;
        // Any exception, such as lookup of an absent package, leaves packageInfo null and gives
        // status 0.
        try {
            if (context.getPackageManager() == null) {
                packageInfo = null;
            } else {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            }
        } catch (Exception e) {
        }

        if (packageInfo == null) {
            installStatus = 0;
        } else {
            installStatus = 1;
        }

        return installStatus;
    }

    /**
     * 获取应用列表（最多300个非系统应用）
     */
    public static String getPkgs(Context context) {

        if (context == null || context.getPackageManager() == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        int count = 0;

        try {
            // Flag 5 is GET_ACTIVITIES (1) combined with GET_SERVICES (4).
            List<PackageInfo> infoList = context.getPackageManager().getInstalledPackages(5);
            if (infoList != null && infoList.size() > 0) {
                for (int i = 0; i < infoList.size(); i++) {
                    // Checked before each entry, so at most 300 names are appended.
                    if (count >= 300) {
                        break;
                    }

                    PackageInfo info = infoList.get(i);

                    if (info == null) {
                        continue;
                    }

                    // A null applicationInfo throws here, and the outer catch then keeps only the
                    // names gathered so far.
                    if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {

                        //非system应用
                        if (!TextUtils.isEmpty(info.packageName)) {
                            count++;
                            // The prefix is added only once, before the first name.
                            if (sb.length() == 0) {
                                sb.append(
                                        StringDecoder.decode(new byte[]{0x46}, 0x3d));
                            }
                            sb.append(info.packageName).append(EncryptedStrings.decryptString(new byte[]{}, 0x07));

                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // Replaces the last character with another decoded string, but only when the builder holds
        // more than one character.
        if (sb.length() > 1) {
            sb.replace(sb.length() - 1, sb.length(), EncryptedStrings.decryptString(new byte[]{}, 0xae));
        }

        return sb.toString();
    }

    public static boolean isCanUseAppList() {
        return PrivacyHelper.from()
                .isVivoCanUseApplist();
    }

}
