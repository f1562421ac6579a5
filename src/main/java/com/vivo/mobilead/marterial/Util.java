/*
 * Shared charset constants and I/O helpers: quiet closing, recursive emptying of a directory, and
 * reading a Reader into a String. The Charset constants are resolved when the class loads, so an
 * unsupported name would make class initialization fail.
 */
package com.vivo.mobilead.marterial;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;

import app.display.cutout.util.EncryptedStrings;
import guard.guard.guard.strings.strings.StringDecoder;

public final class Util {
    public static final Charset US_ASCII = Charset.forName(StringDecoder.decode(new byte[]{}, 157));
    public static final Charset UTF_8 = Charset.forName(EncryptedStrings.decryptString(new byte[]{}, 32));

    private Util() {
    }

    /**
     * Runtime exceptions from close are rethrown; only checked exceptions are swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
            }

        }
    }

    /**
     * Empties dir but leaves dir itself in place. Throws when listFiles returns null, meaning dir
     * is not a directory or cannot be read. It stops at the first file that cannot be deleted,
     * leaving later entries in place.
     */
    public static void deleteContents(File dir) throws IOException {
        File[] files;
        if ((files = dir.listFiles()) == null) {
            throw new IOException(EncryptedStrings.decryptString(new byte[]{}, 242) + dir);
        } else {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteContents(file);
                }

                if (!file.delete()) {
                    throw new IOException(EncryptedStrings.decryptString(new byte[]{}, 203) + file);
                }
            }

        }
    }

    /**
     * Reads in 1024-char chunks until read returns -1, and always closes the reader, even when
     * reading throws. An empty reader gives an empty string.
     */
    public static String readFully(Reader reader) throws IOException {
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[1024];

            int read;
            while((read = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, read);
            }

            String result = writer.toString();
            return result;
        } finally {
            reader.close();
        }
    }
}
