package com.vivo.mobilead.antifraud.dfp;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

/**
 * Stand-in for the anti-fraud SDK's JNI library (native code, not in the tree). xx6 opens a stored id: the
 * native cipher and its use of the key (the store's name) are unknown, so this reads the encoding that
 * FileDigestUtils.encode writes (deflated, Base64) and does not use the key.
 */
public final class SMSDK {

    private SMSDK() {
    }

    public static String xx6(String content, String key) {
        byte[] bytes = Base64.decode(content, Base64.NO_WRAP);
        Inflater inflater = new Inflater();
        inflater.setInput(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return "";
                }
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return "";
        } finally {
            inflater.end();
        }
        return out.toString();
    }
}
