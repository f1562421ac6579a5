/*
 * Wraps native AES and RSA routines in a singleton helper that encrypts byte arrays, strings,
 * parameter maps, JSON text and URLs, and decrypts packets back to plaintext. Encryption runs from
 * the public entry points through aesEncrypt into aesEncryptImpl, which packs a random IV, the
 * native ciphertext and the RSA-wrapped token into an EncryptedPacket. Decryption runs through
 * aesDecryptImpl, which checks the packet layout, parses it with PacketParser and passes the
 * ciphertext and IV to native AES. Text results use Base64 with BASE64_FLAG. The class keeps no
 * state besides the shared singleton field.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.ByteUtils;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.EncryptedPacket;
import com.vivo.secboxsdk.protocol.PacketParser;
import com.vivo.secboxsdk.util.Digests;
import com.vivo.secboxsdk.util.Logger;
import com.vivo.secboxsdk.util.QueryCodec;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.display.cutout.util.EncryptedStrings;
import app.strings.codec.decode.util.StringDecoder;

/**
 * Several public methods share one error pattern: a SecBoxCipherException is logged and rethrown
 * unchanged, and any other Throwable is logged and wrapped with code -1000, keeping the original
 * as its cause.
 */
public class SecBoxCipher {

    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static SecBoxCipher secBoxCipher;

    public static final String TAG = EncryptedStrings.decryptString(new byte[] {}, 25);

    /**
     * Android Base64 flags URL_SAFE (8), NO_WRAP (2) and NO_PADDING (1) combined as 8+2+1=11. Both
     * the encoders and the decoders use this value, so output has no '+', '/', '=' or line breaks
     * and decodes back with the same flag.
     */
    public static final int BASE64_FLAG = 11;

    /**
     * Validates and parses a packet, then decrypts its body with the caller's token. Error codes:
     * -1 for empty input, -20 for a short packet, missing header or empty key token, -21 for a
     * wrong type mark, -23 for a missing body.
     */
    private byte[] aesDecryptImpl(byte[] src, byte[] token)
        throws SecBoxCipherException {
        if (Digests.isEmptyBytes(src) || Digests.isEmptyBytes(token)) {
            throw new SecBoxCipherException(
                EncryptedStrings.decryptString(new byte[] {}, 111),
                -1);
        }

        byte[] mark = new byte[2];
        // Bytes 10 and 11 must exist before the mark can be copied, so the packet needs at least
        // 12 bytes; an 11-byte array is rejected with -20 before any copy.
        if (src.length < 12) {
            throw new SecBoxCipherException(
                StringDecoder.decode(new byte[] {}, 194), -20);
        }
        // the packet type is stored in bytes 10..11 and must be 500
        System.arraycopy(src, 10, mark, 0, 2);
        // ByteUtils.bytesToInt turns the two copied bytes into the int that is checked against
        // 500; a mismatch puts the value found into the message.
        int markValue = ByteUtils.bytesToInt(mark);
        if (markValue != 500) {
            throw new SecBoxCipherException(
                new StringBuilder()
                    .append(EncryptedStrings.decryptString(new byte[] {}, 226))
                    .append(markValue)
                    .append(EncryptedStrings.decryptString(new byte[] {}, 207))
                    .toString(),
                -21);
        }

        // PacketParser reads header, body, IV, encrypted key, magic, version and flags from the
        // whole array; each accessor used below is checked only where a null or empty value would
        // stop decryption.
        PacketParser pp = new PacketParser(src);

        CryptoHeader cqCryptoHeader = pp.getHeader();
        if (null == cqCryptoHeader) {
            Logger.error(
                EncryptedStrings.decryptString(new byte[] {}, 72),
                StringDecoder.decode(new byte[] {}, 27));
            throw new SecBoxCipherException(EncryptedStrings
                .decryptString(new byte[] {}, 102), -20);
        }

        String keyToken = cqCryptoHeader.getKeyToken();
        if (TextUtils.isEmpty(keyToken)) {
            Logger.error(EncryptedStrings.decryptString(new byte[] {},
                68), EncryptedStrings.decryptString(new byte[] {}, 63));
            throw new SecBoxCipherException(
                StringDecoder.decode(new byte[] {}, 151), -20);
        }

        byte[] cipherText = pp.getBody();
        if (null == cipherText) {
            Logger.error(
                EncryptedStrings.decryptString(new byte[] {}, 193),
                EncryptedStrings.decryptString(new byte[] {}, 198));
            throw new SecBoxCipherException(EncryptedStrings
                .decryptString(new byte[] {}, 59), -23);
        }
        // The packet is rebuilt from the parsed fields in the same argument order that
        // aesEncryptImpl uses, but only its cipher text and IV feed the decrypt call below.
        EncryptedPacket ep = new EncryptedPacket(keyToken, cqCryptoHeader
            .getKeyVersion(), cqCryptoHeader.getEncryptType(),
            cipherText, pp.getIv(), pp.getEncryptedKey());
        ep.setMagic(pp.getMagic());
        ep.setVersion(pp.getVersion());
        ep.setFlags(pp.getFlags());

        // The AES key is the caller-supplied token, paired with the IV that was carried inside the
        // packet.
        byte[] plain = SecBoxNative.aesDecrypt(ep.getCipherText(), token, ep
            .getIv());

        return plain;
    }

