/*
 * Wraps a SharedPreferences with typed accessors for the stored value and its last-use time in
 * milliseconds. It also holds two limits in seconds, which default to 8 h and 4 h when unset.
 * Writes use apply, so the in-memory values change at once while disk persistence happens
 * asynchronously. HideSecureValueManager creates a fresh instance on each generate call, and
 * HideSecureValueConnect receives that instance for its writes.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class HideSpUtilFunction {
    //key
    private static final String SP_KEY_PRE = null;
    private static final String LAST_SECURE_VALUE = null;
    private static final String LAST_USE_TIMESTAMP = null;
    private static final String REUSE_TIME_SECOND = null;


    /**
     * 28 800 s, used until the provider supplies a positive reuse time.
     */
    private static final long DEFAULT_REUSE_TIME_SECOND = 8 * 60 * 60;
    private static final String UPDATE_TIME_LIMIT_SECOND = null;
    /**
     * 14 400 s, used until the provider supplies a positive refresh limit.
     */
    private static final long DEFAULT_UPDATE_TIME_LIMIT_SECOND = 4 * 60 * 60;

    @NonNull
    private SharedPreferences mSharedPreferences;

    private HideSpUtilFunction(@NonNull SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    private SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    /**
     * A null preferences argument falls back to the shared default file.
     */
    public static HideSpUtilFunction newInstance(Context context, @Nullable SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            sharedPreferences = HideSpUtilDefault.getDefaultSharedPreferences(context);
        }
        return new HideSpUtilFunction(sharedPreferences);
    }

    public long getConfigReuseTime() {
        return getSharedPreferences().getLong(StringDecoder.decode(new byte[]{}, 196), DEFAULT_REUSE_TIME_SECOND);
    }

    public long getConfigUpdateLastUseTimestampLimit() {
        return getSharedPreferences().getLong(StringDecoder.decode(new byte[]{}, 59), DEFAULT_UPDATE_TIME_LIMIT_SECOND);
    }

    @Nullable
    public String getLastSecureValue() {
        // Returns null when nothing is stored, which HideSecureValueManager treats as needing a
        // new value.
        return getSharedPreferences().getString(EncryptedStrings.decode(new byte[]{}, 201), null);
    }

    public long getLastUseTimestamp() {
        // A default of 0 makes the elapsed time equal to the current epoch time, far beyond any
        // reuse window.
        return getSharedPreferences().getLong(EncryptedStrings.decode(new byte[]{}, 182), 0L);
    }

    public void saveSecureValueAndUpdateTimestamp(String lastSecureValue, long lastUseTimestamp) {
        // One editor writes the value and its timestamp, so both are applied together.
        getSharedPreferences().edit().putString(EncryptedStrings.decode(new byte[]{}, 12), lastSecureValue).putLong(EncryptedStrings.decode(new byte[]{}, 218), lastUseTimestamp).apply();
    }

    public void setReuseTimeSecond(long reuseTimeSecond, long updateTimestampLimitSecond) {
        // Non-positive values, such as the -1 default from the JSON reply, are ignored. Each limit
        // is handled on its own; for example, (3600, -1) stores only the reuse time.
        if (reuseTimeSecond <= 0 && updateTimestampLimitSecond <= 0) {
            return;
        }
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        if (reuseTimeSecond > 0) {
            edit.putLong(StringDecoder.decode(new byte[]{}, 249), reuseTimeSecond);
        }
        if (updateTimestampLimitSecond > 0) {
            edit.putLong(EncryptedStrings.decode(new byte[]{}, 255), updateTimestampLimitSecond);
        }
        edit.apply();
    }

    public void updateLastUseTimestamp(long lastUseTimestamp) {
        // Only the timestamp changes, and the stored value is kept.
        getSharedPreferences().edit().putLong(StringDecoder.decode(new byte[]{}, 140), lastUseTimestamp).apply();
    }
}
