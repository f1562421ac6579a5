/*
 * Decorates a UnifiedVivoBannerAdListener so that each of the five callbacks is forwarded to the
 * wrapped listener inside a try block. Any Throwable the listener throws is caught and logged as a
 * warning, so an error in the app's listener does not propagate into the caller's ad flow.
 */
package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.VOpenLog;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class SafeUnifiedVivoBannerAdListener implements UnifiedVivoBannerAdListener {

    public static final String TAG = null;
    /**
     * Not checked for null. A null listener makes each call throw a NullPointerException, which
     * the catch block logs.
     */
    private UnifiedVivoBannerAdListener mListener;

    public SafeUnifiedVivoBannerAdListener(UnifiedVivoBannerAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
            
        } catch (Throwable t) {
            // Concatenating with "" turns a null message into the text "null" rather than passing
            // null to the logger.
            VOpenLog.w(EncryptedStrings.decode(new byte[]{}, 98), "" + t.getMessage());
        }
    }

    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
            
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 21), "" + t.getMessage());
        }
    }

    @Override
    public void onAdFailed(@NonNull VivoAdError vivoAdError) {
        try {
            // The error object is passed through to the wrapped listener unchanged.
            mListener.onAdFailed(vivoAdError);
            
        } catch (Throwable t) {
            VOpenLog.w(EncryptedStrings.decode(new byte[]{}, 24), "" + t.getMessage());
        }
    }

    @Override
    public void onAdReady(@NonNull View bannerAdView) {
        try {
            mListener.onAdReady(bannerAdView);
            
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 241), "" + t.getMessage());
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
            
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 126), "" + t.getMessage());
        }
    }
}
