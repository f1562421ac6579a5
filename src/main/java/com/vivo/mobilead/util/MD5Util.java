package com.vivo.mobilead.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

/** Ids the SDK makes for its requests and tasks. */
public class MD5Util {

    /** A new unique id: the MD5 (hex) of a random UUID and the time. */
    public static String createReqId() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((UUID.randomUUID().toString() + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 15 random digits, the first not 0. */
    public static String getRandowID15() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder().append(1 + random.nextInt(9));
        while (sb.length() < 15) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
