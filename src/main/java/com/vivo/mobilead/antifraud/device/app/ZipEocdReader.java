/*
 * Locates a ZIP archive's end of central directory record by reading the file's tail and scanning
 * backwards for its signature, first assuming there is no archive comment and then allowing up to
 * 65535 comment bytes. findEndRecord returns the record as a little-endian buffer that starts at
 * the record, together with the record's absolute file offset. getCentralDirOffset and
 * getCentralDirSize read fields from that buffer, and hasZip64Locator uses the offset to probe the
 * 20 bytes just before the record. Methods that seek move the file pointer and leave it there.
 */
package com.vivo.mobilead.antifraud.device.app;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.display.cutout.util.EncryptedStrings;

/**
 * 读取并解析ZIP文件末尾的 EOCD(End of Central Directory) 以及检测是否有 Zip64 扩展等。
 * 这里主要用于找到中央目录(CentralDirectory)的偏移 (CD offset)。
 */
public final class ZipEocdReader {

    /**
     * Field offsets count from the start of the record, whose fixed part is 22 bytes and is
     * followed by the variable-length comment.
     */
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int CD_SIZE_OFFSET = 12;
    private static final int CD_OFFSET_OFFSET = 16;
    private static final int COMMENT_LENGTH_OFFSET = 20;

    private static final int MAX_COMMENT_LENGTH = 0xffff;

    // RandomAccessFile.readInt() 按大端读取 "PK\6\7"
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    /**
     * Reads the 32-bit central directory offset relative to the buffer's position, which is 0 for
     * the slice returned by findEndRecord.
     */
    public static long getCentralDirOffset(ByteBuffer eocdBuf) {
        checkLittleEndian(eocdBuf);
        long cdOffset = readUnsignedInt(eocdBuf, eocdBuf.position() + CD_OFFSET_OFFSET);
        return cdOffset;
    }

    /**
     * Masking widens the value without sign extension, so a raw -1 becomes 4294967295.
     */
    private static long readUnsignedInt(ByteBuffer buf, int offset) {
        int rawVal = buf.getInt(offset);
        return rawVal & 0xFFFFFFFFL;
    }

    /**
     * Returns null for files shorter than a minimal record, or when neither pass finds a matching
     * signature. The first pass reads only the last 22 bytes, which is enough for archives without
     * a comment.
     */
    public static Pair<ByteBuffer, Long> findEndRecord(RandomAccessFile file) throws IOException {
        if (file.length() < EOCD_MIN_SIZE) {
            return null;
        }
        // 先按没有注释的情况查找，找不到再按最大注释长度查找
        Pair<ByteBuffer, Long> eocdPair = searchEndRecord(file, 0);
        if (eocdPair != null) {
            return eocdPair;
        }

        return searchEndRecord(file, MAX_COMMENT_LENGTH);
    }

    private static Pair<ByteBuffer, Long> searchEndRecord(RandomAccessFile file, int maxCommentLength) throws IOException {
        if ((maxCommentLength < 0) || (maxCommentLength > MAX_COMMENT_LENGTH)) {
            throw new IllegalArgumentException(new StringBuilder(EncryptedStrings.decryptString(new byte[]{}
                    , 184)).append(maxCommentLength).toString());
        }

        long fileLength = file.length();
        if (fileLength < EOCD_MIN_SIZE) {
            return null;
        }

        // Capped by the file length: for a 100-byte file and a maximum of 65535, the comment
        // allowance is 78 and all 100 bytes are read from offset 0.
        int possibleCommentLength = (int) Math.min(maxCommentLength, fileLength - EOCD_MIN_SIZE);

        ByteBuffer footerBuf = ByteBuffer.allocate(EOCD_MIN_SIZE + possibleCommentLength);
        footerBuf.order(ByteOrder.LITTLE_ENDIAN);

        long startPos = fileLength - footerBuf.capacity();
        file.seek(startPos);
        // allocate gives a heap buffer, so array() is available and is filled directly.
        file.readFully(footerBuf.array(), footerBuf.arrayOffset(), footerBuf.capacity());

        int eocdOffset = findEocdOffset(footerBuf);
        if (eocdOffset == -1) {
            return null;
        }

        ((Buffer) footerBuf).position(eocdOffset);
        // The slice starts at the record but defaults to big-endian, so its order must be reset or
        // checkLittleEndian would reject it later.
        ByteBuffer eocdBuf = footerBuf.slice();
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);

        // Converts the position inside the tail buffer to an absolute file offset, which
        // hasZip64Locator expects.
        long actualPos = startPos + eocdOffset;

        return Pair.create(eocdBuf, actualPos);
    }

    private static int findEocdOffset(ByteBuffer footerBuf) {
        checkLittleEndian(footerBuf);

        int eocdSearchEnd = footerBuf.capacity();
        if (eocdSearchEnd < EOCD_MIN_SIZE) {
            return -1;
        }

        // 从末尾向前查找签名，且记录中的注释长度必须等于签名之后剩余的字节数
        int maxSearchPos = eocdSearchEnd - EOCD_MIN_SIZE;
        int maxCheckLen = Math.min(maxSearchPos, MAX_COMMENT_LENGTH);
        for (int i = 0; i <= maxCheckLen; i++) {
            int pos = maxSearchPos - i;
            if (footerBuf.getInt(pos) != EOCD_SIGNATURE) {
                continue;
            }

            int commentLen = readUnsignedShort(footerBuf, pos + COMMENT_LENGTH_OFFSET);
            if (i == commentLen) {
                return pos;
            }
        }
        return -1;
    }

    private static void checkLittleEndian(ByteBuffer footerBuf) {
        if (footerBuf.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(EncryptedStrings.decryptString(new byte[]{}, 139));
        }
    }

    /**
     * eocdOffset is the absolute offset from findEndRecord. A locator, when present, fills exactly
     * the 20 bytes that end at the record, and offsets below 20 return false without reading.
     */
    public static final boolean hasZip64Locator(RandomAccessFile file, long eocdOffset) throws IOException {
        long zip64LocatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (zip64LocatorOffset < 0) {
            return false;
        }
        file.seek(zip64LocatorOffset);
        return (file.readInt() == ZIP64_LOCATOR_SIGNATURE);
    }

    public static long getCentralDirSize(ByteBuffer eocdBuf) {
        checkLittleEndian(eocdBuf);
        long cdSize = readUnsignedInt(eocdBuf, eocdBuf.position() + CD_SIZE_OFFSET);
        return cdSize;
    }

    /**
     * Masking drops sign extension, so a raw short of -1 becomes 65535.
     */
    private static int readUnsignedShort(ByteBuffer buf, int offset) {
        int rawShort = buf.getShort(offset);
        return rawShort & 0xffff;
    }

}
