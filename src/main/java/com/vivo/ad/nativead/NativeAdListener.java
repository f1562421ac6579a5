package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/** The media's listener of a native ad (the old native API: the media lays out the ad itself). */
public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> ads);

    void onNoAD(AdError error);

    void onClick(NativeResponse nativeResponse);

    void onAdShow(NativeResponse nativeResponse);
}
