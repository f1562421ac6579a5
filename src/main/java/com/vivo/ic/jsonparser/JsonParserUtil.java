/*
 * Reads typed values from an org.json JSONObject without throwing. Each getter falls back to a
 * default for a null object, a null key, a missing key or a value it can't convert. The object,
 * array and string getters go through opt, while the number getters rely on the library's optInt,
 * optLong and optDouble coercion.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads one value of a JSON object; a missing or unfit value gives the default. */
public class JsonParserUtil {

    private static Object opt(String key, JSONObject json) {
        if (json == null || key == null) {
            return null;
        }
        Object value = json.opt(key);
        // JSON null becomes Java null, so getString gives "" rather than "null".
        return value == JSONObject.NULL ? null : value;
    }

    public static String getString(String key, JSONObject json) {
        Object value = opt(key, json);
        // Values that are not strings come back as their text; for example, the number 12 gives
        // "12".
        return value == null ? "" : value.toString();
    }

    public static int getInt(String key, JSONObject json) {
        return getInt(key, json, 0);
    }

    public static int getInt(String key, JSONObject json, int def) {
        // optInt turns numbers and numeric strings into ints; for example, "42" gives 42 and 3.9
        // gives 3.
        return json == null || key == null ? def : json.optInt(key, def);
    }

    public static long getLong(String key, JSONObject json) {
        return getLong(key, json, 0L);
    }

    public static long getLong(String key, JSONObject json, long def) {
        return json == null || key == null ? def : json.optLong(key, def);
    }

    public static float getFloat(String key, JSONObject json) {
        return getFloat(key, json, 0f);
    }

    public static float getFloat(String key, JSONObject json, float def) {
        // The value is read as a double and then narrowed, so precision beyond float is lost.
        return json == null || key == null ? def : (float) json.optDouble(key, def);
    }

    public static JSONObject getObject(String key, JSONObject json) {
        Object value = opt(key, json);
        // A value of another type gives null, not the default.
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        Object value = opt(key, json);
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    /** The strings of a JSON array; empty when there is none. */
    public static List<String> getStringArray(String key, JSONObject json) {
        List<String> list = new ArrayList<>();
        JSONArray array = getJSONArray(key, json);
        for (int i = 0; array != null && i < array.length(); i++) {
            // Elements that are not strings are turned into their text.
            list.add(array.optString(i));
        }
        return list;
    }
}
