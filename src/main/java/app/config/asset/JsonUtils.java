/*
 * Reads typed values from a JSONObject and returns the caller's default when the key is missing or
 * the read throws. A null jsonObject throws at the has check.
 */
package app.config.asset;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    @SuppressWarnings("WeakerAccess")
    public static String getString(JSONObject jsonObject, String key, String defValue) {
        String value = defValue;
        if (jsonObject.has(key)) {
            try {
                value = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    @SuppressWarnings("WeakerAccess")
    public static int getInt(JSONObject jsonObject, String key, int defValue) {
        int value = defValue;
        // A value such as a non-numeric string makes getInt throw, so the stack trace is printed
        // and defValue is returned.
        if (jsonObject.has(key)) {
            try {
                value = jsonObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

}
