package com.kwad.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): a native ad of that SDK. */
public interface KsNativeAd {
    int getMaterialType();

    int getVideoWidth();

    int getVideoHeight();

    List<KsImage> getImageList();

    String getAppName();

    String getAdDescription();

    String getAppIconUrl();

    /** 1: the ad downloads an app. */
    int getInteractionType();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
