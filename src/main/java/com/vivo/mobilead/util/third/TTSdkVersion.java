/*
 * Returns true only when the version reported by the ad manager from TTAdSdk equals a string
 * decoded on each call.
 */
package com.vivo.mobilead.util.third;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.display.cutout.util.EncryptedStrings;

public class TTSdkVersion {

    public static boolean isTTVersion() {
        String version = EncryptedStrings.decryptString(new byte[]{}, 31);
        return version.equals(TTAdSdk.getAdManager().getSDKVersion());
    }
}
