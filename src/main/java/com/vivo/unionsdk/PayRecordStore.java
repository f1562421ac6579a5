/*
 * Keeps the assist view's size, the last uid and the last login account in one private
 * SharedPreferences file named after the class. It does this behind a process-wide instance built
 * from the application context, so no activity is held.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** What the SDK keeps between launches about the account and the assist view. */
public class PayRecordStore {
    private static final String WIDTH = "assistWidth";
    private static final String HEIGHT = "assistHeight";
    private static final String LAST_UID = "lastUid";
    private static final String LOGIN = "login";
    private static PayRecordStore instance;
    private final SharedPreferences prefs;

    private PayRecordStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PayRecordStore.class.getName(), Context.MODE_PRIVATE);
    }

    public static synchronized PayRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new PayRecordStore(context);
        }
        return instance;
    }

    public int[] getAssistViewSize() {
        // Before any save both entries are absent, so this returns {0, 0}.
        return new int[]{prefs.getInt(WIDTH, 0), prefs.getInt(HEIGHT, 0)};
    }

    public void saveAssistViewSize(int width, int height) {
        // One edit writes width and height together; apply() updates memory at once and the file
        // later.
        prefs.edit().putInt(WIDTH, width).putInt(HEIGHT, height).apply();
    }

    public String getLastUid() {
        return prefs.getString(LAST_UID, null);
    }

    public void saveLastUid(String uid) {
        prefs.edit().putString(LAST_UID, uid).apply();
    }

    /** The account that last logged in, as {@link #recordPayment(String)} recorded it. */
    public String getLoginInfo() {
        return prefs.getString(LOGIN, null);
    }

    public void recordPayment(String accountId) {
        // Overwrites the one value under the login key, so only the latest account id is kept.
        prefs.edit().putString(LOGIN, accountId).apply();
    }
}
