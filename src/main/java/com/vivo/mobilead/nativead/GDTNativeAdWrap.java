/*
 * Loads unified native ads from a third-party SDK, either plainly through loadAd or with a bid
 * token through handleBidResponse. Both paths meet in load, which builds the SDK listener and the
 * request. Each loaded ad becomes a ThirdNativeResponse, and its registrar binds the ad to the
 * media's container and forwards exposure and click to the media's listener. Every failure goes
 * through fail to notifyExtend, tagged with the GDT source.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.NativeStreamInfoUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The GDT source of a union native request: the SDK's unified native ads. */
public class GDTNativeAdWrap extends ThirdNativeAdWrap {

    public GDTNativeAdWrap(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
        super(activity, adParams, adListener);
    }

    @Override
    public void loadAd() {
        load(null);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData) {
        // Without bidding info, no request is made, and the failure is reported with an empty
        // message.
        if (adItemData.getIntegrationBiddingInfo() == null) {
            fail(Error.ClientAdErrorCode.GDT_NO_AD, "");
        } else {
            load(adItemData.getIntegrationBiddingInfo().getLoadParam());
        }
    }

    /**
     * A null or empty bid selects the constructor without a bid. Otherwise the bid token is passed
     * to the SDK.
     */
    private void load(String bid) {
        NativeADUnifiedListener listener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // A null or empty list counts as no ad and is reported as a failure.
                if (ads == null || ads.isEmpty()) {
                    fail(Error.ClientAdErrorCode.GDT_NO_AD, "");
                    return;
                }
                List<NativeResponse> responses = new ArrayList<>();
                for (NativeUnifiedADData ad : ads) {
                    responses.add(toResponse(ad));
                }
                onLoaded(responses, new ResponseBean().setMediaSource(ParserField.MediaSource.GDT));
            }

            @Override
            public void onNoAD(AdError adError) {
                // The SDK's error code is mapped to this SDK's code, and the SDK's message is
                // passed on unchanged.
                fail(Error.gdtCodeConvert(adError.getErrorCode()), adError.getErrorMsg());
            }
        };
        NativeUnifiedAD ad = TextUtils.isEmpty(bid)
                ? new NativeUnifiedAD(mActivity, mNativeAdParams.getPositionId(), listener)
                : new NativeUnifiedAD(mActivity, mNativeAdParams.getPositionId(), listener, bid);
        // The count is raised to at least 1. For example, 0 or -2 becomes 1, and 3 stays 3.
        ad.loadData(Math.max(1, mNativeAdParams.getAdCount()));
    }

    private NativeResponse toResponse(final NativeUnifiedADData ad) {
        // The full image list is used when it is non-empty. Otherwise the single image URL is used
        // as a list of one, or null when there is no URL either.
        List<String> images = ad.getImgList() != null && !ad.getImgList().isEmpty() ? ad.getImgList()
                : ad.getImgUrl() == null ? null : Collections.singletonList(ad.getImgUrl());
        // The fifth argument is 2 for a non-app ad, 1 for an app ad whose status is 1, and 0
        // otherwise. For example, an app ad with status 0 gives 0.
        return new ThirdNativeResponse(ad.getTitle(), ad.getDesc(), ad.getIconUrl(), images,
                !ad.isAppAd() ? 2 : ad.getAppStatus() == 1 ? 1 : 0, NativeStreamInfoUtil.getMaterialModeByGDT(ad),
                new ThirdNativeResponse.Registrar() {
                    @Override
                    public void register(VivoNativeAdContainer container, View clickView, final NativeResponse response) {
                        // The callbacks report the response that was passed to register, not the
                        // SDK's ad object.
                        ad.setNativeAdEventListener(new NativeADEventListener() {
                            @Override
                            public void onADExposed() {
                                notifyAdShow(response);
                            }

                            @Override
                            public void onADClicked() {
                                notifyAdClick(response);
                            }
                        });
                        // Only clickView is passed to the SDK as clickable.
                        ad.bindAdToView(mActivity, container, Collections.singletonList(clickView));
                    }
                });
    }

    /**
     * A failure reaches only notifyExtend, never the media's listener directly.
     */
    private void fail(int code, String msg) {
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(false).setCode(code).setError(msg));
    }
}
