/*
 * String helpers: null and empty checks, a time-plus-random identifier, and a text encoding in
 * which bytes are bit-inverted and written as hex. decode parses hex pairs into bytes with
 * hexToBytes and then flips their bits with invertBytes, while encodeInverted runs the same two
 * steps in the opposite order on a string's own bytes. Several format and padding strings are
 * produced by the decoder classes at run time.
 */
package com.vivo.mobilead.antifraud.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public final class StringUtils
{
    public static String createUniqueId() {
        // Formats the current epoch milliseconds and a random number from 0 to 99999 with a fixed
        // locale, so the output does not follow the device's default locale.
        return String.format(Locale.CHINA, EncryptedStrings.decryptString(new byte[0], 37), System.currentTimeMillis(), new Random().nextInt(100000));
    }
    
    private static String randomLetters(final int size) {
        final char[] array = new char[size];
        final Random random = new Random();
        for (int i = 0; i < size; ++i) {
            // 97 is 'a', so each char is a lowercase letter from a to z.
            array[i] = (char)(random.nextInt(26) + 97);
        }
        return new String(array);
    }
    
    private static String bytesToHex(final byte[] bytes) {
        final StringBuilder sb = new StringBuilder(bytes.length << 1);
        for (final byte b : bytes) {
            int value = b;
            // Maps a negative byte to its unsigned value in one pass; -1 becomes 255, which is
            // written as ff.
            while (value < 0) {
                value += 256;
            }
            // Values under 16 print as a single hex digit, so a decoded string is added in front
            // of them.
            if (value < 16) {
                sb.append(StringDecoder.decode(new byte[] { 127 }, 79));
            }
            sb.append(Integer.toString(value, 16));
        }
        return sb.toString();
    }
    
    private static String encodeInverted(final String str) {
        // Uses the platform default charset; decode builds text back with the same default, so
        // both sides must run under the same charset.
        final byte[] bytes = invertBytes(str.getBytes());
        final StringBuilder sb = new StringBuilder(bytes.length << 1);
        for (final byte b : bytes) {
            int value = b;
            while (value < 0) {
                value += 256;
            }
            if (value < 16) {
                sb.append(EncryptedStrings.decryptString(new byte[0], 208));
            }
            sb.append(Integer.toString(value, 16));
        }
        return sb.toString();
    }
    
    // Parses hex text and flips every bit of the resulting bytes.
    public static String decode(final String str) {
        // For the input "9e", the byte 0x9e flips to 0x61, giving "a".
        return new String(invertBytes(hexToBytes(str)));
    }
    
    public static String normalize(final String str) {
        return decode(str);
    }
    
    private static byte[] invertBytes(final byte[] bytes) {
        final byte[] invertedBytes = new byte[bytes.length];
        for (int i = 0; i < bytes.length; ++i) {
            // The ~ operator flips all eight bits, so applying it twice returns the original byte.
            invertedBytes[i] = (byte)(~bytes[i]);
        }
        return invertedBytes;
    }
    
    public static boolean isEmpty(final String str) {
        return str == null || str.isEmpty();
    }
    
    private static boolean isBlank(final String str) {
        // trimToNull returns null only for null input, so null, "" and whitespace-only strings all
        // count as blank.
        return isEmpty(trimToNull(str));
    }
    
    public static boolean isNotEmpty(final String str) {
        return !isEmpty(str);
    }
    
    private static boolean isNotBlank(final String str) {
        return !isEmpty(trimToNull(str));
    }
    
    private static String trimToNull(final String str) {
        if (str == null) {
            return null;
        }
        return str.trim();
    }
    
    private static String nullToEmpty(final String str) {
        return (str == null) ? "" : str;
    }
    
    public static boolean equals(final String a, final String b) {
        return TextUtils.equals(a, b);
    }
    
    private static byte[] hexToBytes(final String s) {
        final byte[] b = s.getBytes();
        final int sz = b.length;
        final byte[] dest = new byte[sz / 2];
        // Reads two characters per byte; odd-length input makes the final new String(b, i, 2)
        // throw, and a non-hex pair throws NumberFormatException.
        for (int i = 0; i < sz; i += 2) {
            final String byteValue = new String(b, i, 2);
            // Integer.parseInt yields 0 to 255 and the cast wraps values above 127, so "ff"
            // becomes -1.
            dest[i / 2] = (byte)Integer.parseInt(byteValue, 16);
        }
        return dest;
    }
}
