package app.config.asset;

import android.app.Activity;

import app.http.request.core.config.PreferenceHelper;

/**
 * Reads the app's settings (its manifest meta-data values).
 */
public final class SettingsReader {

    /** Loads the settings for the screen that needs them. */
    public static void load(Activity activity) {
        PreferenceHelper.getInstance(activity);
    }
}
