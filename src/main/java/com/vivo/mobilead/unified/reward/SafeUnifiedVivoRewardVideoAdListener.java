/*
 * Forwards each reward video ad callback to a wrapped listener, catching any Throwable the
 * listener throws and logging it as a warning so callback failures never reach the caller.
 * onAdClose also clears the shared playing flag in RequestLimit before forwarding, so the flag is
 * reset even when the wrapped callback throws. No other callback touches that shared state.
 */
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * Wraps a listener so that exceptions thrown by its callbacks are logged instead of propagated.
 */
public class SafeUnifiedVivoRewardVideoAdListener implements UnifiedVivoRewardVideoAdListener {

    /**
     * Never checked for null, so with a null listener every forward throws NullPointerException,
     * which the catch blocks then log.
     */
    private UnifiedVivoRewardVideoAdListener mListener;
    public static final String TAG = null;

    public SafeUnifiedVivoRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener){
        mListener = listener;
    }

    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        } catch (Throwable e) {
            // The empty string prefix turns a null exception message into the text null, so the
            // logger always receives a non-null string.
            VOpenLog.w(StringDecoder.pageUrl(new byte[]{}, 232), "" + e.getMessage());
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.pageUrl(new byte[]{}, 226), "" + e.getMessage());
        }
    }

    @Override
    public void onAdClose() {
        RequestLimit.from().setPlaying(false);
        try {
            mListener.onAdClose();
        } catch (Throwable e) {
            VOpenLog.w(EncryptedStrings.decryptString(new byte[]{}, 57), "" + e.getMessage());
        }
    }

    @Override
    public void onAdFailed(VivoAdError adError) {
        try {
            mListener.onAdFailed(adError);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.pageUrl(new byte[]{}, 230), "" + e.getMessage());
        }
    }

    @Override
    public void onRewardVerify() {
        try {
            mListener.onRewardVerify();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.pageUrl(new byte[]{}, 142), "" + e.getMessage());
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable e) {
            VOpenLog.w(EncryptedStrings.decryptString(new byte[]{}, 27), "" + e.getMessage());
        }
    }
}
