/*
 * URL and request helpers. They add query parameters, strip the query and fragment, read the query
 * into a map, and sign POST parameters with SHA-256 over the sorted name=value pairs.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class UrlHelpers {
    public static String appendParams(String url, Map<String, String> params) {
        // With nothing to add, the URL is returned unchanged.
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values become empty strings, and appendQueryParameter encodes both names and
            // values.
            builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return builder.build().toString();
    }

    /** Adds what every account request carries: the host package, its version and the device model. */
    public static void appendAccountGeneralParams(Activity activity, Map<String, String> params) {
        params.put("packageName", activity.getPackageName());
        params.put("versionName", Helpers.formatPackageVersion(activity));
        params.put("model", Device.getProductName());
    }

    /** The URL without its query and fragment. */
    public static String getPureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        // A '#' that comes before any '?' ends the URL there. For example, "a#b?c" gives "a", and
        // "a?b#c" also gives "a".
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            // For a repeated name, getQueryParameter gives only the first value.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** The signature of a POST body: {name, SHA-256 hex of the params sorted by name}. */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts by name, so insertion order does not change the signature. For
        // example, {b=2, a=1} hashes "a=1&b=2&", including the trailing '&'.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            return new String[]{"sign", FileUtils.hex(digest)};
        } catch (Exception e) {
            // Returns an empty array if SHA-256 is unavailable.
            return new String[0];
        }
    }
}
