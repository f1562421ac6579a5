package com.kwad.sdk.api;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): its ad loader. */
public interface KsLoadManager {
    void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener);

    void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener);

    /** The token a bidding request carries for a scene. */
    String getBiddingToken(KsScene scene);

    interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adCount);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(KsFullScreenVideoAd ad);
    }
}