    /**
     * Produces a packet from plaintext: caller-chosen AES key, fresh IV, and the key itself
     * RSA-wrapped for the receiver. Input emptiness is checked by aesEncrypt before this is
     * reached.
     */
    private byte[] aesEncryptImpl(byte[] src, byte[] token)
        throws SecBoxCipherException {
        // A new 16-byte IV for each call; it travels inside the packet, and aesDecryptImpl reads
        // it back through PacketParser.getIv.
        byte[] iv = generateRandom(16);
        byte[] cipherText = SecBoxNative.aesEncrypt(src, token, iv);
        // The raw token is encrypted by the native RSA routine and stored as the packet's
        // encrypted key, next to the AES ciphertext.
        byte[] k = SecBoxNative.rsaEncrypt(token);
        // Arguments follow the constructor order seen in aesDecryptImpl: key token string, key
        // version 1, encrypt type 19, ciphertext, IV, encrypted key.
        EncryptedPacket ep = new EncryptedPacket(StringDecoder.decode(new byte[] {}, 164), 1, 19,cipherText, iv, k);
        return ep.toBytes();
    }

    /**
     * Double-checked creation: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static SecBoxCipher getInstance() {
        if (secBoxCipher == null) {

            synchronized (SecBoxCipher.class) {
                if (secBoxCipher == null) {
                    secBoxCipher = new SecBoxCipher();
                }
            }
        }
        return secBoxCipher;
    }

    public static String getSdkName() {
        return EncryptedStrings.decryptString(new byte[] {}, 95);
    }

    /**
     * Fixed at 1 and independent of any packet field.
     */
    public static int getSdkVersion() {
        return 1;
    }

