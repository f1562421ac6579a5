package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/** Getters that answer null, 0 or false where the JSON has no such value. */
public class JsonParser {
    public static String getString(JSONObject obj, String name) {
        return obj == null || !obj.has(name) ? null : obj.optString(name);
    }

    public static int getInt(JSONObject obj, String name) {
        return obj == null ? 0 : obj.optInt(name);
    }

    public static boolean getBoolean(JSONObject obj, String name) {
        return obj != null && obj.optBoolean(name);
    }

    public static JSONObject getJSONObject(JSONObject obj, String name) {
        return obj == null ? null : obj.optJSONObject(name);
    }
}
