/*
 * Loads feed ads from the TT SDK for one source of a union native request and turns each into a
 * ThirdNativeResponse. Both loadAd and handleBidResponse lead into load, which checks that the SDK
 * is initialised, builds an AdSlot, and hands the outcome to onLoaded or to fail. Both report to
 * the filter through notifyExtend. A response's clicks and shows reach notifyAdClick and
 * notifyAdShow only after the media registers its view, because registration passes that view to
 * the TT ad.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.NativeStreamInfoUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

/** The TT (Pangle) source of a union native request: the SDK's feed ads. */
public class TTNativeAdWrap extends ThirdNativeAdWrap {

    public TTNativeAdWrap(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
        super(activity, adParams, adListener);
    }

    @Override
    public void loadAd() {
        load(null);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData) {
        // A bid with no integration info has nothing to load, so the filter hears TT_NO_AD
        // instead.
        if (adItemData.getIntegrationBiddingInfo() == null) {
            fail(Error.ClientAdErrorCode.TT_NO_AD, "");
        } else {
            load(adItemData.getIntegrationBiddingInfo().getLoadParam());
        }
    }

    private void load(String bid) {
        // Without an initialised TT SDK no request is sent, and the filter hears TT_NO_INIT.
        if (!TTAdManagerHolder.isInit()) {
            fail(Error.ClientAdErrorCode.TT_NO_INIT, "");
            return;
        }
        // An ad count below 1 is raised to 1, so getAdCount() of 0 asks for one ad.
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(mNativeAdParams.getPositionId())
                .setAdCount(Math.max(1, mNativeAdParams.getAdCount())).setSupportDeepLink(true);
        // Only a non-empty bid token is attached, so loadAd, which passes null, makes a request
        // without a bid.
        if (!TextUtils.isEmpty(bid)) {
            builder.withBid(bid);
        }
        TTAdManagerHolder.get().createAdNative(mActivity).loadFeedAd(builder.build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // The TT code is mapped to the SDK's own code by Error.ttCodeConvert, and TT's
                // message is passed on.
                fail(Error.ttCodeConvert(code), message);
            }

            @Override
            public void onFeedAdLoad(List<TTNativeAd> ads) {
                // A null or empty list counts as no ad rather than as a success with nothing in
                // it.
                if (ads == null || ads.isEmpty()) {
                    fail(Error.ClientAdErrorCode.TT_NO_AD, "");
                    return;
                }
                List<NativeResponse> responses = new ArrayList<>();
                for (TTNativeAd ad : ads) {
                    responses.add(toResponse(ad));
                }
                // The responses are kept in order, one per TT ad, and the success is tagged with
                // the TT source.
                onLoaded(responses, new ResponseBean().setMediaSource(ParserField.MediaSource.TT));
            }
        });
    }

    /**
     * A TT ad with no icon gets a null icon URL, and one with no image list gets an empty list.
     */
    private NativeResponse toResponse(final TTNativeAd ad) {
        List<String> images = new ArrayList<>();
        if (ad.getImageList() != null) {
            for (TTImage image : ad.getImageList()) {
                images.add(image.getImageUrl());
            }
        }
        // interaction type 4: the ad downloads an app
        return new ThirdNativeResponse(ad.getTitle(), ad.getDescription(), ad.getIcon() == null ? null : ad.getIcon().getImageUrl(),
                images, ad.getInteractionType() == 4 ? 0 : 2, NativeStreamInfoUtil.getMaterialModeByTT(ad),
                new ThirdNativeResponse.Registrar() {
                    @Override
                    public void register(VivoNativeAdContainer container, View clickView, final NativeResponse response) {
                        // The response registered by the media is the one whose click and show get
                        // reported.
                        ad.registerViewForInteraction(container, clickView, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                                notifyAdClick(response);
                            }

                            @Override
                            public void onAdShow(TTNativeAd ttNativeAd) {
                                notifyAdShow(response);
                            }
                        });
                    }
                });
    }

    /**
     * Failures go only to the filter, tagged TT with a code and message; nothing is reported when
     * no extend callback is set.
     */
    private void fail(int code, String msg) {
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(false).setCode(code).setError(msg));
    }
}
