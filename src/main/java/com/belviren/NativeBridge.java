package com.belviren;

import android.util.Log;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class NativeBridge {
    private static ResponseListener responseListener;

    public static native void EOWtPTBVbMWlMJg();

    public static native void JuDWwvJKuTrT(int value);

    public static native void OzLdT(int first, int second);

    public static native void YTgsLcjoIkpkfFqQXB(int value);

    public static native void YckoWdwqNGHCIbgrlRgE(int index, float value);

    public static native void cuLOvAEH();

    public static native void drHZMqnCgZHSk();

    public static native void hCBhBB(String first, String second, String third, String fourth);

    public static native void tkrWIN();

    public static native void BnWVnX();

    public static native void MnkOBJWR(int first, int second);

    public interface ResponseListener {
        void onResponse(int statusCode, String step, String message);
    }

    public static void setResponseListener(ResponseListener listener) {
        responseListener = listener;
    }

    public static void dispatchResponse(int statusCode, String step, String message) {
        if (responseListener != null) {
            responseListener.onResponse(statusCode, step, message);
        } else {
            Log.e(EncryptedStrings.decryptString(new byte[] {}, 51), StringDecoder.decode(new byte[] {}, 168));
        }
    }
}
