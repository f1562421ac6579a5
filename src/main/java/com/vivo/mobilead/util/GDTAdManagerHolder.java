package com.vivo.mobilead.util;

import com.qq.e.comm.managers.status.SDKStatus;

import java.util.HashMap;
import java.util.Map;

import text.cipher.runtime.decoder.impl.StringDecoder;

/** The GDT SDK as the union requests use it: usable when PackageCheckUtil finds it and the media runs it. */
public class GDTAdManagerHolder {
    /** The SDK's bidding token, under the key the ad request looks for (RequestTask); none without the SDK. */
    public static Map<String, String> getSdkToken(String posId) {
        Map<String, String> tokens = new HashMap<>();
        String token = PackageCheckUtil.gdtInitCheck() ? SDKStatus.getBiddingToken(posId) : null;
        if (token != null) {
            tokens.put(StringDecoder.decode(new byte[]{}, 9), token);
        }
        return tokens;
    }
}
