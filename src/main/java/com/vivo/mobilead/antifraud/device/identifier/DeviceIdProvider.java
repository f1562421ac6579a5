/*
 * Picks one IdReader according to the device manufacturer and returns that reader's identifier
 * through getIdentifier, passing the fixed timeout to the reader's overload. The constructor
 * lowercases Build.MANUFACTURER and tests it against a chain of substrings in order, so the first
 * match wins. If nothing matches or the context is null, no reader is kept and the identifier is
 * an empty string. A separate static helper collects five integer extras from a sticky broadcast,
 * using the context held by AppContextHolder instead of an instance field.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.app.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class DeviceIdProvider {
    /**
     * Used by selectProvider to build readers. It stays null when the no-argument constructor is
     * used.
     */
    private Context context;
    private IdReader provider;
    /**
     * The only value ever passed to the chosen reader's getIdentifier(long) call.
     */
    private static final long timeoutMillis = 150L;

    /**
     * Leaves both context and provider null, so getIdentifier on an instance built this way always
     * returns an empty string.
     */
    public DeviceIdProvider() {
    }

    public DeviceIdProvider(Context context) {
        this.context = context;
        IdReader selected;
        if (context != null) {
            // Lowercasing removes case differences in the manufacturer name before the substring
            // tests. If a name contains more than one tested substring, the earlier branch decides
            // the reader.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 175))) {
                selected = new ServiceIdReader(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 46))) {
                selected = new OemIdProviderB(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 78))) {
                selected = new OemIdProviderC(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 212))) {
                selected = new ProviderIdReader(context);
            } else if (manufacturer.contains(EncryptedStrings.decode(new byte[]{}, 60))) {
                selected = new OemIdProviderE(context);
            } else if (manufacturer.contains(EncryptedStrings.decode(new byte[]{}, 242))) {
                selected = new OemIdProviderF(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 150))) {
                selected = new OemIdProviderG(context);
            } else if (manufacturer.contains(EncryptedStrings.decode(new byte[]{}, 220))) {
                selected = new OemIdProviderH(context);
            } else if (manufacturer.contains(EncryptedStrings.decode(new byte[]{}, 193))) {
                selected = new ContentUriIdProvider(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 67))) {
                selected = new ReflectionIdProvider(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 24))) {
                selected = new ServiceBindingIdProvider(context);
            } else {
                selected = null;
            }
        } else {
            selected = null;
        }
        provider = selected;
    }

    /**
     * Performs a manufacturer-based dispatch like the constructor's, but builds a new reader on
     * every call instead of storing one. It returns null for a null context or when no substring
     * matches.
     */
    private IdReader selectProvider() {
        if (context == null) {
            return null;
        }
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 104))) {
            return new ServiceIdReader(context);
        } else if (manufacturer.contains(EncryptedStrings.decode(new byte[]{}, 237))) {
            return new OemIdProviderB(context);
        } else if (manufacturer.contains(EncryptedStrings.decode(new byte[]{}, 165))) {
            return new OemIdProviderC(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 146))) {
            return new ProviderIdReader(context);
        } else if (manufacturer.contains(EncryptedStrings.decode(new byte[]{}, 176))) {
            return new OemIdProviderE(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 18))) {
            return new OemIdProviderF(context);
        } else if (manufacturer.contains(EncryptedStrings.decode(new byte[]{}, 169))) {
            return new OemIdProviderG(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 251))) {
            return new OemIdProviderH(context);
        } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 164))) {
            return new ContentUriIdProvider(context);
        } else if (manufacturer.contains(EncryptedStrings.decode(new byte[]{}, 118))) {
            return new ReflectionIdProvider(context);
        } else if (manufacturer.contains(EncryptedStrings.decode(new byte[]{}, 253))) {
            return new ServiceBindingIdProvider(context);
        }
        return null;
    }

    // Reads int extras from a sticky broadcast (registerReceiver with a null receiver).
    public static Map<String, Integer> getStickyExtras() {
        // This map is returned on every path, so callers never receive null. It is empty when the
        // context is missing, no sticky intent exists, or a read fails.
        Map<String, Integer> extras = new HashMap<>();
        Context context = AppContextHolder.context;
        if (context == null) {
            return extras;
        }
        try {
            IntentFilter filter = new IntentFilter(EncryptedStrings.decode(new byte[]{}, 123));
            // Because the receiver is null, nothing stays registered. The call returns only the
            // latest sticky intent matching the filter, or null when there is none.
            Intent stickyIntent = context.registerReceiver(null, filter);
            if (stickyIntent == null) {
                return extras;
            }

            // Missing extras fall back to defaults, 0 for four keys and 100 for the third. An
            // intent without these keys therefore still yields five entries.
            int firstExtra = stickyIntent.getIntExtra(EncryptedStrings.decode(new byte[]{}, 43), 0);
            int secondExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 36), 0);
            int thirdExtra = stickyIntent.getIntExtra(EncryptedStrings.decode(new byte[]{}, 236), 100);
            int fourthExtra = stickyIntent.getIntExtra(EncryptedStrings.decode(new byte[]{}, 222), 0);
            int fifthExtra = stickyIntent.getIntExtra(EncryptedStrings.decode(new byte[]{}, 71), 0);

            // All five reads finish before any put runs. An exception during the reads leaves the
            // map empty, while one during the puts can leave it partly filled.
            extras.put(EncryptedStrings.decode(new byte[]{}, 212), firstExtra);
            extras.put(StringDecoder.decode(new byte[]{}, 137), secondExtra);
            extras.put(EncryptedStrings.decode(new byte[]{}, 117), thirdExtra);
            extras.put(StringDecoder.decode(new byte[]{}, 253), fourthExtra);
            extras.put(EncryptedStrings.decode(new byte[]{}, 23), fifthExtra);
        } catch (Exception e) {
            // Ignored; returns whatever was collected so far
        }
        return extras;
    }

    public final String getIdentifier() {
        // Null after the no-argument constructor, a null context, or a manufacturer with no
        // matching branch.
        if (provider == null) {
            return "";
        }

        // Calls the timed overload on IdReader rather than the no-argument getIdentifier that the
        // subclasses override.
        return provider.getIdentifier(timeoutMillis);
    }
}
