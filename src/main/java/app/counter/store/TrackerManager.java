/*
 * Keeps a map of UsageTimer objects and fans start, stop, clear and reset out to every one of
 * them, while event sending, sink registration and startup are delegated to the AppLauncher
 * singleton. The shared instance comes from SingletonBase keyed by this class, so every caller of
 * getInstance2 works on the same timer map. saveCount writes a single integer to Prefs under a
 * decoded key.
 */
package app.counter.store;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.sdk.http.core.singleton.SingletonBase;
import app.config.asset.Logger;
import app.config.asset.Prefs;
import app.overlay.PromoBanner;
import app.launch.AppLauncher;
import app.usage.tracker.TextSink;
import app.display.cutout.util.EncryptedStrings;
import app.text.cipher.codec.core.StringDecoder;

public class TrackerManager extends SingletonBase {
    /**
     * Keyed by Integer; every bulk method walks only the values, so with an empty map each of them
     * does nothing.
     */
    public final HashMap<Integer, UsageTimer> timers = new HashMap<>();

    public TrackerManager() {
        new HashMap<>();
        new HashMap<>();
    }

    public static TrackerManager getInstance2() {
        // The cast holds as long as SingletonBase returns the instance it registered for this
        // class.
        return (TrackerManager) getInstance(TrackerManager.class);
    }

    public void saveCount(int count) {
        Prefs.putInt(EncryptedStrings.decryptString(new byte[]{}, 79), count);
    }

    public void resumeTimers() {
        if (timers.size() > 0) {
            for (UsageTimer timer : timers.values()) {
                // Stamps the current time on each timer, so the next save counts elapsed seconds
                // from this moment.
                timer.start();
            }
        }
    }

    public void registerSink(TextSink sink) {
        AppLauncher.getInstance().registerSink(sink);
    }

    public void init() {
        AppLauncher.getInstance().start();
    }

    public void onActivityExit(Activity activity) {
        // Timers are reset only when the activity exists, its local class name equals
        // PromoBanner's action label, and at least one timer is present; any other exit leaves
        // them untouched.
        if (activity != null &&
                TextUtils.equals(activity.getLocalClassName(), PromoBanner.getInstance().getActionLabel()) &&
                timers.size() > 0) {
            // Logged once per matching exit, before any timer is reset.
            Logger.info(StringDecoder.decryptString
                            (new byte[]{}, 252),
                    StringDecoder.decryptString(new byte[]{}, 57));
            for (UsageTimer timer : timers.values()) {
                timer.reset();
            }
        }
    }

    public void event(String id, HashMap<String, String> attributes) {
        AppLauncher.getInstance().sendEvent(id, attributes);
    }

    public void clearTimers() {
        if (timers.size() > 0) {
            for (UsageTimer timer : timers.values()) {
                timer.clear();
            }
        }
    }

    public void stopTimers() {
        if (timers.size() > 0) {
            for (UsageTimer timer : timers.values()) {
                // Each stop runs UsageTimer.save, which adds the seconds since the last start to
                // the counters and persists them.
                timer.stop();
            }
        }
    }
}
