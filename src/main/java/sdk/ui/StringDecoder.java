package sdk.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The privacy controller: keeps whether the user agreed to the privacy terms (in the app's preferences).
 */
public class StringDecoder {

    private static StringDecoder instance;

    private Context context;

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

    public boolean isPrivacyAgreed() {
        return prefs().getBoolean("agreed", false);
    }
}
