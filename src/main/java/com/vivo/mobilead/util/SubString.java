/*
 * Measures and truncates strings by a width unit in which some characters count as a whole unit
 * and others as half.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import app.display.cutout.util.EncryptedStrings;

/**
 * 字符串截取工具类
 */
public class SubString {

    private static final String ENCODE = null;

    /**
     * 截取指定长度字符串
     *
     * @param str    原字符串
     * @param length 截取长度，小于1时返回空串
     * @return 截取后的字符串
     */
    public static String getSubString(String str, int length) {
        // Returns the input unchanged when the limit exceeds its measured width, and otherwise
        // keeps characters until the limit is reached. Empty input or a limit below 1 gives an
        // empty string, and any exception falls back to a plain cut to the first length chars.
        try {
            if (!TextUtils.isEmpty(str) && length >= 1) {
                if (length > length(str)) {//字符串长度小于截取长度
                    return str;//返回本身
                } else {
                    StringBuffer sb = new StringBuffer();
                    double sumLen = 0;
                    char[] cstr = str.toCharArray();
                    for (char val : cstr) {//遍历字符数组
                        // A char whose encoded form is exactly 3 bytes adds 1, and any other char
                        // adds 0.5. With limit 1 and two half-unit chars, the first makes 0.5 and
                        // is kept; the second reaches 1.0, is appended and ends the loop. A
                        // whole-unit char that would push the sum past the limit is dropped.
                        sumLen += String.valueOf(val).getBytes(EncryptedStrings.decryptString(new byte[]{}, 20)).length == 3 ? 1 : 0.5;
                        if (sumLen > length) {
                            return sb.toString();
                        } else {
                            sb.append(val);
                            if (sumLen == length) {
                                return sb.toString();
                            }
                        }
                    }
                    return sb.toString();
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return str.length() > length ? str.substring(0, length) : str;
        }
    }

    /**
     * 判断是否是ASCII字符
     *
     * @param val 字符
     * @return true--ASCII字符
     * false--汉字或其他
     */
    private static boolean isLetter(char val) {
        int num = val / 128;
        if (num == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Chars below code 128 count 0.5 and all others count 1, and then the total is rounded up, so
     * "abc" makes 1.5 and is reported as 2.
     */
    public static double length(final String value) {
        double length = 0d;
        if (value == null) {
            return length;
        }
        char[] c = value.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (isLetter(c[i])) {
                length += 0.5d;
            } else {
                length += 1d;
            }
        }

        return Math.ceil(length);
    }
}
