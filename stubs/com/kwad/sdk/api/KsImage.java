package com.kwad.sdk.api;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): an image of a native ad of that SDK. */
public interface KsImage {
    int getWidth();

    int getHeight();

    String getImageUrl();
}
