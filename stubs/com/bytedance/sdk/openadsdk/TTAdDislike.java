package com.bytedance.sdk.openadsdk;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): the user's dislike of an ad. */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
