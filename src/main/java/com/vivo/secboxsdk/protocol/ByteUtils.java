package com.vivo.secboxsdk.protocol;

public class ByteUtils {
    /** Big-endian unsigned value of the given bytes. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
