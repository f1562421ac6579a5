/*
 * Entry point of the old native API, which picks which request serves the media's load. Invalid
 * input or an SDK that is not initialised ends at onNoAD. Otherwise the request goes to bidding
 * when a third-party SDK runs, to a union request when the position has more than one unit, and to
 * a plain vivo request in every other case.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.SafeNativeAdListener;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.PositionHelper;

/**
 * The media's native ad (the old API): a bidding request when third-party SDKs run, a union request when the
 * position has several sources, else a vivo request.
 */
public class VivoNativeAd {
    private final Activity activity;
    private final NativeAdParams adParams;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams adParams, NativeAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        // Every answer to the media goes through SafeNativeAdListener.
        this.listener = new SafeNativeAdListener(listener);
    }

    public void loadAd() {
        // The checks run in this order, so a null activity or null params reports INIT_ERROR even
        // before the SDK's init is checked.
        if (activity == null || adParams == null) {
            listener.onNoAD(new AdError(Error.ClientAdErrorCode.INIT_ERROR, "", null, null));
        } else if (!VivoAdHelper.from().isInit()) {
            listener.onNoAD(new AdError(Error.ClientAdErrorCode.SDK_NOT_INIT, "", null, null));
        } else if (VivoAdHelper.from().getThirdSdk().isThird()) {
            new UnionNativeBiddingAdImpl(activity, adParams, listener).loadAd();
        } else if (PositionHelper.getPositionUnits(adParams.getPositionId()).size() > 1) {
            new UnionNativeAdWrap(activity, adParams, listener).loadAd();
        } else {
            new VivoNativeAdWrap(activity, adParams, listener).loadAd();
        }
    }
}
