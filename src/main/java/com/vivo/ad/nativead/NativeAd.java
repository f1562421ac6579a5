package com.vivo.ad.nativead;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.nativead.NativeAdParams;

import java.util.ArrayList;
import java.util.List;

/** The vivo native ad of the old API: requests the ads and hands them to the media as NativeResponses. */
public class NativeAd extends BaseNativeAd {

    public NativeAd(Context context, NativeAdParams adParams, NativeAdListener adListener) {
        super(context, adParams, adListener);
    }

    @Override
    public void loadAd() {
        fetchAd(getAdType(), null);
    }

    @Override
    public void fetchADSuccess(List<ADItemData> adItemDatas) {
        reportRequestSuccess(adItemDatas, false);
        handleVivoResponse(adItemDatas);
    }

    @Override
    public void fetchADFailure(AdError adError) {
        reportAdRequestFailed(adError, 1, 2, false);
        mAdListener.onNoAD(adError);
    }

    @Override
    public void onFailed(int code, String message) {
        fetchADFailure(new AdError(code, message, null, null));
    }

    /** Hands the ads (of this request, or the one a bidding round picked) to the media. */
    @Override
    public void handleVivoResponse(List<ADItemData> adItemDatas) {
        List<NativeResponse> responses = new ArrayList<>();
        for (ADItemData adItemData : adItemDatas) {
            responses.add(new VivoNativeResponse(adItemData, this, mContext));
        }
        mAdListener.onADLoaded(responses);
    }
}
