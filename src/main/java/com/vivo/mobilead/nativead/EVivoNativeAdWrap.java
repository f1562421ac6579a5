/*
 * Wraps the SDK's own NativeAd and turns its results into a ResponseBean tagged with this source.
 * An anonymous subclass of NativeAd overrides fetchADSuccess to keep the first ad item. onADLoaded
 * then copies that item's id, token and show priority into the bean before calling onLoaded.
 * Failures go to notifyExtend, while clicks and shows go straight to the media's listener.
 * handleBidResponse sets the kept item itself and hands it to NativeAd as a list of one.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAd;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.ResponseBean;

import java.util.Collections;
import java.util.List;

/** The vivo source of a union native request. */
public class EVivoNativeAdWrap extends ThirdNativeAdWrap {
    private final NativeAd mNativeAd;
    /**
     * Both fetchADSuccess and handleBidResponse write this field, and onADLoaded reads it. It is
     * null when the fetched list was empty.
     */
    private ADItemData mFirstAd;

    public EVivoNativeAdWrap(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
        super(activity, adParams, adListener);
        mNativeAd = new NativeAd(activity, adParams, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> ads) {
                ResponseBean bean = new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO);
                // With no kept item, the bean carries only its media source.
                if (mFirstAd != null) {
                    bean.setId(mFirstAd.getAdId()).setToken(mFirstAd.getToken()).setShowPriority(mFirstAd.getShowPriority());
                }
                onLoaded(ads, bean);
            }

            @Override
            public void onNoAD(AdError error) {
                // A failure becomes a bean with success false, carrying the error's code, message,
                // token and show priority. The media's listener is not called here.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false)
                        .setCode(error.getErrorCode()).setError(error.getErrorMsg()).setToken(error.getToken())
                        .setShowPriority(error.getShowPriority()));
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                notifyAdClick(nativeResponse);
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                notifyAdShow(nativeResponse);
            }
        }) {
            @Override
            public void fetchADSuccess(List<ADItemData> adItemDatas) {
                // The field is set before the parent runs, so that if the parent's handling
                // reaches onADLoaded, the first item is already in place. An empty list stores
                // null instead of failing on get(0).
                mFirstAd = adItemDatas.isEmpty() ? null : adItemDatas.get(0);
                super.fetchADSuccess(adItemDatas);
            }
        };
    }

    @Override
    public void loadAd() {
        mNativeAd.loadAd();
    }

    @Override
    public void handleBidResponse(ADItemData adItemData) {
        mFirstAd = adItemData;
        // The item goes in as a one-element list, so it is the first and only ad.
        mNativeAd.handleVivoResponse(Collections.singletonList(adItemData));
    }
}
