/*
 * Keeps a single, lazily created holder for a private SharedPreferences store and offers string
 * reads, writes and a clearing step on it. The store is opened once, in the private constructor,
 * from the context the helper supplies. If that context is null at that moment, the store stays
 * null for the life of the instance, and every method then does nothing or returns an empty
 * string.
 */
package com.vivo.mobilead.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;

import app.display.cutout.util.text.StringDecoder;

public class CrashSpManager {
    private SharedPreferences crashSp;
    /**
     * volatile makes the double-checked lock in getInstance hand other threads a fully constructed
     * instance.
     */
    private static volatile CrashSpManager instance;
    private static final String SPNAME = null;

    public static CrashSpManager getInstance() {
        if (instance == null) {
            synchronized (CrashSpManager.class) {
                if (instance == null) {
                    instance = new CrashSpManager();
                }
            }
        }
        return instance;
    }

    private CrashSpManager() {
        if (VivoAdHelper.from().getContext() != null) {
            crashSp = VivoAdHelper.from().getContext().getSharedPreferences(StringDecoder.decode(new byte[]{}, 39), Context.MODE_PRIVATE);

        }
    }
    public void deleteErrorInfo(){
        if (this.crashSp == null) {

            return ;
        }
        // Missing and empty entries both read back as "", so the write below runs only when a
        // non-empty value is stored.
        String string = this.crashSp.getString(StringDecoder.decode(new byte[]{}, 104), "");
        boolean isNull = TextUtils.isEmpty(string);
        if (!isNull) {

            this.crashSp.edit().putString(StringDecoder.decode(new byte[]{}, 113),"").commit();
        }
    }

    public String getValue(String key) {
        if (this.crashSp == null) {

            return "";
        }
        return this.crashSp.getString(key, "");
    }

    public void putSp(String key, String value) {
        if (this.crashSp == null) {

            return ;
        }
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        this.crashSp.edit().putString(key, value).commit();

    }
}
