package com.bytedance.sdk.openadsdk;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): an image of a native ad. */
public interface TTImage {
    String getImageUrl();
}
