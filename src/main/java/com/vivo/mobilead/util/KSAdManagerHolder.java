package com.vivo.mobilead.util;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import java.util.HashMap;
import java.util.Map;

import text.cipher.runtime.decoder.impl.StringDecoder2;

/** The Kuaishou SDK as the union requests use it: usable when PackageCheckUtil finds it and the media runs it. */
public class KSAdManagerHolder {
    public static boolean isInit() {
        return PackageCheckUtil.ksInitCheck();
    }

    /** The SDK's bidding token, under the key the ad request looks for (RequestTask); none without the SDK. */
    public static Map<String, String> getSdkToken(String posId) {
        Map<String, String> tokens = new HashMap<>();
        String token = isInit() ? KsAdSDK.getLoadManager().getBiddingToken(new KsScene.Builder(Long.parseLong(posId)).build()) : null;
        if (token != null) {
            tokens.put(StringDecoder2.decode(new byte[]{}, 227), token);
        }
        return tokens;
    }
}
