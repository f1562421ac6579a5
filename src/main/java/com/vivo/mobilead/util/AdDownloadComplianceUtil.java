package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;

/**
 * Whether a click in an area of an ad starts its app's download at once: only where the server lets a click
 * download in place (AdConfig.isTransDld); the ad carries no switch per area.
 */
public class AdDownloadComplianceUtil {
    private static boolean inPlace(ADItemData adItemData) {
        AdConfig config = adItemData == null ? null : adItemData.getAdConfig();
        return config != null && config.isTransDld();
    }

    public static boolean isEndingCardAutoDownload(ADItemData adItemData) {
        return inPlace(adItemData);
    }

    public static boolean isEndingCardBtnAutoDownload(ADItemData adItemData) {
        return inPlace(adItemData);
    }

    public static boolean isBannerAutoDownload(ADItemData adItemData) {
        return inPlace(adItemData);
    }

    public static boolean isWebsiteAutoDownload(ADItemData adItemData) {
        return inPlace(adItemData);
    }
}
