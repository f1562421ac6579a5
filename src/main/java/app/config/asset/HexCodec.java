/*
 * Converts bytes to and from standard Base64 text with '=' padding. A static initializer fills a
 * 128-entry decode table and a 64-entry encode table once, and encode, decode and isBase64Char all
 * share them. encode packs each 3-byte group into four 6-bit indices and pads a 1- or 2-byte tail.
 * decode strips whitespace in place, requires a multiple of four characters, decodes every quartet
 * but the last, then treats the last as unpadded, '=' or '==', returning null on any invalid
 * character or nonzero leftover bits.
 */
package app.config.asset;

/**
 * Base64 编/解码：byte[] <-> String
 */
public final class HexCodec {

    private static final char PAD = '=';
    /**
     * Indexed by ASCII code: each Base64 alphabet char maps to its 6-bit value and every other
     * code to -1.
     */
    public static final byte[] decodeTable = new byte[128];
    public static final char[] encodeTable = new char[64];


    static {

        // Every entry starts at -1, so only the characters assigned below count as valid.
        for (int i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = -1;
        }

        // 'A'..'Z' map to 0..25, 'a'..'z' to 26..51 and '0'..'9' to 52..61.
        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 26 + 26);
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }

        for (int i = 26, j = 0; i <= 51; i++, j++) {
            encodeTable[i] = (char) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            encodeTable[i] = (char) ('0' + j);
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';

    }

    public static boolean isBase64Char(char ch) {
        // Chars at or above 0x80 would index past the 128-entry table, so they are rejected before
        // the lookup.
        if (ch >= 0x80) {
            return false;
        }

        return decodeTable[ch] != -1;
    }

    public static String encode(byte[] input) {
        if (input == null) {
            return null;
        }

        int bitsLength = input.length * 8;
        if (bitsLength == 0) {
            return "";
        }

        // Tail size: a length mod 3 of 0 gives 3 (no tail), 1 gives 2 and 2 gives 1; e.g. 5 bytes
        // = 40 bits, 40 % 24 = 16, 16 / 8 = 2, 3 - 2 = 1, so one '=' is written.
        int paddingCount = 3 - (bitsLength % 24) / 8;
        // chunksCount counts full 3-byte groups; the result holds 4 chars per group plus 4 more
        // when a tail exists, e.g. 5 bytes give 8 chars.
        int chunksCount = bitsLength / 24;

        // 如果是3的倍数直接编码，否则使用padding方式 补齐
        char[] result = new char[(paddingCount == 3 ? chunksCount : chunksCount + 1) * 4];

        for (int i = 0, chunkIdx = 0, resultIdx = 0; chunkIdx < chunksCount; chunkIdx++) {
            byte s1 = input[i++];
            byte s2 = input[i++];
            byte s3 = input[i++];

            byte s4 = (byte) (s2 & 0x0F);
            byte s5 = (byte) (s1 & 0x03);

            // Java's >> sign-extends negative bytes, and the XOR clears the copied sign bits so
            // each value stays in 0..63; e.g. s1 = (byte)0xFF: s1 >> 2 = -1, and 0xC0 ^ -1 cast to
            // byte is 0x3F = 63.
            byte b1 = (byte) ((s1 & 0x80) == 0 ? s1 >> 2 : 0xC0 ^ (s1 >> 2));
            byte b2 = (byte) ((s2 & 0x80) == 0 ? s2 >> 4 : 0xF0 ^ (s2 >> 4));
            byte b3 = (byte) ((s3 & 0x80) == 0 ? s3 >> 6 : 0xFC ^ (s3 >> 6));

            byte b4 = (byte) (s3 & 0x3F);

            result[resultIdx++] = encodeTable[b1];
            // The second char joins the low 2 bits of s1 with the high 4 of s2, the third joins
            // the low 4 of s2 with the high 2 of s3, and the fourth is the low 6 bits of s3.
            result[resultIdx++] = encodeTable[(s5 << 4) | b2];
            result[resultIdx++] = encodeTable[(s4 << 2) | b3];
            result[resultIdx++] = encodeTable[b4];
        }

        // 是否需要补齐
        if (paddingCount == 2) {
            // One leftover byte yields two chars (its top 6 bits, then its low 2 bits shifted up),
            // followed by '=='.
            byte s1 = input[input.length - 1];
            byte s5 = (byte) (s1 & 0x03);

            byte b1 = (byte) ((s1 & 0x80) == 0 ? s1 >> 2 : 0xC0 ^ (s1 >> 2));

            int resultIdx = result.length - 4;
            result[resultIdx++] = encodeTable[b1];
            result[resultIdx++] = encodeTable[s5 << 4];
            result[resultIdx++] = PAD;
            result[resultIdx] = PAD;

        } else if (paddingCount == 1) {
            // Two leftover bytes yield three chars from their 16 bits plus two zero filler bits,
            // followed by one '='.
            byte s1 = input[input.length - 2];
            byte s2 = input[input.length - 1];
            byte s4 = (byte) (s2 & 0x0F);
            byte s5 = (byte) (s1 & 0x03);

            byte b1 = (byte) ((s1 & 0x80) == 0 ? s1 >> 2 : 0xC0 ^ (s1 >> 2));
            byte b2 = (byte) ((s2 & 0x80) == 0 ? s2 >> 4 : 0xF0 ^ (s2 >> 4));

            int resultIdx = result.length - 4;
            result[resultIdx++] = encodeTable[b1];
            result[resultIdx++] = encodeTable[(s5 << 4) | b2];
            result[resultIdx++] = encodeTable[(s4 << 2)];
            result[resultIdx] = PAD;
        }

        return new String(result);
    }

    /**
     * 解码 Base64 字符串（忽略空白字符）；格式非法时返回 null。
     */
    public static byte[] decode(String base64) {
        if (base64 == null) {
            return null;
        }

        char[] chars = base64.toCharArray();

        // removeWhitespace compacts chars in place, so only the first len entries matter from here
        // on.
        int len = removeWhitespace(chars);
        // The length after whitespace removal must be a multiple of four; e.g. "QQ=" has 3 chars
        // and gives null.
        if (len % 4 != 0) {
            return null;
        }

        int words = len / 4;
        // Empty or all-whitespace input decodes to an empty array.
        if (words == 0) {
            return new byte[0];
        }

        // tmp is sized as if every quartet were full; padded endings copy into a shorter array
        // instead.
        byte[] tmp = new byte[words * 3];

        int word = 0, processedPos = 0, resPos = 0;
        // Every quartet before the last must be four alphabet chars, so an '=' here makes the
        // whole input invalid.
        while (word < words - 1) {// words-1组完整分组
            char char1 = chars[processedPos++], char2 = chars[processedPos++], char3 = chars[processedPos++], char4 = chars[processedPos++];
            if (!isBase64Char(char1) || !isBase64Char(char2) || !isBase64Char(char3) || !isBase64Char(char4)) {
                return null;
            }

            byte byte1 = decodeTable[char1], byte2 = decodeTable[char2], byte3 = decodeTable[char3], byte4 = decodeTable[char4];

            // Table values are 0..63, so no sign bits leak in; the three bytes come from 6+2, 4+4
            // and 2+6 bits, and the cast drops bits shifted above the byte.
            tmp[resPos++] = (byte) ((byte1 << 2) | (byte2 >> 4));
            tmp[resPos++] = (byte) (((byte2 & 0xF) << 4) | ((byte3 >> 2) & 0xF));
            tmp[resPos++] = (byte) ((byte3 << 6) | (byte4));
            word++;
        }

        // 最后一组
        char char1 = chars[processedPos++];
        if (!isBase64Char(char1)) {
            return null;
        }

        byte byte1;
        char char2 = chars[processedPos++];
        if (!isBase64Char(char2)) {
            return null;
        }

        byte1 = decodeTable[char1];
        byte byte2 = decodeTable[char2];

        char char3 = chars[processedPos++], char4 = chars[processedPos++];
        // Four alphabet chars give a full 3 bytes, and tmp is returned at its full size.
        if (isBase64Char(char3) && isBase64Char(char4)) {// 无填充
            byte byte3 = decodeTable[char3], byte4 = decodeTable[char4];

            tmp[resPos++] = (byte) ((byte1 << 2) | (byte2 >> 4));
            tmp[resPos++] = (byte) (((byte2 & 0xF) << 4) | ((byte3 >> 2) & 0xF));
            tmp[resPos] = (byte) (byte4 | (byte3 << 6));
            return tmp;
        }

        // An '==' ending carries one byte in 12 bits, so the low 4 bits of the second char must be
        // zero; e.g. "QQ==": 'Q' is 16, 16 << 2 | 16 >> 4 = 65, giving the single byte 0x41.
        if (isPadding(char3) && isPadding(char4)) {// char1,char2 + ==
            if ((byte2 & 0xF) != 0) {
                return null; // 低4位必须为0
            }

            int twoBytesIdx = words - 1;
            // Three bytes for each earlier quartet plus the one byte from this ending.
            byte[] reaelBytes = new byte[twoBytesIdx * 3 + 1];
            int i = 0;
            for (; i < reaelBytes.length - 1; i++) {
                reaelBytes[i] = tmp[i];
            }

            reaelBytes[i] = (byte) (byte1 << 2 | byte2 >> 4);
            return reaelBytes;
        } else if (!isPadding(char3)//
                && isPadding(char4)) {
            // An ending of one char and '=' carries two bytes in 18 bits, so the low 2 bits of the
            // third char must be zero.
            byte byte3 = decodeTable[char3];

            // Check empty bits
            if ((byte3 & 0x3) != 0) {
                return null;
            }

            int twoBytesIdx = words - 1;
            byte[] fullBytes = new byte[twoBytesIdx * 3 + 2];

            int i;
            for (i = 0; i < fullBytes.length - 2; i++) {
                fullBytes[i] = tmp[i];
            }

            fullBytes[i] = (byte) (byte1 << 2 | byte2 >> 4);
            fullBytes[i + 1] = (byte) ((byte2 & 0xF) << 4 | byte3 >> 2 & 0xF);
            return fullBytes;
        }

        // Any other ending, such as '=' followed by an alphabet char, is invalid.
        return null;
    }

    /**
     * Removes whitespace from the char array in place and returns the remaining length.
     */
    public static int removeWhitespace(char[] chars) {
        if (chars == null) {
            return 0;
        }

        // Kept chars are shifted left over removed ones; entries past the returned length keep
        // their old values.
        int lastPos = 0;
        for (int i = 0, len = chars.length; i < len; i++) {
            if (!isWhitespace(chars[i])) {
                chars[lastPos++] = chars[i];
            }
        }

        return lastPos;
    }

    public static boolean isWhitespace(char c) {
        // Only space, CR, LF and tab count; any other whitespace character makes decode return
        // null.
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    public static boolean isPadding(char ch) {
        return ch == PAD;
    }
}
