/*
 * Stores each account's cookies under "account_" plus the id, in the same private prefs that hold
 * the key and the last account id. Each entry is the Base64 of a 12-byte random IV followed by the
 * AES-GCM ciphertext and tag. encrypt and decrypt both get their key from key(), which makes a
 * random 128-bit key on first use and reuses the stored one after that. decrypt splits the stored
 * bytes at offset 12 to recover the IV.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Keeps each account's cookies AES-GCM encrypted in private prefs, under a key made on first use. */
public class CookieEncryptUtil {
    private static final String KEY = "key";
    private static final String LAST = "last";
    private static final String ACCOUNT = "account_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(CookieEncryptUtil.class.getName(), Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two first calls cannot each make and store a different key. commit writes
     * synchronously, so the key is on disk before anything is sealed with it.
     */
    private static synchronized SecretKeySpec key(Context context) {
        SharedPreferences sp = prefs(context);
        String stored = sp.getString(KEY, null);
        byte[] key;
        if (stored == null) {
            key = new byte[16];
            new SecureRandom().nextBytes(key);
            sp.edit().putString(KEY, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        } else {
            key = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(key, "AES");
    }

    public static boolean encrypt(Context context, String id, String cookies) {
        try {
            // Each write gets a fresh random IV, because GCM must not reuse an IV under the same
            // key.
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(cookies.getBytes(StandardCharsets.UTF_8));
            // The layout is the IV (12 bytes) followed by the ciphertext with its 16-byte tag. For
            // example, a 10-byte cookie string gives 12 + 10 + 16 = 38 bytes.
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            // Returns commit's result, so false also covers a failed write.
            return prefs(context).edit().putString(ACCOUNT + id, Base64.encodeToString(out, Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            LOG.e(CookieEncryptUtil.class.getSimpleName(), String.valueOf(e));
            return false;
        }
    }

    /** The account's cookies, or null when there are none or they cannot be read. */
    public static String decrypt(Context context, String id) {
        String stored = prefs(context).getString(ACCOUNT + id, null);
        if (stored == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are the IV. If the key is wrong or the data was altered, doFinal
            // throws and the method returns null.
            cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LOG.e(CookieEncryptUtil.class.getSimpleName(), String.valueOf(e));
            return null;
        }
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(LAST, null);
    }

    public static void updateLastAccount(Context context, String id) {
        prefs(context).edit().putString(LAST, id).apply();
    }
}
