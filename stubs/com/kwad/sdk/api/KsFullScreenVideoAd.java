package com.kwad.sdk.api;

import android.app.Activity;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): a full-screen video ad. */
public interface KsFullScreenVideoAd {
    void showFullScreenVideoAd(Activity activity);

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();
    }
}
