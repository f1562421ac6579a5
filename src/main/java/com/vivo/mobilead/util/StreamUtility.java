/*
 * Byte and text I/O helpers for copying a stream, reading a file or stream to the end, and
 * overwriting a file. The reading methods close their stream through closeQuietly in a finally
 * block, so cleanup still runs when a read throws. The String variants convert with the platform
 * default charset and delegate to the byte-array methods. copyStream wraps both streams as NIO
 * channels and hands them to fastChannelCopy.
 */
package com.vivo.mobilead.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class StreamUtility {

    /**
     * Closes each non-null resource in order and swallows any exception, so one failing close
     * never stops the rest; a null array does nothing.
     */
    public static void closeQuietly(final Closeable... resources) {
        if (resources == null) {
            return;
        }
        for (final Closeable resource : resources) {
            if (resource != null) {
                try {
                    resource.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Neither stream is closed here, so the caller still owns both and must close them.
     */
    public static void copyStream(final InputStream input, final OutputStream output)
            throws IOException {
        // 使用 ReadableByteChannel 通道加快流转化的效率
        fastChannelCopy(Channels.newChannel(input), Channels.newChannel(output));
    }

    /**
     * Nio 提高性能
     *
     * @param src  读通道
     * @param dest 写通道
     * @throws IOException
     */
    public static void fastChannelCopy(ReadableByteChannel src, WritableByteChannel dest) throws IOException {
        // One direct 16 KB buffer is reused for every pass. After a read, flip exposes the filled
        // bytes and write may take only part of them. compact then moves the unwritten rest to the
        // front, so the next read appends after it instead of overwriting it.
        ByteBuffer buffer = ByteBuffer.allocateDirect(16 * 1024);
        while (src.read(buffer) != -1) {
            ((Buffer) buffer).flip();

            dest.write(buffer);

            buffer.compact();

        }


        ((Buffer) buffer).flip();

        // At end of input the buffer can still hold bytes left by a partial write. The flip above
        // and this loop drain them; without it the tail of the data would be lost.
        while (buffer.hasRemaining()) {
            dest.write(buffer);

        }


    }

    /**
     * reads the entire contents of a {@link File} into a raw byte array, and
     * returns it as a String.
     */
    public static String readFile(final File file) throws IOException {
        // The array is sized from the file length cast to int. readFully fails with EOFException
        // if fewer bytes arrive, and an empty file gives an empty string.
        final byte[] bytes = new byte[(int) file.length()];

        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new FileInputStream(file));
            dis.readFully(bytes);
        } finally {
            closeQuietly(dis);
        }

        return new String(bytes);
    }

    public static String readToEnd(final InputStream in)
            throws IOException{

        return new String(readToEndAsArray(in));

    }

    /**
     * Reads the data from the given {@link InputStream} into a byte array.
     */
    public static byte[] readToEndAsArray(final InputStream in)
            throws IOException {


        // Reads in 10 KB chunks into a growing ByteArrayOutputStream. The finally block also
        // closes the caller's stream, so it can't be reused after this call.
        final DataInputStream dis = new DataInputStream(in);
        final byte[] buffer = new byte[1024 * 10];
        int read;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            while ((read = dis.read(buffer)) != -1) {
                // Checked after every chunk, so a long read on an interrupted thread stops with
                // InterruptedIOException instead of running to the end; the interrupt flag stays
                // set.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedIOException(
                            EncryptedStrings.decryptString(new byte[]{},183));

                }

                out.write(buffer, 0, read);
            }
        } finally {
            closeQuietly(dis);
        }
        return out.toByteArray();
    }

    /**
     * overwrites the contents of file with the String data.
     */
    public static void writeFile(final File file, final String data) throws IOException {
        writeFile(file, data.getBytes());
    }

    /**
     * overwrites the contents of file with the specified data.
     */
    public static void writeFile(final File file, final byte[] data) throws IOException {
        // FileOutputStream without append mode truncates any existing content. If the write fails,
        // the stream is closed and the original error rethrown, and close failures are only
        // logged. After a normal close, a missing file is reported as an IOException.
        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(new FileOutputStream(file));
            dos.write(data);
        } catch (Throwable e) {
            try {
                dos.close();
            } catch (Exception e1){
                VADLog.e(EncryptedStrings.decryptString(new byte[]{},166),
                        EncryptedStrings.decryptString(new byte[]{},244)+ e1.getMessage());
            }
            throw e;
        }
        try {
            dos.close();
        } catch (Exception e){
            VADLog.e(StringDecoder.pageUrl(new byte[]{},159),
                    StringDecoder.pageUrl(new byte[]{},165)+ e.getMessage());
        }

        if (!file.exists()) {
            throw new IOException(
                    StringDecoder.pageUrl(new byte[]{},217) + file.toString() +
                            StringDecoder.pageUrl(new byte[]{},51));
        }
    }
}
