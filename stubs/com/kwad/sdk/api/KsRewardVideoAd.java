package com.kwad.sdk.api;

import android.app.Activity;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): a reward video ad. */
public interface KsRewardVideoAd {
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onRewardVerify();

        void onVideoPlayStart();

        void onVideoPlayEnd();
    }
}
