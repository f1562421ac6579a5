/*
 * Wraps private prefs for the synced config. It reads strings with a caller default and writes a
 * whole map through one editor.
 */
package com.vivo.unionsdk.sync;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The remote config as last synced. */
public class PreferenceStore {
    private final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(PreferenceStore.class.getName(), Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putAll(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        // apply writes in the background. Keys in the map overwrite stored values, and keys not in
        // the map keep their old values.
        editor.apply();
    }
}
