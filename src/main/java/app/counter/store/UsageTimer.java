/*
 * Measures time in whole seconds between a start stamp and each save, adding it to a pending
 * counter, a total, and conditionally a daily and a rolling-day counter, with the last three
 * written to Prefs. start must run before save counts anything, because a zero stamp makes save do
 * nothing; reset and clear have empty bodies.
 */
package app.counter.store;

import com.adtracking.helper.DeviceInfo2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config.asset.Prefs;
import app.display.cutout.util.EncryptedStrings;
import app.text.cipher.codec.core.StringDecoder;

public class UsageTimer {
    public long lastResumeTime = 0;
    /**
     * Only accumulates in memory; save never writes it to Prefs.
     */
    public long pendingSeconds = 0;
    public long dailySeconds = 0;
    public long totalSeconds = 0;
    public long sessionSeconds = 0;

    public boolean isDateChanged() {
        // Returns true when the stored date string equals today's formatted date; an absent value
        // reads as empty and gives false.
        return Prefs.getString(EncryptedStrings.decryptString(new byte[]{}, 185),
                "").equals(getTodayDate());
    }

    public boolean isWithinOneDay() {
        long elapsed = System.currentTimeMillis() -
                Prefs.getLong(EncryptedStrings.decryptString(new byte[]{}, 98),
                0);
        // True only when the stored timestamp lies in the past by at most 86,400,000 ms (24
        // hours); an absent value of 0 makes elapsed equal the current epoch time, far beyond a
        // day, so the result is false.
        return elapsed > 0 && elapsed <= 86400000;
    }

    public void reset() {
    }

    public void start() {
        lastResumeTime = DeviceInfo2.getTimeMillis();
    }

    public void stop() {
        save();
    }

    public void clear() {
    }

    // Adds the seconds since the last start to the counters and persists them
    public void save() {
        if (lastResumeTime > 0) {
            // Integer division drops the sub-second remainder: 2,999 ms becomes 2 s, and because
            // the stamp is renewed below, that 999 ms is never counted.
            long elapsed = (DeviceInfo2.getTimeMillis() - lastResumeTime) / 1000;
            if (elapsed > 0) {
                pendingSeconds += elapsed;
                totalSeconds += elapsed;
                Prefs.putLong(EncryptedStrings.decryptString(new byte[]{}, 11), totalSeconds);

                if (isDateChanged()) {
                    dailySeconds += elapsed;
                    Prefs.putLong(StringDecoder.decryptString(new byte[]{}, 176),
                            dailySeconds);
                }

                if (isWithinOneDay()) {
                    sessionSeconds += elapsed;
                    Prefs.putLong(EncryptedStrings.decryptString(new byte[]{}, 156),
                            sessionSeconds);
                }
            }
            // Renewing the stamp keeps a later save from counting the same interval twice; it runs
            // even when fewer than one second has passed.
            lastResumeTime = DeviceInfo2.getTimeMillis();
        }
    }

    public final String getTodayDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(EncryptedStrings.decryptString
                (new byte[]{}, 192), Locale.CHINA);
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }
}
