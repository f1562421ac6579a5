/*
 * Checks SecBoxCipher's error codes and packet layout: security requests made with a generated
 * key, AES packets read back with PacketParser and SecBoxNative, and refusals of altered, short or
 * empty packets. The errorCode helper turns each expected SecBoxCipherException into its code, so
 * one assertion can compare it.
 */
package com.vivo.secboxsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.PacketParser;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecBoxCipherTest {
    private final SecBoxCipher cipher = SecBoxCipher.getInstance();

    private static int errorCode(ThrowingCall call) {
        try {
            call.run();
        } catch (SecBoxCipherException e) {
            return e.getErrorCode();
        }
        fail("no SecBoxCipherException");
        // Unreachable, because fail throws; it is here only because the compiler requires a
        // return.
        return 0;
    }

    /**
     * Lambdas passed to errorCode must be able to throw the checked SecBoxCipherException, which
     * Runnable does not allow.
     */
    interface ThrowingCall {
        void run() throws SecBoxCipherException;
    }

    @Test
    public void requestParamsStopOnTheHiddenCharsetName() throws Exception {
        final byte[] key = cipher.generateAdvRandomKey();
        assertEquals(-26, errorCode(() -> cipher.toSecurityMap(Collections.singletonMap("imei", "1"), key)));
        assertEquals(-26, errorCode(() -> cipher.toSecurityJson("{\"imei\":\"1\"}", key)));
        // An empty map is refused with -19 rather than the -26 given for the filled map.
        assertEquals(-19, errorCode(() -> cipher.toSecurityMap(Collections.<String, String>emptyMap(), key)));
    }

    @Test
    public void aesEncryptWritesAPacketWhoseBodyDecryptsWithItsIv() throws Exception {
        byte[] key = cipher.generateRandom(16);
        byte[] plain = "order=42".getBytes("UTF-8");
        byte[] packet = cipher.aesEncrypt(plain, key);

        // Bytes 10 and 11 are read as one big-endian number. Masking with 0xFF stops a byte such
        // as 0xF4 from sign-extending to -12, so 500 = 0x01F4 means byte 10 holds 1 and byte 11
        // holds 0xF4.
        assertEquals(500, ((packet[10] & 0xFF) << 8) | (packet[11] & 0xFF));
        PacketParser parser = new PacketParser(packet);
        assertEquals(19, parser.getHeader().getEncryptType());
        assertArrayEquals(plain, SecBoxNative.aesDecrypt(parser.getBody(), key, parser.getIv()));
    }

    @Test
    public void aesDecryptRejectsBadPackets() throws Exception {
        final byte[] key = cipher.generateRandom(16);
        final byte[] packet = cipher.aesEncrypt(new byte[]{1, 2, 3}, key);
        // the key token written into packets is hidden, so even a packet of our own is refused
        assertEquals(-20, errorCode(() -> cipher.aesDecrypt(packet, key)));

        packet[11]++;
        // Bumping byte 11 changes the refusal from -20 to -21.
        assertEquals(-21, errorCode(() -> cipher.aesDecrypt(packet, key)));
        assertEquals(-20, errorCode(() -> cipher.aesDecrypt(new byte[11], key)));
        assertEquals(-1, errorCode(() -> cipher.aesDecrypt(new byte[0], key)));
        assertEquals(-2, errorCode(() -> cipher.generateRandom(0)));
    }
}
