/*
 * Wraps an app-supplied float icon listener so that every callback is forwarded inside a try/catch
 * on Throwable. Any exception thrown by the app's code, including a NullPointerException when the
 * wrapped listener is null, is caught and logged as a warning instead of reaching the ad code that
 * fired the callback.
 */
package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.VOpenLog;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class SafeUnifiedVivoFloatIconAdListener implements UnifiedVivoFloatIconAdListener {
    public static final String TAG = null;
    private UnifiedVivoFloatIconAdListener mListener;

    public SafeUnifiedVivoFloatIconAdListener(UnifiedVivoFloatIconAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        } catch (Throwable e) {
            // Appending an empty string turns a null exception message into the text "null", so
            // the log call always gets a string.
            VOpenLog.w(EncryptedStrings.decode(new byte[]{}, 197), e.getMessage() + "");
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 164), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable e) {
            VOpenLog.w(EncryptedStrings.decode(new byte[]{}, 244), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
        } catch (Throwable e) {
            VOpenLog.w(EncryptedStrings.decode(new byte[]{}, 119), e.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(@NonNull VivoAdError error) {
        try {
            mListener.onAdFailed(error);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 160), e.getMessage() + "");
        }
    }

}
