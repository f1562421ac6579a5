/*
 * Lazily opens one private SharedPreferences file and caches it in a static field shared by all
 * callers. Double-checked locking on a volatile field means the file is opened once even under
 * concurrent first calls.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

import app.display.cutout.util.EncryptedStrings;

public class HideSpUtilDefault {
    private static final String DEFAULT_NAME = null;

    private static volatile SharedPreferences mSharedPreferences;

    @NonNull
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        if (mSharedPreferences == null) {
            synchronized (HideSpUtilDefault.class) {
                if (mSharedPreferences == null) {
                    // Only the first caller's Context is used. Later calls return the cached
                    // instance whatever context they pass.
                    mSharedPreferences = context.getSharedPreferences(EncryptedStrings.decode(new byte[]{}, 255), Context.MODE_PRIVATE);
                }
            }
        }
        return mSharedPreferences;
    }
}
