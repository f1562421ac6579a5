/*
 * Adapts a NativeAd into the BaseNativeAdWrap interface. The inner ad is built from the same
 * activity and params, and its four listener events are forwarded to the base class notify
 * methods, with the error code and message logged on failure. loadAd only starts the inner ad.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAd;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.VOpenLog;

import java.util.List;

import app.display.cutout.util.strings.StringDecoder;

public class VivoNativeAdWrap extends BaseNativeAdWrap {
    private static final String TAG = VivoNativeAdWrap.class.getSimpleName();
    private NativeAd mNativeAd;

    public VivoNativeAdWrap(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
        super(activity, adParams, adListener);
        mNativeAd = new NativeAd(activity, adParams, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> ads) {
                notifyAdSuccess(ads);
            }

            @Override
            public void onNoAD(AdError error) {
                // A null error skips the log, but notifyAdFailure is still called with null.
                if (error != null) {
                    VOpenLog.d(TAG, StringDecoder.decode(new byte[]{}, 121) + error.getErrorCode() + StringDecoder.decode(new byte[]{}, 87) + error.getErrorMsg());
                }
                notifyAdFailure(error);
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                notifyAdClick(nativeResponse);
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                notifyAdShow(nativeResponse);
            }
        });
    }

    @Override
    public void loadAd() {
        // The inner ad is created in the constructor. Results come back through the listener
        // above, not from this call.
        if (mNativeAd != null) {
            mNativeAd.loadAd();
        }
    }
}
