package sdk.ui;

import android.content.Context;
import android.content.SharedPreferences;

import app.dialog.DismissCallback;

/**
 * The privacy controller: keeps whether the user agreed to the privacy terms (in the app's preferences) and the
 * callback that the consent screen answers through (fallbackValue; the launcher sets its LaunchFlow there).
 */
public class StringDecoder {

    private static StringDecoder instance;

    private Context context;

    public DismissCallback fallbackValue;

    public static synchronized StringDecoder getInstance(Context context) {
        if (instance == null) {
            instance = new StringDecoder();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
    }

    /** The user agreed: the consent is stored and no longer pending. */
    public void clear() {
        prefs().edit().putBoolean("agreed", true).apply();
    }

    /** The user left without agreeing: the consent stays pending. */
    public void release() {
        prefs().edit().putBoolean("agreed", false).apply();
    }

    public boolean isPrivacyAgreed() {
        return prefs().getBoolean("agreed", false);
    }
}
