package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in for the vivounion channel-reader library (not served).
 * Mode 2: the APK has a v2 signing block; mode 1: it has none (the channel is in the zip comment); 0: unreadable.
 */
public class ChannelReaderUtil {
    private static final String BLOCK_MAGIC = "APK Sig Block 42";

    public static int getMode(File apk, String packageName) {
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            int tail = (int) Math.min(f.length(), 0xFFFF + 22);
            byte[] buf = new byte[tail];
            f.seek(f.length() - tail);
            f.readFully(buf);
            ByteBuffer eocd = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = tail - 22; i >= 0; i--) {
                if (eocd.getInt(i) == 0x06054b50) {
                    long cdOffset = eocd.getInt(i + 16) & 0xFFFFFFFFL;
                    if (cdOffset < 16) {
                        return 1;
                    }
                    byte[] magic = new byte[16];
                    f.seek(cdOffset - 16);
                    f.readFully(magic);
                    return BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII)) ? 2 : 1;
                }
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return getMode(apk, packageName) == 2 ? V2ChannelReader.readChannl(apk, packageName)
                : V1ChannelReader.readChannel(apk, packageName);
    }
}
