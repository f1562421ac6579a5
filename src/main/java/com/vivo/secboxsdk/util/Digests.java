/*
 * Static helpers for uppercase hex digests of files and byte arrays, null-or-empty checks, and a
 * parser that splits the class loader's toString text into path entries. fileDigest and digest
 * both obtain a MessageDigest by an algorithm name from StringDecoder.decryptString and hand the
 * raw bytes to toHex. On an Exception they log through Logger and return an empty string instead
 * of throwing. fileDigest also returns an empty string for anything that is not a regular file.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.text.StringDecoder;

public class Digests {
    public static String[] getClassLoaderPaths() {
        String[] result = null;
        ClassLoader localClassLoader = Digests.class.getClassLoader();
        // Returns null when there is no class loader, and also when the marker text is absent from
        // its description.
        if (localClassLoader == null)
            return null;
        String loaderDescription = localClassLoader.toString();
        int index = loaderDescription.indexOf(EncryptedStrings.decryptString(new byte[]{}, 182));
        if (index != -1) {
            // Keeps everything from the marker onward, removes one literal pattern with replace
            // and one regular expression with replaceAll, then splits the remainder into entries.
            String paths = loaderDescription.substring(index);
            paths = paths.replace(EncryptedStrings.decryptString(new byte[]{}, 169), "");
            paths = paths.replaceAll(StringDecoder.decryptString(new byte[]{}, 133), "");
            result = paths.split(EncryptedStrings.decryptString(new byte[]{}, 203));
        }
        return result;
    }

    public static boolean isEmptyBytes(byte[] source) {
        // Short-circuit order makes this null-safe; the length check runs only for a non-null
        // array.
        return null == source || source.length == 0;
    }

    private static String toHex(byte[] bytes) {
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Integer.toHexString drops leading zeros, so byte 0x0A gives "a" and triggers the
            // prefix, while 0xFF gives "ff" and does not.
            if (hv.length() == 1) {
                hex.append(EncryptedStrings.decryptString(new byte[]{}, 66));
            }
            hex.append(hv);
        }
        // Uppercasing is applied once to the whole accumulated string rather than per byte.
        return hex.toString().toUpperCase();
    }

    public static String fileDigest(File file) {
        if (!file.isFile()) {
            return "";
        }
        MessageDigest messageDigest;
        FileInputStream in = null;
        int len = 0;
        // 20 KB buffer; the file is fed to the digest in chunks, so it is never held in memory at
        // once.
        byte[] buffer = new byte[1024 * 20];
        try {
            try {
                messageDigest = MessageDigest.getInstance(StringDecoder.decryptString(new byte[]{}, 160));
                in = new FileInputStream(file);
                // read returns -1 only at end of stream; each chunk updates the digest with
                // exactly len bytes, so a short final read is handled.
                while ((len = in.read(buffer)) != -1) {
                    messageDigest.update(buffer, 0, len);
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decryptString(new byte[]{}, 148), StringDecoder.decryptString(new byte[]{}, 186) + e.getMessage(), e);
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e1) {
                        Logger.error(StringDecoder.decryptString(new byte[]{}, 86), EncryptedStrings.decryptString(new byte[]{}, 166) + e1.getMessage(), e1);
                    }
                }
                // Any Exception, such as an unknown algorithm, a missing file or a read error,
                // closes the stream if it was opened and yields "".
                return "";
            }
        } catch (Throwable t) {
            // close the stream before passing the failure on
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.error(EncryptedStrings.decryptString(new byte[]{}, 195), StringDecoder.decryptString(new byte[]{}, 13) + e.getMessage(), e);
                }
            }
            // Reached only by Throwables that escape the inner handler, such as Errors, which are
            // rethrown after the close above.
            throw t;
        }
        try {
            // Normal path: a failure to close is only logged, and the computed digest is still
            // returned.
            in.close();
        } catch (IOException e) {
            Logger.error(EncryptedStrings.decryptString(new byte[]{}, 60), StringDecoder.decryptString(new byte[]{}, 200) + e.getMessage(), e);
        }

        return toHex(messageDigest.digest());
    }

    public static String digest(byte[] bytes) {
        String hash = "";
        MessageDigest messageDigest;
        try {
            // Any failure, including a null array passed to update, is caught by one of the two
            // handlers and leaves hash as "".
            messageDigest = MessageDigest.getInstance(StringDecoder.decryptString(new byte[]{}, 246));
            messageDigest.update(bytes);
            byte[] digestBytes = messageDigest.digest();
            hash = toHex(digestBytes);
        } catch (NoSuchAlgorithmException e) {
            Logger.error(StringDecoder.decryptString(new byte[]{}, 111), EncryptedStrings.decryptString(new byte[]{}, 138) + e.getMessage(), e);
        } catch (Exception e) {
            Logger.error(EncryptedStrings.decryptString(new byte[]{}, 159), EncryptedStrings.decryptString(new byte[]{}, 242) + e.getMessage(), e);
        }
        return hash;
    }

    public static boolean isEmptyString(String source) {
        return null == source || source.length() == 0;
    }
}
