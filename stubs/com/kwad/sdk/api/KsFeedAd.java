package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): a rendered feed ad. */
public interface KsFeedAd {
    View getFeedView(Context context);

    void setVideoPlayConfig(KsAdVideoPlayConfig config);

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
