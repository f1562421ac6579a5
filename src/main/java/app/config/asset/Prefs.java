/*
 * Wraps one multi-process MMKV instance, opened by a fixed ID, as a static typed key-value store.
 * init sets up MMKV if no root directory exists yet, runs a one-time migration of older settings
 * guarded by flags kept in the instance itself, then starts SessionTimer. Every accessor reopens
 * the instance through getMMKV instead of caching it, so init must run before the first read or
 * write.
 */
package app.config.asset;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

/**
 * 基于 MMKV 的键值存储。
 */
public final class Prefs {

	/**
	 * The instance ID is built at class load from bytes passed through xorDecode.
	 */
	private static final String mmkvName = new String(xorDecode(new byte[]{}, 29));

	/**
	 * Set after the first init, so MMKV setup and migration run at most once per process, while
	 * SessionTimer is initialised on every call.
	 */
	private static boolean initialized = false;

	private Prefs() {}

	public static void clear() {
		Prefs.getMMKV().clearAll();
	}

	public static boolean contains(String key) {
		return Prefs.getMMKV().contains(key);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return Prefs.getMMKV().getBoolean(key, defValue);
	}

	public static float getFloat(String key, float defValue) {
		return Prefs.getMMKV().getFloat(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return Prefs.getMMKV().getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return Prefs.getMMKV().getLong(key, defValue);
	}

	/**
	 * Looked up anew on each call, so every accessor works on the same ID and mode.
	 */
	public static MMKV getMMKV() {
		// 2: 多进程模式
		return MMKV.mmkvWithID(mmkvName, 2);
	}

	public static String getString(String key, String defStr) {
		return Prefs.getMMKV().getString(key, defStr);
	}

	public static void init(Context ctx) {
		if (!initialized) {
			// MMKV is initialised only while its root directory is unset, so an earlier
			// initialisation made elsewhere is kept.
			if (TextUtils.isEmpty(MMKV.getRootDir())) {
				MMKV.initialize(ctx);
			}

			Prefs.migrateLegacyPrefs(ctx)
			;

		}

		SessionTimer.sharedInstance().init();
		initialized = true;
	}

	/**
	 * 一次性迁移旧配置到当前 MMKV 实例，完成后写入标记。
	 */
	private static void migrateLegacyPrefs(Context ctx) {
		// Migration is skipped when the int flag is already nonzero or the boolean flag is already
		// true.
		boolean shouldMigrate = Prefs.getInt(StringDecoder.decode(new byte[]{}, 102), 0) == 0 && !Prefs.getBoolean(StringDecoder.decode(new byte[]{}, 239), false);
		if (!shouldMigrate) {
			return;
		}

		// If a given int in the default MMKV instance is still 0, only one int value is copied
		// across; otherwise a whole named SharedPreferences file is imported.
		boolean defaultValueUnset = MMKV.defaultMMKV().getInt(EncryptedStrings.decryptString(new byte[]{}, 180), 0) ==
				0;
		if (defaultValueUnset) {
			int storedValue = MMKV.defaultMMKV().getInt(EncryptedStrings.decryptString(new byte[]{}, 74),
					0);
			Prefs.putInt(EncryptedStrings.decryptString(new byte[]{}, 73), storedValue);

		} else {
			SharedPreferences sharedPreferences = ctx.getSharedPreferences(EncryptedStrings.decryptString(new byte[]{}, 132),
					Context.MODE_PRIVATE);

			Prefs.getMMKV()
					.importFromSharedPreferences(sharedPreferences);
		}

		// Written after the copy, so if the copy throws, the migration runs again on the next
		// init.
		Prefs.putBoolean(EncryptedStrings.decryptString(new byte[]{}, 161), true);
	}

	public static void putBoolean(String key, boolean val) {
		Prefs.getMMKV().putBoolean(key, val);
	}

	public static void putFloat(String key, float val) {
		Prefs.getMMKV().putFloat(key, val);
	}

	public static void putInt(String key, int mVal) {
		Prefs.getMMKV().putInt(key, mVal);
	}

	public static void putLong(String key, long val) {
		Prefs.getMMKV().putLong(key, val);
	}

	public static void putString(String key, String val) {
		Prefs.getMMKV().putString(key, val);
	}

	public static void remove(String key) {
		Prefs.getMMKV().remove(key);
	}

	/**
	 * Undoes a chained XOR in place: from the end, each byte is XORed with its predecessor, then
	 * the first byte with the key; e.g. {5, 6} with key 1: 6 ^ 5 = 3, 5 ^ 1 = 4, giving {4, 3}. An
	 * empty array is returned unchanged.
	 */
	private static byte[] xorDecode( byte[] data , Integer key ) {
		byte first;
		if ( data.length == 0 ) return data;

		for ( int i = data.length - 1 ; i > 0 ; i-- ) data[i] = ( byte ) ( data[i] ^ data[i - 1] );
		first = data[0];
		first ^= key;
		data[0] = first;

		return data;
	}

}
