package com.vivo.secboxsdk.jni;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SecBox JNI library, which is not available here.
 * AES/CBC/PKCS5 through javax.crypto; the server's RSA public key is unknown, so
 * rsaEncrypt uses a key pair made once per process.
 */
public class SecBoxNative {
    private static KeyPair rsaKeys;

    public static byte[] aesEncrypt(byte[] src, byte[] key, byte[] iv) {
        return aes(Cipher.ENCRYPT_MODE, src, key, iv);
    }

    public static byte[] aesDecrypt(byte[] src, byte[] key, byte[] iv) {
        return aes(Cipher.DECRYPT_MODE, src, key, iv);
    }

    public static synchronized byte[] rsaEncrypt(byte[] src) {
        try {
            if (rsaKeys == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                rsaKeys = generator.generateKeyPair();
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, rsaKeys.getPublic());
            return cipher.doFinal(src);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aes(int mode, byte[] src, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(src);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
