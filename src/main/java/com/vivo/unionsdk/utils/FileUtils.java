/*
 * File and stream helpers that do not throw to the caller. Copying reports success as a boolean,
 * digest returns "" on any failure, and close errors are swallowed. Helpers and UrlHelpers also
 * use hex for their digest text.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileUtils {
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Copies the stream into the file; closeInput: also close the stream when done. */
    public static boolean copyToFile(InputStream in, File file, boolean closeInput) {
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            // A bare file name has no parent, so no directory is created.
            if (parent != null) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            LOG.e(FileUtils.class.getSimpleName(), String.valueOf(e), e);
            return false;
        } finally {
            // The output stream is always closed, but the input stream only when closeInput is
            // set, so a caller can keep ownership of its stream.
            closeQuietly(out);
            if (closeInput) {
                closeQuietly(in);
            }
        }
    }

    /** Deletes a file, or a directory with all it holds. */
    public static void delete(File file) {
        if (file == null) {
            return;
        }
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion. Children are deleted first because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Lower-case hex digest of the file's bytes, or "" when it cannot be read or the algorithm is unknown. */
    public static String digest(File file, String algorithm) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Writes two characters per byte, high nibble first; for example, 0xA5 gives "a5".
            // Masking with 0xF drops the sign extension of negative bytes.
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}
