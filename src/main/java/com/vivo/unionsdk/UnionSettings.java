/*
 * Stores when the last union pay ended, in a private preferences file named after the class,
 * through one shared instance.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings of the union (game-center) flow: when its last pay ended. */
public class UnionSettings {
    private static UnionSettings instance;
    private final SharedPreferences prefs;

    private UnionSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(UnionSettings.class.getName(), Context.MODE_PRIVATE);
    }

    public static synchronized UnionSettings getInstance(Context context) {
        if (instance == null) {
            instance = new UnionSettings(context);
        }
        return instance;
    }

    public void saveTimestamp(long time) {
        // Each save overwrites the single "timestamp" entry; apply() writes the file in the
        // background.
        prefs.edit().putLong("timestamp", time).apply();
    }
}
