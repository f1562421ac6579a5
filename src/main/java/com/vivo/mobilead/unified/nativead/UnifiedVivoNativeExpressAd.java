/*
 * Entry point a media calls to load a native express ad. Requests are refused until the activity
 * and parameters are present and the SDK is initialised. After that, it starts a bidding union
 * wrap when third-party SDKs run, or a plain union wrap otherwise, and that wrap answers the
 * listener.
 */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;

/** The media's native express ad: a union request over the position's sources (bidding when third-party SDKs run). */
public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        // The media's listener is wrapped once here, and every answer from this class and its
        // wraps goes through the wrapper.
        this.listener = new SafeUnifiedVivoNativeExpressAdListener(listener);
    }

    public void loadAd() {
        // The checks run in order: missing arguments fail with INIT_ERROR before the SDK state is
        // looked at, and an SDK that is not initialised fails with SDK_NOT_INIT.
        if (activity == null || adParams == null) {
            listener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.INIT_ERROR, ""));
        } else if (!VivoAdHelper.from().isInit()) {
            listener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.SDK_NOT_INIT, ""));
        } else if (VivoAdHelper.from().getThirdSdk().isThird()) {
            // A new wrap is made for each loadAd call, and this class keeps no reference to it.
            new UnionNativeExpressBiddingAdWrap(activity, adParams, listener).loadAd();
        } else {
            new UnionNativeExpressAdWrap(activity, adParams, listener).loadAd();
        }
    }
}
