/*
 * Decides whether a click on an ad area is allowed, using a bit mask from the ad's config. Each
 * area code (1, 3, 7, 8) maps to one bit of getClickableCtl, read through getBit with 1-based
 * positions. The view-based and analysis-based checks invert that answer, so for them true means
 * the click should be blocked. When the ad or its config is null, a default applies: allowed in
 * most cases, but blocked for some ad types.
 */
package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.model.Analysis;

import protect.runtime.strings.codec.decoders.TextDecoder;

public class AdClickComplianceUtil {

    private static final String TAG = null;

    private static boolean commonClick(ADItemData data, int area) {
        return commonClick(data, area, true);
    }

    /**
     * Positions are 1-based and pos is expected to be at least 1; for example, binary 5 (101)
     * gives 1 at pos 1, 0 at pos 2 and 1 at pos 3.
     */
    private static int getBit(int binary, int pos) {
        debuglog.output.DebugLog.print(TextDecoder.decode(new byte[0], 7),
                Integer.toBinaryString(binary) + TextDecoder.decode(new byte[0], 216) + pos);
        return (binary >> (pos - 1)) & 1;
    }

    /**
     * Returns true when the click must be suppressed; a null analysis or an unlisted area code is
     * never suppressed.
     */
    public static boolean isAreaClickView(Analysis analysis, ADItemData data) {
        if (analysis == null) {
            return false;
        }
        int area = analysis.area;
        if (area == 8) {
            return !isAreaClickable(data);
        }
        if (area == 7) {
            return !isVideoClickable(data);
        }
        if (area == 1) {
            return !isBannerClickable(data);
        }
        if (area == 3) {
            return !isEndingCardClickable(data);
        }
        return false;
    }

    /**
     * Ad type 2 without a config defaults to not clickable, while every other case without a
     * config defaults to clickable.
     */
    public static boolean isAreaClickable(ADItemData data) {
        if (data != null && data.getAdType() == 2) {
            return commonClick(data, 8, false);
        }
        return commonClick(data, 8);
    }

    public static boolean isBannerClickable(ADItemData data) {
        return commonClick(data, 1);
    }

    public static boolean isEnableClick(int value, int pos) {
        return getBit(value, pos) != 0;
    }

    public static boolean isEndingCardClickable(ADItemData data) {
        return commonClick(data, 3);
    }

    /**
     * Mirrors isAreaClickView, but reads the area code from an Integer view tag; a view with no
     * such tag, or with an unlisted code, is not intercepted.
     */
    public static boolean isInterceptClickView(View v, ADItemData data) {
        if (v != null && (v.getTag() instanceof Integer)) {
            int area = ((Integer) v.getTag()).intValue();
            if (area == 8) {
                return !isAreaClickable(data);
            }
            if (area == 7) {
                return !isVideoClickable(data);
            }
            if (area == 1) {
                return !isBannerClickable(data);
            }
            if (area == 3) {
                return !isEndingCardClickable(data);
            }
            return false;
        }
        return false;
    }

    /**
     * When the config is missing, video ads (type 4 with a video) and type 9 ads default to not
     * clickable; otherwise bit 7 of the mask decides.
     */
    public static boolean isVideoClickable(ADItemData data) {
        if (data != null) {
            boolean hasVideo = data.getAdType() == 4 && data.getVideo() != null;
            boolean isAdType9 = data.getAdType() == 9;
            if (hasVideo || isAdType9) {
                return commonClick(data, 7, false);
            }
        }
        return commonClick(data, 7);
    }

    /**
     * The config mask decides whenever it is present, and def applies only when data or its config
     * is null; for example, mask 0x40 enables area 7 (bit 7) and disables area 8.
     */
    private static boolean commonClick(ADItemData data, int area, boolean def) {
        AdConfig config;
        if (data != null && (config = data.getAdConfig()) != null) {
            return isEnableClick(config.getClickableCtl(), area);
        }
        return def;
    }

}
