/*
 * Caches one process-wide last-known device location and formats it as a longitude/latitude
 * string. init checks permissions, asks the system location service for its enabled providers and
 * stores the last known fix from the first preferred provider that is enabled. getLocationInfo
 * only reads that cache, so it reports 0.0 for both values until init has stored a location.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

import protect.runtime.strings.codec.decoders.StringDecoder;
import protect.runtime.strings.codec.decoders.TextDecoder;

public class ADSDKLocationHelper {

    private static final String TAG = null;
    /**
     * Set only by init, and stays null when permission is missing, no preferred provider is
     * enabled or the lookup throws; the getters then fall back to 0.0.
     */
    private Location mLocation;

    private ADSDKLocationHelper() {
    }

    private double getLatitude() {
        Location location = this.mLocation;
        return location != null ? location.getLatitude() : 0.0d;
    }

    private double getLongitude() {
        Location location = this.mLocation;
        return location != null ? location.getLongitude() : 0.0d;
    }

    /**
     * Holder-class idiom: the instance is built when the nested holder class is first initialised,
     * which the JVM makes thread-safe without locking.
     */
    public static ADSDKLocationHelper getInstance() {
        return ADSDKLocationHelperVivoAdManager.INSTANCE;
    }

    public String getLocationInfo() {
        // Longitude comes before latitude, and with no cached location both sides of the separator
        // are 0.0.
        return getLongitude() + TextDecoder.decode(new byte[0], 44) + getLatitude();
    }

    public void init(Context context) {
        try {
            // Bail out only when neither location permission is granted
            if (context != null && context.checkSelfPermission(StringDecoder.decode(new byte[0], 169)) != 0
                    && context.checkSelfPermission(StringDecoder.decode(new byte[0], 246)) != 0) {
                return;
            }
            LocationManager locationManager = (LocationManager) context.getSystemService(TextDecoder.decode(new byte[0], 211));
            if (locationManager == null) {
                return;
            }
            // Passing true returns only enabled providers, so an empty list means no fix is
            // attempted.
            List<String> providers = locationManager.getProviders(true);
            if (providers == null || providers.isEmpty()) {
                return;
            }
            // Two providers are tried in a fixed order of preference; if neither is enabled,
            // mLocation keeps whatever value it already had.
            if (providers.contains(StringDecoder.decode(new byte[0], 160))) {
                this.mLocation = locationManager.getLastKnownLocation(TextDecoder.decode(new byte[0], 13));
            } else if (providers.contains(TextDecoder.decode(new byte[0], 28))) {
                this.mLocation = locationManager.getLastKnownLocation(StringDecoder.decode(new byte[0], 19));
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException from the location lookup, is logged and
            // swallowed, so callers never see init fail.
            VOpenLog.w(TextDecoder.decode(new byte[0], 178), "" + e.getMessage());
        }
    }

    public static class ADSDKLocationHelperVivoAdManager {
        private static final ADSDKLocationHelper INSTANCE = new ADSDKLocationHelper();

        private ADSDKLocationHelperVivoAdManager() {
        }
    }
}
