/*
 * Reads, through the package manager, the version code and name of one installed package whose
 * name comes from StringDecoder, plus two values from that package's manifest meta-data, and packs
 * them into a HybridPlatformInfo. The class is a lazily created, process-wide singleton. It also
 * holds an rpk package name and version code that callers set and read through plain accessors;
 * nothing in the class reads those two fields itself.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.ad.model.HybridPlatformInfo;
import com.vivo.mobilead.util.VADLog;

import app.display.cutout.util.EncryptedStrings;
import guard.guard.guard.strings.strings.StringDecoder;

public class RpkManager {
    private static final String TAG = null;
    private static final String SERVER_PKG = null;
    private static final String METADATA_PLATFORM_VERSION = null;
    private static final String METADATA_PLATFORM_VERSION_NAME = null;
    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    private static volatile RpkManager mInstance;
    private String mRpkPkgName;
    private int mRpkPkgVerCode;

    private RpkManager() {
    }

    public static RpkManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (RpkManager.class) {
                if (mInstance == null) {
                    mInstance = new RpkManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Returns null only for a null context. Otherwise it returns a HybridPlatformInfo whose fields
     * stay unset for every lookup that fails, for example when the package is not installed or has
     * no meta-data.
     */
    public HybridPlatformInfo getHybridPlatformInfo(Context context) {
        if (context == null) {
            return null;
        }

        HybridPlatformInfo platformInfo = new HybridPlatformInfo();
        PackageInfo packageInfo = null;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                // A lookup failure, such as the package being absent, is logged and leaves
                // packageInfo null rather than propagating to the caller.
                packageInfo = packageManager.getPackageInfo(StringDecoder.decode(new byte[]{}, 149), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                VADLog.d(EncryptedStrings.decryptString(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 107), e);
            }
        }

        if (packageInfo != null) {
            platformInfo.setPkgVersionCode(packageInfo.versionCode);
            platformInfo.setPkgVersionName(packageInfo.versionName);
            Bundle metaData = packageInfo.applicationInfo.metaData;
            if (metaData != null) {
                Object versionCode = metaData.get(StringDecoder.decode(new byte[]{}, 83));
                Object versionName = metaData.get(EncryptedStrings.decryptString(new byte[]{}, 106));
                if (versionCode != null) {
                    // The meta-data value is converted through its string form. A value that is
                    // not a decimal integer makes Integer.valueOf throw a NumberFormatException,
                    // which is not caught here and reaches the caller.
                    platformInfo.setPlatformVersionCode(Integer.valueOf(versionCode.toString()));
                }

                if (versionName != null) {
                    platformInfo.setPlatformVersionName(versionName.toString());
                }
            }
        }

        return platformInfo;
    }

    public String getRpkPkgName() {
        return this.mRpkPkgName;
    }

    public int getRpkPkgVerCode() {
        return this.mRpkPkgVerCode;
    }

    public void setRpkPkgName(String mRpkPkgName) {
        this.mRpkPkgName = mRpkPkgName;
    }

    public void setRpkPkgVerCode(int mRpkPkgVerCode) {
        this.mRpkPkgVerCode = mRpkPkgVerCode;
    }
}
