/*
 * Wraps another interstitial ad listener and forwards each of its five callbacks to it, catching
 * any Throwable the wrapped listener throws so the caller of a callback never sees it. A caught
 * failure is only logged as a warning with the exception message.
 */
package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class SafeUnifiedVivoInterstitialAdListener implements UnifiedVivoInterstitialAdListener {
    public static final String TAG = null;

    /**
     * Receives every forwarded callback. It is set once in the constructor. If it is null, each
     * call throws a NullPointerException, which the catch below logs.
     */
    private UnifiedVivoInterstitialAdListener mListener;

    public SafeUnifiedVivoInterstitialAdListener(UnifiedVivoInterstitialAdListener l) {
        mListener = l;
    }

    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        }catch (Throwable e){
            // Appending "" turns a null exception message into the text "null", so the log call
            // always gets a string.
            VOpenLog.w(EncryptedStrings.decryptString(new byte[]{},195), e.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        try {
            // The error object is passed on unchanged, even when it is null.
            mListener.onAdFailed(vivoAdError);
        }catch (Throwable e){
            VOpenLog.w(EncryptedStrings.decryptString(new byte[]{},232), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        }catch (Throwable e){
            VOpenLog.w(EncryptedStrings.decryptString(new byte[]{},105), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
        }catch (Throwable e){
            VOpenLog.w(StringDecoder.decryptString(new byte[]{},108), e.getMessage() + "");
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        }catch (Throwable e){
            VOpenLog.w(EncryptedStrings.decryptString(new byte[]{},171), e.getMessage() + "");
        }
    }
}
