/*
 * Decodes a big-endian packet once, in the constructor. It reads three unsigned 16-bit fields,
 * then a 32-bit length that must match the array and a 16-bit type. After those come two header
 * numbers, a token, an IV and a wrapped key, each with a 16-bit length prefix, and a body with a
 * 32-bit one. The getters only return what was kept.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Reads back the layout that {@link EncryptedPacket#toBytes()} writes; a malformed packet has no header. */
public class PacketParser {
    private int magic;
    private int version;
    private int flags;
    private CryptoHeader header;
    private byte[] iv;
    private byte[] encryptedKey;
    private byte[] body;

    public PacketParser(byte[] data) {
        try {
            ByteBuffer buf = ByteBuffer.wrap(data);
            // Masking keeps the value unsigned: 0xFFFF reads as 65535, not -1.
            magic = buf.getShort() & 0xFFFF;
            version = buf.getShort() & 0xFFFF;
            flags = buf.getShort() & 0xFFFF;
            if (buf.getInt() != data.length || (buf.getShort() & 0xFFFF) != EncryptedPacket.TYPE) {
                return;
            }
            int keyVersion = buf.getShort() & 0xFFFF;
            int encryptType = buf.getShort() & 0xFFFF;
            String keyToken = new String(read(buf, buf.getShort() & 0xFFFF), StandardCharsets.UTF_8);
            iv = read(buf, buf.getShort() & 0xFFFF);
            encryptedKey = read(buf, buf.getShort() & 0xFFFF);
            body = read(buf, buf.getInt());
            header = new CryptoHeader(keyToken, keyVersion, encryptType);
        } catch (RuntimeException e) {
            header = null;
        }
    }

    private static byte[] read(ByteBuffer buf, int length) {
        byte[] out = new byte[length];
        buf.get(out);
        return out;
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public int getMagic() {
        return magic;
    }

    public int getVersion() {
        return version;
    }

    public int getFlags() {
        return flags;
    }
}
