package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

/**
 * One source of a union native request: it keeps its loaded ads and tells the filter; the winner hands them to the
 * media when the filter picks it (notifyAdSuccess(null)).
 */
public abstract class ThirdNativeAdWrap extends BaseNativeAdWrap {
    protected List<NativeResponse> mResponses;

    public ThirdNativeAdWrap(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
        super(activity, adParams, adListener);
    }

    /** Loads the ad a bidding round picked for this source. */
    public abstract void handleBidResponse(ADItemData adItemData);

    /** Keeps the source's ads and tells the filter that it has them. */
    protected void onLoaded(List<NativeResponse> responses, ResponseBean responseBean) {
        mResponses = responses;
        notifyExtend(responseBean.setSuccess(true));
    }

    protected void notifyExtend(ResponseBean responseBean) {
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean.setReqId(reqId));
        }
    }

    @Override
    public void notifyAdSuccess(List<NativeResponse> ads) {
        super.notifyAdSuccess(ads == null ? mResponses : ads);
    }
}
