/*
 * Wraps another UnifiedVivoNativeExpressAdListener and forwards each of its five callbacks to it
 * inside a try/catch. Any Throwable the wrapped listener raises is logged as a warning through
 * VOpenLog with the exception message, and it does not reach the code that fired the callback.
 * Each callback logs under its own decoded tag, so the log line shows which forward failed.
 */
package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import guard.guard.guard.strings.strings.StringDecoder;
import guard.guard.guard.strings.strings.StringDecoder2;

public class SafeUnifiedVivoNativeExpressAdListener implements UnifiedVivoNativeExpressAdListener {


    public static final String TAG = null;
    /**
     * Set once in the constructor and never changed. If it is null, every callback's
     * NullPointerException is caught and logged like any other Throwable.
     */
    private UnifiedVivoNativeExpressAdListener mListener;

    public SafeUnifiedVivoNativeExpressAdListener(UnifiedVivoNativeExpressAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAdClick(VivoNativeExpressView nativeExpressView) {
        try {
            mListener.onAdClick(nativeExpressView);
        } catch (Throwable e) {
            // Concatenating an empty string turns a null message into the text "null", so the
            // logger always gets a non-null string.
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 155), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClose(VivoNativeExpressView nativeExpressView) {
        try {
            mListener.onAdClose(nativeExpressView);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 4), e.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        try {
            mListener.onAdFailed(vivoAdError);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 150), e.getMessage() + "");
        }
    }

    @Override
    public void onAdReady(VivoNativeExpressView nativeExpressView) {
        try {
            mListener.onAdReady(nativeExpressView);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 72), e.getMessage() + "");
        }
    }

    @Override
    public void onAdShow(VivoNativeExpressView nativeExpressView) {
        try {
            mListener.onAdShow(nativeExpressView);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 220), e.getMessage() + "");
        }
    }

}
