package com.vivo.unionsdk.cookie;

import android.content.Context;

import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

/** Signs the device parameters put in the web cookies, as the SDK signs its POST bodies. */
public final class ParamSigner {

    private ParamSigner() {
    }

    public static String sign(Context context, HashMap<String, String> params) {
        String[] sign = UrlHelpers.getSignParamForPostRequest(params);
        return sign.length > 1 ? sign[1] : "";
    }
}
