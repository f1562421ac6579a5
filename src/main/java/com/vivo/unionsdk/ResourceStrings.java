package com.vivo.unionsdk;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's texts and server addresses. The addresses and cookie names are not known here:
 * they stay empty, as the hidden ones do.
 */
public class ResourceStrings {
    public static String CONFIG_URL = "";
    public static String PAY_INFO_URL = "";
    public static String queryOrderUrl = "";
    public static String reportStatusUrl = "";
    public static String cookie = "";
    public static String cookieKey = "";

    /** The host app's string resource of that name; the name itself when there is none. */
    public static String getString(String name) {
        Context context = SdkGlobals.getContext();
        int id = context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    /** URL-encodes a value for a cookie or a query; null becomes "". */
    public static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
