/*
 * A plain holder for an ad-installed app: its package is only set, while its install time and
 * whether its toast is still due are set and read back.
 */
package com.vivo.mobilead.installtoast;

/** An app installed from an ad, waiting for its install toast. */
public class AppInfo {
    private String appPackage;
    private long installTime;
    private boolean needToast;

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public boolean isNeedToast() {
        return needToast;
    }

    public void setNeedToast(boolean needToast) {
        this.needToast = needToast;
    }
}
