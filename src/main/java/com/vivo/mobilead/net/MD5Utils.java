/*
 * Hashes a string's bytes with a MessageDigest and renders the digest as a lowercase hex string,
 * two characters per digest byte.
 */
package com.vivo.mobilead.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.display.cutout.util.EncryptedStrings;

public class MD5Utils {

    public final static String MD5(String s) throws NoSuchAlgorithmException {

        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        try {
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently on devices with different defaults; a null s fails here with
            // NullPointerException.
            byte[] strTemp = s.getBytes();

            MessageDigest mdTemp = MessageDigest.getInstance(EncryptedStrings.decryptString(new byte[]{
                    73, 109, 90, 84, 10
            }, 111));
            mdTemp.update(strTemp);

            byte[] md = mdTemp.digest();
            int j = md.length;

            //每个字节用 16 进制表示的话，使用两个字符
            char[] str = new char[j * 2];

            //表示转换结果中对应的字符位置
            int k = 0;

            //从第一个字节开始，对摘要的每一个字节转换成 16 进制字符的转换
            for (int i = 0; i < j; i++) {
                // Example: byte 0xCA (-54) becomes the int 0xFFFFFFCA, and >>> 4 gives 0x0FFFFFFC,
                // so the & 0xf is what keeps the index at 12 ('C'); the low nibble gives 10 ('A'),
                // and the pair is lowercased to "ca".
                byte byte0 = md[i];

                //取字节中高 4 位的数字转换
                //无符号右移运算符>>>,它总是在左边补0
                //0x代表他后面的是十六进制的数字. 0xf转换成二进制是：1111
                // & 与运算,两边同是1才是1,其余为零. 1100 1010 & 1111=1010
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];

                //取字节中低 4 位的数字转换
                str[k++] = hexDigits[byte0 & 0xf];
            }

            //返回小写的十六进制字符串
            return new String(str).toLowerCase();
        } catch (Exception e) {
            // Rethrows unchanged, so a NoSuchAlgorithmException from getInstance reaches the
            // caller as declared.
            throw e;
        }

    }


}
