/*
 * Puts one pair into a JSON object, logging instead of throwing when JSONObject rejects it, such
 * as NaN.
 */
package com.vivo.mobilead.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            VADLog.w("JsonUtil", e.getMessage());
        }
    }
}
