/*
 * Fingerprints a native library file that ships with the app. getNativeLibraryDirectories parses
 * the class loader's toString text into directory paths, and findSoFile takes the first of them
 * that contains the named file. getSoHash and getSoLength then report that file's digest as
 * uppercase hex, or its size. Both public methods catch every Throwable, returning "" or -1 when
 * the file can't be found or read, and each call searches for the file again.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.text.StringDecoder;

public class SecBoxCipherHelper {

    private SecBoxCipherHelper() {
    }

    /**
     * byte 转 hex
     */
    private static String byte2Hex(byte[] byteArray) {
        // Each byte is masked to 0..255 before hex formatting: byte -1 becomes 255, giving "ff",
        // which is uppercased to "FF" at the end. One-digit values get a fixed string appended
        // first. A null or empty array gives "".
        if (byteArray != null && byteArray.length > 0) {
            StringBuffer hexStringBuffer = new StringBuffer();
            int length = byteArray.length;

            for (int i = 0; i < length; ++i) {
                int intValue = byteArray[i] & 255;
                String hex = Integer.toHexString(intValue);
                if (hex.length() == 1) {
                    hexStringBuffer.append(StringDecoder.decodeString(new byte[]{}, 184));
                }

                hexStringBuffer.append(hex);
            }

            return hexStringBuffer.toString().toUpperCase();
        } else {
            return "";
        }
    }

    /**
     * 在当前 ClassLoader 的 native 库目录下寻找 so 文件
     *
     * @return 找到的文件，未找到时为 null
     */
    private static File findSoFile() {
        // Keeps the first match in the order the directories were parsed. Any error raised while
        // parsing or checking files is swallowed, leaving null.
        File target = null;

        try {
            String[] targetFolders = getNativeLibraryDirectories();
            if (targetFolders != null) {
                String[] folders = targetFolders;
                int folderCount = targetFolders.length;

                // 遍历文件夹进行查找目标文件
                for (int folderIndex = 0; folderIndex < folderCount; ++folderIndex) {
                    String folder = folders[folderIndex];
                    if (!TextUtils.isEmpty(folder)) {
                        File directory = new File(folder.trim(), EncryptedStrings.decryptString(new byte[]{}, 211));
                        if (directory.exists()) {
                            target = directory;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        return target;
    }

    /**
     * Streams the file through the digest in 20480-byte chunks, so a large file is never held
     * whole in memory. A null file or a non-file gives "", and so does any exception, including an
     * unknown algorithm name. The stream is closed at end of file and again in finally, where
     * errors are ignored.
     */
    private static String getFileHash(File targetFile) {
        if (targetFile != null && targetFile.isFile()) {
            FileInputStream inputStream = null;

            String hash;
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decodeString(new byte[]{}, 37));
                byte[] buf = new byte[20480];
                inputStream = new FileInputStream(targetFile);

                while (true) {
                    int len = inputStream.read(buf);
                    if (len == -1) {
                        try {
                            inputStream.close();
                        } catch (Exception ignored) {
                        }

                        hash = byte2Hex(messageDigest.digest());
                        break;
                    }

                    messageDigest.update(buf, 0, len);
                }
            } catch (Exception e) {
                hash = "";
                return hash;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                    }
                }

            }

            return hash;
        } else {
            return "";
        }
    }

    /**
     * 从当前 ClassLoader 的描述中解析 native 库所在的文件夹。
     *
     * @return 文件夹数组，返回为 null 则说明当前 ClassLoader 不受支持
     */
    private static String[] getNativeLibraryDirectories() {
        // Depends on the layout of the loader's toString output. From the marker onward, two
        // patterns are stripped and the rest is split into paths. A null loader or a missing
        // marker gives null, and then no file is searched.
        ClassLoader classLoader = SecBoxCipherHelper.class.getClassLoader();
        if (classLoader == null) {
            return null;
        } else {
            String clStr = classLoader.toString();
            int index = clStr.indexOf(EncryptedStrings.decryptString(new byte[]{}, 125));
            if (index != -1) {
                clStr = clStr.substring(index);
                clStr = clStr.replace(EncryptedStrings.decryptString(new byte[]{}, 4), "");
                clStr = clStr.replaceAll(EncryptedStrings.decryptString(new byte[]{}, 110), "");
                return clStr.split(EncryptedStrings.decryptString(new byte[]{}, 83));
            } else {
                return null;
            }
        }
    }

    /**
     * 获取 So 文件的 Hash
     *
     * @return So Hash，未找到时为空字符串
     */
    public static String getSoHash() {
        try {
            File file = findSoFile();
            return file != null ? getFileHash(file) : "";
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 获取 So 文件大小，单位为 Byte
     *
     * @return So 文件大小，未找到时为 -1
     */
    public static long getSoLength() {
        try {
            File file = findSoFile();
            // -1 marks "not found", keeping it apart from a file that exists but is 0 bytes long.
            return file != null ? file.length() : -1L;
        } catch (Throwable e) {
            return -1L;
        }
    }

}
