/*
 * Loads the manifest meta-data Bundle once, on the first getInstance call, and answers every
 * lookup from it. getValue serves the ConfigData interface through the same lookup, and a
 * case-insensitive variant scans the keys.
 */
package app.http.request.core.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import gamesdk.core.base.runtime.config.ConfigData;

/**
 * Reads the app's manifest meta-data values by key ("" when a key is missing).
 */
public class PreferenceHelper implements ConfigData {

    private static PreferenceHelper instance;

    private final Bundle metaData;

    private PreferenceHelper(Context context) {
        Bundle data = null;
        try {
            data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // metaData is never null: when the package lookup fails or the app has no meta-data, an
        // empty Bundle is used, so lookups return their defaults.
        metaData = data != null ? data : new Bundle();
    }

    public static synchronized PreferenceHelper getInstance(Context context) {
        // The first caller's context is used; contexts passed later are ignored.
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        Object value = metaData.get(key);
        // Non-string manifest values, such as integers or booleans, come back through
        // String.valueOf; for example, 100 becomes "100".
        return value == null ? defaultValue : String.valueOf(value);
    }

    @Override
    public String getValue(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public String getString(String key, boolean caseSensitive) {
        if (!caseSensitive) {
            // The first key that matches ignoring case wins. Since Bundle key order is
            // unspecified, keys that differ only in case may give either value. If none match, the
            // exact-key lookup runs and returns "".
            for (String name : metaData.keySet()) {
                if (name.equalsIgnoreCase(key)) {
                    return getString(name);
                }
            }
        }
        return getString(key);
    }
}
