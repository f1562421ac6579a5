/*
 * Serialises an encrypted payload into one big-endian byte array. The constructor swaps null
 * token, iv, key or cipher text for empty values. toBytes writes a 16-byte fixed header, then each
 * variable part prefixed by its length.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * An encrypted packet, big-endian: magic(2) version(2) flags(2) total length(4) type(2) = 500,
 * key version(2) encrypt type(2), then key token, iv and encrypted key (each with a 2-byte length)
 * and the cipher text (with a 4-byte length).
 */
public class EncryptedPacket {
    public static final int TYPE = 500;
    /**
     * The fixed header is 16 bytes: magic 2 + version 2 + flags 2 + total length 4 + type 2 + key
     * version 2 + encrypt type 2.
     */
    static final int FIXED_SIZE = 16;

    private final String keyToken;
    private final int keyVersion;
    private final int encryptType;
    private final byte[] cipherText;
    private final byte[] iv;
    private final byte[] encKey;
    private int magic;
    private int version;
    private int flags;

    public EncryptedPacket(String keyToken, int keyVersion, int encryptType, byte[] cipherText, byte[] iv, byte[] encKey) {
        // Null inputs become empty values, so toBytes never meets a null and writes a zero length
        // for the missing part.
        this.keyToken = keyToken == null ? "" : keyToken;
        this.keyVersion = keyVersion;
        this.encryptType = encryptType;
        this.cipherText = cipherText == null ? new byte[0] : cipherText;
        this.iv = iv == null ? new byte[0] : iv;
        this.encKey = encKey == null ? new byte[0] : encKey;
    }

    /**
     * Magic, version and flags are written as 0 unless set before toBytes.
     */
    public void setMagic(int magic) {
        this.magic = magic;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public byte[] getCipherText() {
        return cipherText;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] toBytes() {
        // The token length is counted in UTF-8 bytes, not characters.
        byte[] token = keyToken.getBytes(StandardCharsets.UTF_8);
        // Example: a 2-byte token, 16-byte iv, empty encrypted key and 32-byte cipher text give
        // 16+2+2+2+16+2+0+4+32 = 76.
        int length = FIXED_SIZE + 2 + token.length + 2 + iv.length + 2 + encKey.length + 4 + cipherText.length;
        // ByteBuffer is big-endian by default, which gives the byte order described above.
        ByteBuffer buf = ByteBuffer.allocate(length);
        // The total length written into the header covers the whole packet, including the header
        // itself.
        buf.putShort((short) magic).putShort((short) version).putShort((short) flags).putInt(length)
                .putShort((short) TYPE).putShort((short) keyVersion).putShort((short) encryptType);
        // Each variable part is written as its length as a 2-byte short, followed by its bytes.
        buf.putShort((short) token.length).put(token);
        buf.putShort((short) iv.length).put(iv);
        buf.putShort((short) encKey.length).put(encKey);
        // The cipher text alone gets a 4-byte length prefix.
        buf.putInt(cipherText.length).put(cipherText);
        return buf.array();
    }
}
