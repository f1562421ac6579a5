/*
 * Wraps another NativeAdListener and forwards each of its four callbacks. Any Throwable the
 * wrapped listener throws is caught and its message logged as a warning, so a failing callback
 * does not reach the code that fired it. Each callback logs under its own tag.
 */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.util.VOpenLog;

import java.util.List;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.strings.StringDecoder2;

public class SafeNativeAdListener implements NativeAdListener {
    public static final String TAG;
    /**
     * The constructor does not check for null. With a null listener, every callback throws a
     * NullPointerException inside its try block, which is caught and logged.
     */
    private NativeAdListener mListener;
    public SafeNativeAdListener(NativeAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        try {
            mListener.onClick(nativeResponse);
        } catch (Throwable e) {
            // Concatenating with an empty string turns a null exception message into the text
            // "null" before it is logged.
            VOpenLog.w(StringDecoder2.activityRef(new byte[]{}, 158), "" + e.getMessage());
        }
    }

    @Override
    public void onADLoaded(List<NativeResponse> arrayList) {
        try {
            mListener.onADLoaded(arrayList);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder2.activityRef(new byte[]{}, 144), "" + e.getMessage());
        }
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        try {
            mListener.onAdShow(nativeResponse);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.pageUrl(new byte[]{}, 215), "" + e.getMessage());
        }
    }

    @Override
    public void onNoAD(AdError error) {
        try {
            mListener.onNoAD(error);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.pageUrl(new byte[]{}, 8), "" + e.getMessage());
        }
    }

    static  {
        TAG = null;
    }
}
