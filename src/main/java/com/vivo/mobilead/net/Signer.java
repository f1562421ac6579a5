/*
 * Builds an MD5 request signature from an HTTP method, a URL's path and a parameter map. makeSign
 * joins the upper-cased method, the URL path and a canonical query string, separated by CARRIAGE,
 * and hashes the result; getQueryString builds that query string from the map.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.util.VADLog;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import app.display.cutout.util.EncryptedStrings;
import protect.strings.core.cipher.decode.StringDecoder;

public class Signer {

    /**
     * Logging tag
     */
    private static final String TAG = null;

    private static final String KEY = null;

    public static final String DEFAULT_SIGNKEY = null;

    private static final String APP_SECRET = null;

    /**
     * Character 13, a carriage return, separating the three parts of the signed text.
     */
    public static final char CARRIAGE = (char) 13;

    public static final String DEFAULT_ENCODING = null;

    private static String getQueryString(Map<String, String> params) throws Exception {
        // 结果赋值
        SortedMap<String, String> sortedMap = new TreeMap<String, String>();
        StringBuilder result = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Null or empty values are kept unencoded, since TextUtils.isEmpty accepts null; a
                // null params map throws on entrySet.
                String value = TextUtils.isEmpty(param.getValue()) ? param.getValue() : URLEncoder.encode(param.getValue(), StringDecoder.pageUrl(new byte[]{}, 148));
                sortedMap.put(param.getKey(), value);
            }
            // The TreeMap yields ascending key order, so the signature does not depend on the
            // caller's map iteration order.
            for (Map.Entry<String, String> param : sortedMap.entrySet()) {
                // The separator goes only between pairs, never before the first one.
                if (result.length() > 0) {
                    result.append(EncryptedStrings.decryptString(new byte[]{}, 10));
                }
                result.append(param.getKey())
                        .append(StringDecoder.pageUrl(new byte[]{}, 50))
                        .append(param.getValue());
            }

            // This fixed tail is appended even when params is empty.
            result.append(EncryptedStrings.decryptString(new byte[]{}, 120))
                    .append(EncryptedStrings.decryptString(new byte[]{}, 62))
                    .append(StringDecoder.pageUrl(new byte[]{}, 115))
                    .append(EncryptedStrings.decryptString(new byte[]{}, 184));
        } catch (UnsupportedEncodingException exception) {
            throw new Exception(exception);
        }
        return result.toString();
    }

    public static String makeSign(String method, String url, Map<String, String> params) throws Exception {

        URL purl = new URL(url);
        VADLog.d(EncryptedStrings.decryptString(new byte[]{}, 169), EncryptedStrings.decryptString(new byte[]{}, 19) + purl.getPath());
        // For method "get" and path "/a", the hashed text starts "GET", CR, "/a", CR.
        return MD5Utils.MD5(method.toUpperCase() + CARRIAGE + purl.getPath() + CARRIAGE + getQueryString(params));
    }

}
