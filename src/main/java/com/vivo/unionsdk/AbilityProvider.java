package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's persisted flags: device abilities from the remote config, the channel read and the report id. */
public class AbilityProvider {
    private static final String CONFIG_LOAD_TIME = "configLoadTime";
    private static final String UNIQUE_ID = "uniqueId";
    private static final String CHANNEL = "channel";
    private static final String READ_STATE = "readState";
    private static AbilityProvider instance;
    private final SharedPreferences prefs;

    private AbilityProvider(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(AbilityProvider.class.getName(), Context.MODE_PRIVATE);
    }

    public static synchronized AbilityProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AbilityProvider(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setAbility(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getConfigLoadTime() {
        return prefs.getLong(CONFIG_LOAD_TIME, 0);
    }

    public void setConfigLoadTime(long time) {
        prefs.edit().putLong(CONFIG_LOAD_TIME, time).apply();
    }

    public String getStoredUniqueId() {
        return prefs.getString(UNIQUE_ID, null);
    }

    public void storeUniqueId(String id) {
        prefs.edit().putString(UNIQUE_ID, id).apply();
    }

    public String getSavedChannel() {
        return prefs.getString(CHANNEL, null);
    }

    public void saveChannel(String channel) {
        prefs.edit().putString(CHANNEL, channel).apply();
    }

    public int getSavedReadState() {
        return prefs.getInt(READ_STATE, 0);
    }

    /** Saves the channel read state that {@link #getSavedReadState()} gives back. */
    public void setStatus(int readState) {
        prefs.edit().putInt(READ_STATE, readState).apply();
    }
}
