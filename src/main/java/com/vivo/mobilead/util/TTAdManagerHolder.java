package com.vivo.mobilead.util;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.HashMap;
import java.util.Map;

import text.cipher.runtime.decoder.impl.StringDecoder2;

/** The Pangle SDK as the union requests use it: usable when PackageCheckUtil finds it and the media runs it. */
public class TTAdManagerHolder {
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static boolean isInit() {
        return PackageCheckUtil.ttInitCheck();
    }

    public static Map<String, String> getSdkToken(String posId, int adType) {
        return getSdkToken(new AdSlot.Builder().setCodeId(posId).build(), adType);
    }

    /** The SDK's bidding token, under the key the ad request looks for (RequestTask); none without the SDK. */
    public static Map<String, String> getSdkToken(AdSlot adSlot, int adType) {
        Map<String, String> tokens = new HashMap<>();
        String token = isInit() ? get().getBiddingToken(adSlot, adType) : null;
        if (token != null) {
            tokens.put(StringDecoder2.decode(new byte[]{}, 133), token);
        }
        return tokens;
    }
}
