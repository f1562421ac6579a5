/*
 * Reads five integer extras from the last sticky broadcast matching a decoded intent action and
 * returns them in a map under decoded keys. If there is no context or no intent, or if any step
 * throws, the method returns the map as it stands, so callers get an empty or partial map rather
 * than an error.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;
import com.vivo.mobilead.antifraud.app.AppContextHolder;

public final class BatteryInfo {

    /**
     * Each call builds a fresh map and never returns null.
     */
    public static Map<String, Integer> getBatteryStatus() {
        Map<String, Integer> map = new HashMap<>();
        Context context = AppContextHolder.context;
        // Without an application context in the holder no broadcast can be queried, so the empty
        // map is returned at once.
        if (context == null) {
            return map;
        }
        try {
            // sticky broadcast: passing a null receiver only returns the last intent
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(StringDecoder.decodeString(new byte[]{}, 29)));
            if (batteryStatus == null) {
                return map;
            }
            // An absent extra falls back to its default, which is 0 for four of the reads and 100
            // for the third.
            int firstExtra = batteryStatus.getIntExtra(StringDecoder.decodeString(new byte[]{}, 54), 0);
            int secondExtra = batteryStatus.getIntExtra(StringDecoder.decodeString(new byte[]{}, 174), 0);
            int thirdExtra = batteryStatus.getIntExtra(StringDecoder.decodeString(new byte[]{}, 131), 100);
            int fourthExtra = batteryStatus.getIntExtra(EncryptedStrings.decryptString(new byte[]{}, 250), 0);
            int fifthExtra = batteryStatus.getIntExtra(StringDecoder.decodeString(new byte[]{}, 83), 0);

            // Values are stored only after all five reads have run, so a failure while reading
            // leaves the map empty.
            map.put(StringDecoder.decodeString(new byte[]{}, 61), firstExtra);
            map.put(EncryptedStrings.decryptString(new byte[]{}, 145), secondExtra);
            map.put(StringDecoder.decodeString(new byte[]{}, 22), thirdExtra);
            map.put(EncryptedStrings.decryptString(new byte[]{}, 205), fourthExtra);
            map.put(StringDecoder.decodeString(new byte[]{}, 239), fifthExtra);
        } catch (Exception e) {
        }
        return map;
    }

}
