/*
 * Returns true only when KsAdSDK reports a version equal to a string decoded on each call.
 */
package com.vivo.mobilead.util.third;

import com.kwad.sdk.api.KsAdSDK;

import app.display.cutout.util.EncryptedStrings;

public class KsSdkVersion {
    public static boolean isKsVersion(){
        String version = EncryptedStrings.decryptString(new byte[]{}, 6);
        return version.equals(KsAdSDK.getSDKVersion());
    }
}
