package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): a native ad of that SDK. */
public interface TTNativeAd {
    int getImageMode();

    String getTitle();

    String getDescription();

    TTImage getIcon();

    List<TTImage> getImageList();

    /** 4: the ad downloads an app. */
    int getInteractionType();

    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
