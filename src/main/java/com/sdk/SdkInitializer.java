package com.sdk;

import app.ads.control.AdManager2;
import app.ads.control.AdSlot2;

/**
 * The ads SDK's view of the app's ads: the SDK's position id of a placement, and whether an ad is ready.
 */
public final class SdkInitializer {

    /** The SDK position id of the slot loaded under the placement key, else the key itself. */
    public static String toSdkId(String placementId) {
        for (AdSlot2 slot : AdManager2.getInstance().queryAds(placementId)) {
            if (slot.getSlotId() != null) {
                return slot.getSlotId();
            }
        }
        return placementId;
    }

    /** Whether the ad with that id is loaded and ready to show. */
    public static boolean hasAd(String adId) {
        for (AdSlot2 slot : AdManager2.getInstance().slots.values()) {
            if (adId != null && adId.equals(slot.getAdId())) {
                return slot.getStatus() == AdSlot2.STATUS_READY;
            }
        }
        return false;
    }
}
