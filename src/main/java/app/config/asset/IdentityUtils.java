/*
 * Looks up identifiers by name through ContextResolver.retryCount. Each getter tries a plain key
 * first, and if that result is null or empty, tries a key with Constants2.prefix put in front by
 * withPrefix. getAltDeviceId and getFallbackId go one step further and return a fixed decoded
 * default when both lookups are empty. getDeviceId has no such default, so it can return null or
 * an empty string.
 */
package app.config.asset;

import android.content.Context;
import android.text.TextUtils;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class IdentityUtils {
    /**
     * Obtiene el ID del dispositivo.
     */
    public static String getDeviceId(Context context) {
        String deviceId = ContextResolver.retryCount(context, EncryptedStrings.decryptString(new byte[]{}, 142));
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ContextResolver.retryCount(context,withPrefix(EncryptedStrings.decryptString(new byte[]{}, 118)));
        }
        return deviceId;
    }
    public static String getAltDeviceId(Context context) {
        String deviceId = ContextResolver.retryCount(context, EncryptedStrings.decryptString(new byte[]{}, 156));

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ContextResolver.retryCount(context,withPrefix(StringDecoder.decode(new byte[]{}, 110)));
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = EncryptedStrings.decryptString(new byte[]{},32);
        }

        return deviceId;
    }

    public static String withPrefix(String name) {
        // Plain string concatenation, so a null prefix would put the text "null" in front of the
        // name.
        return Constants2.prefix + name;
    }


    public static String getFallbackId(Context context) {
        String fallbackId = ContextResolver.retryCount(context,EncryptedStrings.decryptString(new byte[]{}, 64));
        if (TextUtils.isEmpty(fallbackId)) {

            fallbackId = ContextResolver.retryCount(context,withPrefix(EncryptedStrings.decryptString(new byte[]{}, 99)));
        }

        if (TextUtils.isEmpty(fallbackId)) {
            fallbackId = StringDecoder.decode(new byte[]{}, 213);
        }

        return fallbackId;
    }

}
