package com.kwad.sdk.api;

import java.util.List;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): a native ad of that SDK. */
public interface KsNativeAd {
    int getMaterialType();

    int getVideoWidth();

    int getVideoHeight();

    List<KsImage> getImageList();
}
