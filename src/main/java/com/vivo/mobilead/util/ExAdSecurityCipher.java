/*
 * Encrypts and decrypts strings with one shared Cipher owned by a lazily created singleton, and
 * returns the results as Base64 text. A caller first turns a secret string into key bytes with
 * buildKeyBytes, which appends a decoded suffix and hashes the result with md5 into lowercase hex.
 * It then passes those bytes to encryptString or decryptString; the String overload of
 * decryptString does both steps. Every crypt call re-initialises the shared cipher with the static
 * IV before doFinal, and failures come back as an empty string rather than an exception.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class ExAdSecurityCipher {
    private static final String TAG = "ExAdSecurityCipher";
    private static final String AES_ENCRYPT_KEY = StringDecoder.decryptString(new byte[]{}, 224);
    private static final String FALLBACK_AES_ENCRYPT_KEY = EncryptedStrings.decryptString(new byte[]{}, 219);
    private static byte[] ivBytes = new byte[]{0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F};
    /**
     * Set only in the constructor and null if getInstance throws; docrypt then throws on each
     * call, so the public methods return "".
     */
    private Cipher cipher;

    private ExAdSecurityCipher() {
        try {
            cipher = Cipher.getInstance(
                    StringDecoder.decryptString(new byte[]{}, 185));
        } catch (NoSuchAlgorithmException e) {
            VADLog.e(TAG, e.getMessage() + "");
        } catch (NoSuchPaddingException e) {
            VADLog.e(TAG, e.getMessage() + "");
        } catch (Exception e) {
            VADLog.e(TAG, e.getMessage() + "");
        }
    }

    /**
     * The holder class is initialised on the first call, so the constructor runs exactly once,
     * guarded by JVM class initialisation.
     */
    public static ExAdSecurityCipher from() {
        return ExAdSecurityCipherHolder.INSTANCE;
    }

    public static class ExAdSecurityCipherHolder {
        private static final ExAdSecurityCipher INSTANCE = new ExAdSecurityCipher();

        private ExAdSecurityCipherHolder() {

        }
    }

    /**
     * Produces a random key of keySize bits for the decoded algorithm and returns it as Base64;
     * DEFAULT flags wrap lines and add a trailing newline.
     */
    private String generateKey(int keySize) throws Exception {
        String algorithmName = EncryptedStrings.decryptString(new byte[]{}, 135);
        KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithmName);
        keyGenerator.init(keySize, new SecureRandom());
        SecretKey secretKey = keyGenerator.generateKey();
        return Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT);
    }

    /**
     * Round-trips a decoded sample string under a key derived from the current time; if
     * generateKey throws, key stays null and md5(null) yields "".
     */
    private void main(String[] args) {
        String key = null;
        try {
            key = generateKey(256);
        } catch (Exception e) {
        }
        System.out.println(key);
        String md5Key = md5(key);
        System.out.println(md5Key);

        String jsonStr = StringDecoder.decryptString(new byte[]{}, 137);
        String time = "" + System.currentTimeMillis();
        String encryptString = encryptString(jsonStr, buildKeyBytes(time));
        System.out.println(encryptString);

        String dencryptString = decryptString(encryptString, buildKeyBytes(time));
        System.out.println(dencryptString);
    }

    private byte[] encrypt(byte[] data, byte[] key) throws Exception {
        return docrypt(data, key, Cipher.ENCRYPT_MODE);
    }

    private byte[] decrypt(byte[] data, byte[] key) throws Exception {
        return docrypt(data, key, Cipher.DECRYPT_MODE);
    }

    /**
     * Each call re-inits the cipher with the given mode, key and the fixed IV, so no state carries
     * between calls; the key length must suit the decoded algorithm or init throws.
     */
    private byte[] docrypt(byte[] data, byte[] key, int model) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.decryptString(new byte[]{}, 197));
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        cipher.init(model, secretKeySpec, iv);
        return cipher.doFinal(data);
    }

    private final String md5(String str) {
        char[] toDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = str.getBytes();
            byte[] cinstance = new byte[5];
            cinstance[0] = 0x42;
            cinstance[1] = 0x6B;
            cinstance[2] = 0x4A;
            cinstance[3] = 0x33;
            cinstance[4] = 0x0A;
            MessageDigest mdInst = MessageDigest.getInstance(EncryptedStrings.decryptString(cinstance, 75));
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str2[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended before the shift, so the mask keeps only the high
                // nibble: byte 0xA7 is -89, >>> 4 gives 0x0FFFFFFA, & 0xf gives 0xA.
                str2[k++] = toDigits[byte0 >>> 4 & 0xf];
                str2[k++] = toDigits[byte0 & 0xf];
            }
            // Two chars per digest byte, upper-case from the table, then lowered, so 0xA7 becomes
            // "a7".
            return new String(str2).toLowerCase();
        } catch (Exception e) {
            // Any failure, including a null str, yields "".
            return "";
        }
    }

    /**
     * A null secretStr becomes "null" plus the suffix through string concatenation; a 16-byte
     * digest gives 32 hex chars and so 32 key bytes in the platform default charset.
     */
    public byte[] buildKeyBytes(String secretStr) {
        secretStr += EncryptedStrings.decryptString(new byte[]{}, 163);
        secretStr = md5(secretStr);
        if (TextUtils.isEmpty(secretStr)) {
            // Reached only when md5 failed and returned "".
            secretStr = EncryptedStrings.decryptString(new byte[]{}, 191);
        }
        return secretStr.getBytes();
    }

    public String encryptString(String inputStr, byte[] keyBytes) {
        try {
            byte[] data = inputStr.getBytes(StringDecoder.decryptString(new byte[]{}, 206));
            data = encrypt(data, keyBytes);
            return Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Derives the key exactly as encryption callers must, for example from the same time string
     * used to encrypt.
     */
    public String decryptString(String inputStr, String secretStr) {
        byte[] secret = buildKeyBytes(secretStr);
        return decryptString(inputStr, secret);
    }

    public String decryptString(String inputStr, byte[] keyBytes) {
        try {
            // Malformed Base64, a wrong key or bad padding all throw here or in decrypt and end as
            // "".
            byte[] data = Base64.decode(inputStr, Base64.DEFAULT);
            data = decrypt(data, keyBytes);
            return new String(data, EncryptedStrings.decryptString(new byte[]{}, 204));
        } catch (Exception e) {
            return "";
        }
    }
}
