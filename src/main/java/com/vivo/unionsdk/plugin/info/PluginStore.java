/*
 * Keeps one plug-in descriptor as a JSON string under a single key in private prefs. One
 * process-wide instance reads it back through PluginInfo.fromJson and overwrites it through
 * PluginInfo.toJson.
 */
package com.vivo.unionsdk.plugin.info;

import android.content.Context;
import android.content.SharedPreferences;

/** The installed plug-in's descriptor, kept as JSON. */
public class PluginStore {
    private static final String KEY = "plugin";
    private static PluginStore instance;
    private final SharedPreferences prefs;

    private PluginStore(Context context) {
        // The prefs come from the application context, so the instance does not keep a caller's
        // activity.
        prefs = context.getApplicationContext().getSharedPreferences(PluginStore.class.getName(), Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context builds the instance; the contexts of later callers are
     * ignored.
     */
    public static synchronized PluginStore getInstance(Context context) {
        if (instance == null) {
            instance = new PluginStore(context);
        }
        return instance;
    }

    public PluginInfo getPluginInfo() {
        String json = prefs.getString(KEY, null);
        // Null when nothing has been saved yet.
        return json == null ? null : PluginInfo.fromJson(json);
    }

    public void save(PluginInfo info) {
        prefs.edit().putString(KEY, PluginInfo.toJson(info)).apply();
    }
}
