/*
 * Sends analytics events through the shared ClickTracker.reporter and does nothing when that
 * reporter is null. reportIsHasAdEvent turns SdkInitializer.hasAd into 1 or 0 and reports it with
 * the launch ID, while reportX2Data adds the event name to the caller's map and reports that map.
 */
package app.config.asset;

import android.content.Context;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;
import app.core.sdk.api.listener.ClickTracker;

import com.sdk.SdkInitializer;

import java.util.HashMap;

public class DeviceInfo2 {
    public static void reportIsHasAdEvent(Context context, String launchId) {
        int intValue = SdkInitializer.hasAd(launchId) ? 1 : 0;
        if (ClickTracker.reporter != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put(EncryptedStrings.decryptString(new byte[]{}, 122),launchId);
            params.put(StringDecoder.decode(new byte[]{}, 107),intValue+"");
            ClickTracker.reporter.report(context, EncryptedStrings.decryptString(new byte[]{}, 59), params);
        }
    }

    public static void reportX2Data(Context context, String eventName, HashMap<String, String> params) {
        if (ClickTracker.reporter != null) {
            // The caller's map is changed in place, so the added entry stays in it after the call
            // returns.
            params.put(EncryptedStrings.decryptString(new byte[]{}, 37),eventName);
            ClickTracker.reporter.report(context,StringDecoder.decode(new byte[]{}, 85),params);
        }
    }
}
