/*
 * Loads native ads from a third-party SDK, either plainly or with a bid token, and maps each
 * result to a ThirdNativeResponse. Before asking the SDK, load checks two things in order: the
 * position id must parse as a long, and the SDK holder must report that it is set up. If either
 * check fails, the result is a KS_NO_AD failure and no request is made. Each response's registrar
 * registers the media's container with the SDK and forwards click and show to the media's
 * listener. Every failure goes through fail to notifyExtend.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.NativeStreamInfoUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The Kuaishou source of a union native request: the SDK's native ads. */
public class KsNativeAdWrap extends ThirdNativeAdWrap {

    public KsNativeAdWrap(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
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
            fail(Error.ClientAdErrorCode.KS_NO_AD, "");
        } else {
            load(adItemData.getIntegrationBiddingInfo().getLoadParam());
        }
    }

    private void load(String bid) {
        KsScene.Builder builder;
        try {
            // Long.parseLong throws NumberFormatException for null as well as for text that is not
            // a number. For example, "123" gives 123L, while "abc" or null ends in a failure.
            builder = new KsScene.Builder(Long.parseLong(mNativeAdParams.getPositionId()));
        } catch (NumberFormatException e) {
            fail(Error.ClientAdErrorCode.KS_NO_AD, "");
            return;
        }
        // Without a set-up SDK, the failure is reported before any request.
        if (!KSAdManagerHolder.isInit()) {
            fail(Error.ClientAdErrorCode.KS_NO_AD, "");
            return;
        }
        // A bid is attached only when it is non-empty.
        if (!TextUtils.isEmpty(bid)) {
            builder.setBidResponseV2(bid);
        }
        KsAdSDK.getLoadManager().loadNativeAd(builder.build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The SDK's code is mapped to this SDK's code, and the SDK's message is kept.
                fail(Error.kwaiCodeConvert(code), msg);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> ads) {
                // A null or empty list counts as no ad and is reported as a failure.
                if (ads == null || ads.isEmpty()) {
                    fail(Error.ClientAdErrorCode.KS_NO_AD, "");
                    return;
                }
                List<NativeResponse> responses = new ArrayList<>();
                for (KsNativeAd ad : ads) {
                    responses.add(toResponse(ad));
                }
                onLoaded(responses, new ResponseBean().setMediaSource(ParserField.MediaSource.KS));
            }
        });
    }

    /**
     * The title comes from the app name. Interaction type 1 maps to 0 and every other type maps to
     * 2, so this source never gives the 1 that the GDT wrapper can give.
     */
    private NativeResponse toResponse(final KsNativeAd ad) {
        // When the SDK has no image list, the result is an empty list, not null.
        List<String> images = new ArrayList<>();
        if (ad.getImageList() != null) {
            for (KsImage image : ad.getImageList()) {
                images.add(image.getImageUrl());
            }
        }
        // interaction type 1: the ad downloads an app
        return new ThirdNativeResponse(ad.getAppName(), ad.getAdDescription(), ad.getAppIconUrl(), images,
                ad.getInteractionType() == 1 ? 0 : 2, NativeStreamInfoUtil.getMaterialModeByKs(ad),
                new ThirdNativeResponse.Registrar() {
                    @Override
                    public void register(VivoNativeAdContainer container, View clickView, final NativeResponse response) {
                        // Only clickView is registered as clickable, inside the media's container.
                        ad.registerViewForInteraction(container, Collections.singletonList(clickView), new KsNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                                // Both callbacks report the response that was passed to register,
                                // not the SDK's ad object.
                                notifyAdClick(response);
                            }

                            @Override
                            public void onAdShow(KsNativeAd ksNativeAd) {
                                notifyAdShow(response);
                            }
                        });
                    }
                });
    }

    /**
     * A failure reaches only notifyExtend, never the media's listener directly.
     */
    private void fail(int code, String msg) {
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(false).setCode(code).setError(msg));
    }
}
