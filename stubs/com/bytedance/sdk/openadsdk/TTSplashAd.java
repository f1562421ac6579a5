package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): a splash ad. */
public interface TTSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
