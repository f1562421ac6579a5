package app.config.asset;

import android.content.Context;

import app.http.request.core.config.PreferenceHelper;

/**
 * Reads a value of the app's manifest meta-data.
 */
public final class ContextResolver {

    public static String retryCount(Context context, String key) {
        return PreferenceHelper.getInstance(context).getString(key);
    }
}
