package com.vivo.mobilead.util;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;

/**
 * The ad sources of a position and how long a union request waits for them. No third-party SDK is present
 * (PackageCheckUtil), so a position is served by vivo alone.
 */
public class PositionHelper {
    /** How long a union request of an ad type (2 splash, 3 banner, 4 interstitial, 5 native, 9 reward) waits, in ms. */
    private static final long TIMEOUT = 3000L;

    public static Long getTimeout(int adType) {
        return TIMEOUT;
    }

    /** The note a test build shows for each winning source; the strategy's test settings are not read, so none. */
    public static HashMap<Integer, String> getToast() {
        return new HashMap<>();
    }

    /** The sources of a position, by media source. */
    public static HashMap<Integer, PositionUnit> getPositionUnits(String positionId) {
        PositionUnit unit = new PositionUnit();
        unit.posId = positionId;
        unit.priority = 1;
        unit.showFactor = 1f;
        unit.sourceType = ParserField.MediaSource.VIVO;
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        units.put(unit.sourceType, unit);
        return units;
    }
}
