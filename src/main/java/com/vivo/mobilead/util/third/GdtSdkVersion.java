/*
 * Returns true only when the linked SDK's version string, read from SDKStatus, equals a string
 * decoded at each call.
 */
package com.vivo.mobilead.util.third;

import com.qq.e.comm.managers.status.SDKStatus;

import app.display.cutout.util.EncryptedStrings;

public class GdtSdkVersion {

    public static boolean isGdtVersion() {
        String version = EncryptedStrings.decryptString(new byte[]{}, 253);
        return version.equals(SDKStatus.getSDKVersion());
    }
}
