/*
 * Carries the quick-app platform's package and platform version, each as a code and a name, filled
 * in one by one through setters.
 */
package com.vivo.ad.model;

/** Versions of the quick-app (rpk) platform on this device. */
public class HybridPlatformInfo {
    /**
     * Codes and names are set separately; nothing here keeps a code in step with its name.
     */
    private int pkgVersionCode;
    private String pkgVersionName;
    private int platformVersionCode;
    private String platformVersionName;

    public void setPkgVersionCode(int pkgVersionCode) {
        this.pkgVersionCode = pkgVersionCode;
    }

    public void setPkgVersionName(String pkgVersionName) {
        this.pkgVersionName = pkgVersionName;
    }

    public void setPlatformVersionCode(int platformVersionCode) {
        this.platformVersionCode = platformVersionCode;
    }

    public void setPlatformVersionName(String platformVersionName) {
        this.platformVersionName = platformVersionName;
    }
}