    /**
     * Encrypts a whole JSON string into a single-entry map whose value is the Base64 text of the
     * packet. Empty json gives -19, an unsupported charset gives -26, and other failures give
     * -1000.
     */
    private Map<String, String> json2SecurityMap(String json, byte[] token)
        throws SecBoxCipherException {
        if (TextUtils.isEmpty(json)) {
            throw new SecBoxCipherException(EncryptedStrings
                .decryptString(new byte[] {}, 54), -19);
        }
        try {
            byte[] cipherBytes = aesEncrypt(json.getBytes(
                StringDecoder.decode(new byte[] {}, 178)), token);
            // A null or empty result from aesEncrypt yields null instead of a map; toSecurityJson
            // logs that case and returns null.
            if ((null == cipherBytes) || (cipherBytes.length == 0)) {
                return null;
            } else {
                Map<String, String> queryMap = new HashMap<String, String>();
                queryMap.put(EncryptedStrings.decryptString(
                    new byte[] {}, 89), Base64.encodeToString(
                    cipherBytes, BASE64_FLAG));
                return queryMap;
            }
        } catch (UnsupportedEncodingException e) {

            Logger.error(StringDecoder.decode(new byte[] {}, 154),
                new StringBuilder().append(StringDecoder
                    .decode(new byte[] {}, 26)).append(e.getMessage())
                    .toString());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {

            Logger.error(StringDecoder.decode(new byte[] {}, 179),
                new StringBuilder().append(StringDecoder
                    .decode(new byte[] {}, 51)).append(e.getMessage())
                    .toString());
            throw e;
        } catch (Throwable e) {

            Logger.error(StringDecoder.decode(new byte[] {}, 247),
                new StringBuilder().append(EncryptedStrings.decryptString(
                    new byte[] {}, 72)).append(e.getMessage())
                    .toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Serializes a string map to a JSON object string. The map must not be null, because only
     * JSONException is caught here.
     */
    private String map2Json(Map<String, String> map, boolean sort) {
        try {
            List<String> keys = new ArrayList<String>(map.keySet());
            if (sort) {
                // Natural String order, so keys "b","a" are written as "a","b"; without sorting
                // the order is whatever the map's key set yields, and toSecurityJson passes false.
                Collections.sort(keys);
            }
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < keys.size(); ++i) {
                String key = keys.get(i);
                String val = map.get(key);
                jsonObject.put(key, val);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            Logger.info(StringDecoder.decode(new byte[] {}, 200),
                new StringBuilder().append(StringDecoder.decode(
                    new byte[] {}, 20)).append(e.getMessage())
                    .toString(), e);
            // On a JSON failure the caller gets an empty string, not an exception.
            return "";

        }
    }

    /**
     * Rejects null or empty input with code -1; the digest text itself comes from Digests.digest.
     */
    private String sha256Impl(byte[] src) throws SecBoxCipherException {
        if (Digests.isEmptyBytes(src)) {
            throw new SecBoxCipherException(
                StringDecoder.decode(new byte[] {}, 37), -1);
        }
        return Digests.digest(src);
    }

    /**
     * Builds a query string from the parameters, encrypts it and returns a single-entry map
     * holding the Base64 packet. A null or empty map gives -19, and an unsupported charset gives
     * -26.
     */
    private Map<String, String> toSecurityMapImpl(
        Map<String, String> params, byte[] token)
        throws SecBoxCipherException {
        if ((params == null) || (params.size() == 0)) {
            throw new SecBoxCipherException(StringDecoder
                .decode(new byte[] {}, 242), -19);
        }
        try {
            String encodeQuery = QueryCodec.buildQuery(params);
            byte[] cipherBytes = aesEncrypt(encodeQuery
                .getBytes(EncryptedStrings.decryptString(
                    new byte[] {}, 68)), token);
            // Here an empty encryption result becomes null, while toSecurityUrlImpl returns an
            // empty string in the same case.
            if ((null == cipherBytes) || (cipherBytes.length == 0)) {
                return null;
            } else {
                Map<String, String> queryMap = new HashMap<String, String>();
                queryMap.put(EncryptedStrings.decryptString(
                    new byte[] {}, 56), Base64.encodeToString(
                    cipherBytes, BASE64_FLAG));
                return queryMap;
            }
        } catch (UnsupportedEncodingException e) {

            Logger.error(StringDecoder.decode(new byte[] {}, 72),
                new StringBuilder().append(EncryptedStrings
                    .decryptString(new byte[] {}, 19)).append(e.getMessage())
                    .toString());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {

            Logger.error(StringDecoder.decode(new byte[] {}, 33),
                new StringBuilder().append(StringDecoder
                    .decode(new byte[] {}, 35)).append(e.getMessage())
                    .toString());
            throw e;
        } catch (Throwable e) {

            Logger.error(StringDecoder.decode(new byte[] {}, 96),
                new StringBuilder().append(StringDecoder
                    .decode(new byte[] {}, 77)).append(e.getMessage())
                    .toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Keeps the part of the URL before the first separator, encrypts the URL's query parameters,
     * and formats both parts into one new URL string.
     */
    private String toSecurityUrlImpl(String url, byte[] token)
        throws SecBoxCipherException {
        if (TextUtils.isEmpty(url)) {
            throw new SecBoxCipherException(EncryptedStrings
                .decryptString(new byte[] {}, 30), -1);
        }
        String ts;
        // ts stays null when the URL lacks the separator, so a URL without one fails below with
        // -19.
        if (!TextUtils.isEmpty(url)
            && url.contains(EncryptedStrings.decryptString(
                new byte[] {}, 16))) {
            // The split limit of 2 stops after the first match, so only the text before the first
            // separator is kept, even when later separators are present.
            ts = url.split(EncryptedStrings.decryptString(
                new byte[] {}, 173), 2)[0];
        } else {
            ts = null;
        }
        if (TextUtils.isEmpty(ts)) {
            throw new SecBoxCipherException(EncryptedStrings
                .decryptString(new byte[] {}, 225), -19);
        }

        // Parsing takes the whole URL; a URL whose query yields no parameters is rejected with -19
        // before anything is encrypted.
        Map<String, String> params = QueryCodec.parseQuery(url);

        if ((params == null) || (params.size() == 0)) {
            throw new SecBoxCipherException(StringDecoder
                .decode(new byte[] {}, 19), -19);
        }

        try {
            String encodeQuery = QueryCodec.buildQuery(params);
            byte[] cipherBytes = aesEncrypt(encodeQuery
                .getBytes(StringDecoder.decode(new byte[] {},
                    58)), token);
            if ((null == cipherBytes) || (cipherBytes.length == 0)) {
                return "";
            } else {
                // The format string receives ts first and the Base64 packet second.
                return String.format(
                    EncryptedStrings.decryptString(
                        new byte[] {}, 91),
                    ts,
                    Base64.encodeToString(cipherBytes,
                        BASE64_FLAG));
            }
        } catch (UnsupportedEncodingException e) {
            Logger.error(StringDecoder.decode(new byte[] {}, 238),
                new StringBuilder().append(EncryptedStrings
                    .decryptString(new byte[] {}, 60)).append(e.getMessage())
                    .toString());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {

            Logger.error(EncryptedStrings.decryptString(
                new byte[] {}, 133), new StringBuilder().append(
                EncryptedStrings.decryptString(new byte[] {},
                    173)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(new byte[] {}, 13),
                new StringBuilder()
                    .append(
                        EncryptedStrings.decryptString(
                            new byte[] {}, 222))
                    .append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Public entry for packet decryption; validation and error codes come from aesDecryptImpl, and
     * only unexpected throwables are remapped to -1000.
     */
    public byte[] aesDecrypt(byte[] src, byte[] token)
        throws SecBoxCipherException {
        try {
            return aesDecryptImpl(src, token);
        } catch (SecBoxCipherException e) {
            Logger.error(StringDecoder.decode(new byte[] {}, 32),
                new StringBuilder().append(StringDecoder
                    .decode(new byte[] {}, 59)).append(e.getMessage())
                    .toString());
            throw e;
        } catch (Throwable e) {
            Logger.error(EncryptedStrings.decryptString(new byte[] {},
                56), new StringBuilder().append(EncryptedStrings
                .decryptString(new byte[] {}, 45)).append(e.getMessage())
                .toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Reverses aesEncryptToString: Base64 decode with BASE64_FLAG, decrypt the packet, then build
     * a String.
     */
    public String aesDecryptFromString(String src, byte[] token)
        throws SecBoxCipherException {
        try {
            byte[] srcBytes = base64URLSafeDecode(src);
            byte[] plainBytes = aesDecrypt(srcBytes, token);
            // new String without a charset uses the platform default, which is UTF-8 on Android,
            // matching the getBytes call in aesEncryptToString.
            return new String(plainBytes);
        } catch (SecBoxCipherException e) {
            Logger.error(EncryptedStrings.decryptString(new byte[] {},
                88), new StringBuilder().append(StringDecoder
                .decode(new byte[] {}, 70)).append(e.getMessage())
                .toString());
            throw e;
        } catch (Throwable e) {
            Logger.error(EncryptedStrings.decryptString(new byte[] {},
                232), new StringBuilder().append(StringDecoder
                .decode(new byte[] {}, 28)).append(e.getMessage())
                .toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Checks for empty input here, so aesEncryptImpl can assume non-empty plaintext and token; a
     * zero-length token fails with -1 before any native call.
     */
    public byte[] aesEncrypt(byte[] src, byte[] token)
        throws SecBoxCipherException {
        if (Digests.isEmptyBytes(src) || Digests.isEmptyBytes(token)) {
            throw new SecBoxCipherException(EncryptedStrings
                .decryptString(new byte[] {}, 86), -1);
        }
        try {
            return aesEncryptImpl(src, token);
        } catch (SecBoxCipherException e) {

            Logger.error(StringDecoder.decode(new byte[] {}, 75),
                new StringBuilder().append(StringDecoder
                    .decode(new byte[] {}, 235)).append(e.getMessage())
                    .toString());
            throw e;
        } catch (Throwable e) {

            Logger.error(StringDecoder.decode(new byte[] {}, 76),
                new StringBuilder().append(EncryptedStrings
                    .decryptString(new byte[] {}, 135)).append(
                    e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * A null src throws NullPointerException at getBytes, which the Throwable branch reports as
     * -1000.
     */
    public String aesEncryptToString(String src, byte[] token)
        throws SecBoxCipherException {
        try {
            byte[] cipherBytes = aesEncrypt(src.getBytes(), token);
            return base64URLSafeEncode(cipherBytes);
        } catch (SecBoxCipherException e) {

            Logger.error(StringDecoder.decode(new byte[] {}, 113),
                new StringBuilder().append(StringDecoder
                    .decode(new byte[] {}, 140)).append(e.getMessage())
                    .toString());
            throw e;
        } catch (Throwable e) {

            Logger.error(EncryptedStrings.decryptString(new byte[] {},
                37), new StringBuilder().append(EncryptedStrings
                .decryptString(new byte[] {}, 246)).append(
                e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Malformed input makes Base64.decode throw IllegalArgumentException, which becomes code -17
     * without the cause attached; null or empty input gives -1.
     */
    public byte[] base64URLSafeDecode(String src)
        throws SecBoxCipherException {
        try {
            if (Digests.isEmptyString(src)) {
                throw new SecBoxCipherException(StringDecoder
                    .decode(new byte[] {}, 158), -1);
            }
            return Base64.decode(src, BASE64_FLAG);
        } catch (SecBoxCipherException e) {
            Logger.error(StringDecoder.decode(new byte[] {}, 103),
                new StringBuilder().append(StringDecoder
                    .decode(new byte[] {}, 96)).append(e.getMessage())
                    .toString());
            throw e;
        } catch (Throwable e) {
            Logger.error(EncryptedStrings.decryptString(new byte[] {},
                21), new StringBuilder().append(
                StringDecoder.decode(new byte[] {}, 31)).append(
                e.getMessage()).toString());
            throw new SecBoxCipherException(EncryptedStrings
                .decryptString(new byte[] {}, 47), -17);
        }
    }

    /**
     * Encodes with the same flags the decoder expects, so its output round-trips through
     * base64URLSafeDecode.
     */
    public String base64URLSafeEncode(byte[] src)
        throws SecBoxCipherException {
        try {
            if (Digests.isEmptyBytes(src)) {
                throw new SecBoxCipherException(EncryptedStrings
                    .decryptString(new byte[] {}, 244), -1);
            }
            return Base64.encodeToString(src, BASE64_FLAG);
        } catch (SecBoxCipherException e) {

            Logger.error(EncryptedStrings.decryptString(new byte[] {},
                4), new StringBuilder().append(StringDecoder
                .decode(new byte[] {}, 250)).append(e.getMessage())
                .toString());
            throw e;
        } catch (Throwable e) {

            Logger.error(EncryptedStrings.decryptString(new byte[] {},
                170),
                new StringBuilder()
                    .append(
                        EncryptedStrings.decryptString(
                            new byte[] {}, 254))
                    .append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Delegates to aesDecryptFromString, so a response must be a Base64 packet in the form
     * aesEncryptToString produces.
     */
    public String decryptResponse(String src, byte[] token)
        throws SecBoxCipherException {
        return aesDecryptFromString(src, token);
    }

    /**
     * Returns 16 random bytes, the same length aesEncryptImpl uses for its IV.
     */
    public byte[] generateAdvRandomKey() throws SecBoxCipherException {
        return generateRandom(16);
    }

    /**
     * Zero or negative lengths are rejected with -2, the length being added to the message. Each
     * call creates its own SecureRandom, so no generator is shared between threads.
     */
    public byte[] generateRandom(int length)
        throws SecBoxCipherException {
        if (length <= 0) {
            throw new SecBoxCipherException(EncryptedStrings
                .decryptString(new byte[] {}, 45)
                + String.valueOf(length), -2);
        }

        SecureRandom random = new SecureRandom();
        byte[] b = new byte[length];
        random.nextBytes(b);
        return b;
    }

    /**
     * Same logging pattern as the other wrappers; empty input is reported by sha256Impl with -1.
     */
    public String sha256(byte[] src) throws SecBoxCipherException {
        try {
            return sha256Impl(src);
        } catch (SecBoxCipherException e) {
            Logger.error(EncryptedStrings.decryptString(new byte[] {},
                206), new StringBuilder().append(StringDecoder
                .decode(new byte[] {}, 137)).append(e.getMessage())
                .toString());
            throw e;
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(new byte[] {}, 135),
                new StringBuilder()
                    .append(
                        EncryptedStrings.decryptString(
                            new byte[] {}, 82))
                    .append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Encrypts the parameters through toSecurityMap, then flattens the resulting map into
     * key/value text and returns its bytes. Empty parameters are rejected with -19 before
     * encryption.
     */
    public byte[] toSecurityBytes(Map<String, String> params,
                                  byte[] token) throws SecBoxCipherException {
        if ((params == null) || (params.size() == 0)) {
            throw new SecBoxCipherException(StringDecoder
                .decode(new byte[] {}, 185), -19);
        }
        try {
            Map<String, String> securityMap = toSecurityMap(params,
                token);
            List<String> keys = new ArrayList<String>(securityMap
                .keySet());
            StringBuilder builder = new StringBuilder();
            // The last entry gets only the key/value separator, and earlier entries also get a
            // trailing pair separator. With two entries k1 and k2 this gives k1, sep, v1, pairSep,
            // k2, sep, v2, in the map's key iteration order.
            for (int i = 0; i < keys.size(); ++i) {
                String key = keys.get(i);
                String val = securityMap.get(key);
                if (i == keys.size() - 1) {
                    builder
                        .append(key)
                        .append(
                            EncryptedStrings.decryptString(
                                new byte[] {}, 36)).append(
                        val);
                } else {
                    builder
                        .append(key)
                        .append(
                            EncryptedStrings.decryptString(
                                new byte[] {}, 231))
                        .append(val)
                        .append(
                            EncryptedStrings.decryptString(
                                new byte[] {}, 133));
                }
            }
            // getBytes without a charset uses the platform default, UTF-8 on Android.
            return builder.toString().getBytes();
        } catch (SecBoxCipherException e) {

            Logger.error(StringDecoder.decode(new byte[] {}, 62),
                new StringBuilder().append(EncryptedStrings
                    .decryptString(new byte[] {}, 101)).append(e.getMessage())
                    .toString());
            throw e;
        } catch (Throwable e) {
            Logger.error(EncryptedStrings.decryptString(new byte[] {},
                239), new StringBuilder().append(StringDecoder
                .decode(new byte[] {}, 251)).append(e.getMessage())
                .toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Returns the encrypted JSON as a one-field JSON object string in unsorted key order. A null
     * map from json2SecurityMap is logged and becomes a null result rather than an exception.
     */
    public String toSecurityJson(String jsonString, byte[] token)
        throws SecBoxCipherException {
        Map<String, String> map = json2SecurityMap(jsonString, token);
        if (map != null) {
            return map2Json(map, false);
        } else {
            Logger.error(EncryptedStrings.decryptString(new byte[] {},
                145), EncryptedStrings.decryptString(new byte[] {},
                101));
            return null;
        }
    }

    /**
     * Delegates to toSecurityMapImpl; the same validation and error codes apply.
     */
    public Map<String, String> toSecurityMap(Map<String, String> params,
                                             byte[] token) throws SecBoxCipherException {
        return toSecurityMapImpl(params, token);
    }

    /**
     * Delegates to toSecurityUrlImpl; the same validation and error codes apply.
     */
    public String toSecurityUrl(String url, byte[] token)
        throws SecBoxCipherException {
        return toSecurityUrlImpl(url, token);
    }
}
