/*
 * Runs an app event-reporting pipeline through a singleton created on first use. init sets up
 * remote config, time sync, the pending-upload store, device info and timers in a fixed order, and
 * sets the initialized flag only if every step succeeds. report first lets dispatchEvent consume
 * or drop an event, then adds common parameters. Before init it caches the event; after init it
 * hands the event to the rule-based record path or queues it as JSON, flushing once 30 records are
 * pending. Activity callbacks time foreground spans of IBase activities and pass the elapsed
 * milliseconds to ConfigCache.
 */
package app.payload.builder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.config.asset.Logger;
import app.config.asset.Prefs;
import app.config.asset.TimeSync;
import app.config.remote.store.RemoteConfigManager;
import app.db.PendingUploadStore;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;
import app.stats.device.DeviceInfo2;

public class ReportManager2 {

    /**
     * Created by the first getInstance call and reused after that.
     */
    public static ReportManager2 instance;
    /**
     * TimeSync milliseconds at which the current foreground span started; 0 means no span is being
     * timed.
     */
    public long foregroundStartTime;
    /**
     * Time of the last onAppPause call, in TimeSync milliseconds.
     */
    public long lastStopTime;
    public Context context;
    /**
     * Stays false until all of init completes; while false, report caches stamped events in
     * RemoteConfigManager instead of storing them.
     */
    public boolean initialized;

    public ReportManager2() {
        this.foregroundStartTime = 0L;
        this.lastStopTime = 0L;
        this.initialized = false;
    }

    public static ReportManager2 getInstance() {
        if (instance == null) {
            instance = new ReportManager2();
        }
        return instance;
    }

    // ==================== Public API ====================

    public void init(Context ctx) {
        // A successful init runs only once, but a failed one leaves the flag false, so a later
        // call repeats the whole sequence.
        if (initialized) return;
        Logger.log(EncryptedStrings.decryptString(new byte[]{}, 163), EncryptedStrings.decryptString(new byte[]{}, 119));
        context = ctx;
        // A Throwable from any step skips the remaining steps and is logged instead of being
        // rethrown.
        try {
            startReporting();
            RemoteConfigManager.getInstance().setCounter(StringDecoder.decode(new byte[]{}, 207), 0);
            AdLoader.getInstance().load();
            TimeSync.getInstance().sync();
            PendingUploadStore.getInstance().initHelpers(ctx);
            DeviceInfo2.getInstance().collect();
            ConfigCache.getInstance().loadFromPrefs();
            TimerHolder.getInstance().scheduleTasks();
            RemoteConfigManager.getInstance().loadConfigValues();
            RemoteConfigManager.getInstance().loadCacheValues();
            PendingUploadStore.getInstance().startUpload();
            initialized = true;
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.log(StringDecoder.decode(new byte[]{}, 7), EncryptedStrings.decryptString(new byte[]{}, 231) + t);
        }
    }

    public void attachApplication(Application app) {
        AdLoader.getInstance().init();
        RemoteConfigManager.getInstance().start();
    }

    public void initFirstLaunchTime() {
        // A stored value of 0, which is also the default when the key is absent, is what leads to
        // writing the current synced time.
        long prev = Prefs.getLong(EncryptedStrings.decryptString(new byte[]{}, 15), 0L);
        if (prev == 0L) {
            Prefs.putLong(StringDecoder.decode(new byte[]{}, 100), TimeSync.getInstance().getNow().getTime());
        }
    }

    public void startReporting() {
        RemoteConfigManager.getInstance().touchLastUpdate();
    }

    public void flush() {
        TimerHolder.getInstance().stop();
    }

    public void saveSessionId(String sessionId) {
        Prefs.putString(StringDecoder.decode(new byte[]{}, 85), sessionId);
    }

    public void reportEvent(String eventName, HashMap<String, Object> data) {
        // Serialises the map with org.json and queues it, then starts an upload right away instead
        // of waiting for the 30-record threshold that report uses.
        JSONObject json = new JSONObject(data);
        PendingUploadStore.getInstance().insertStat(eventName, json.toString());
        PendingUploadStore.getInstance().startUpload();
    }

    public void reportStringEvent(String eventName, HashMap<String, String> data) {
        RemoteConfigManager.getInstance().fillCommonParams(eventName, data);
    }

    public String getDailyKey() {
        // Example: with a stored time of 1,000 and now at 86,401,000, the gap is exactly
        // 86,400,000 ms, so the first value is returned. A missing stored time counts as 0.
        long now = TimeSync.getInstance().getNow().getTime();
        long lastUpdate = Prefs.getLong(StringDecoder.decode(new byte[]{}, 145), 0L);
        // at least one day since the stored time
        if (now - lastUpdate >= 86400000L) {
            return EncryptedStrings.decryptString(new byte[]{}, 240);
        }
        return StringDecoder.decode(new byte[]{}, 252);
    }

    // ==================== Activity lifecycle ====================

    public void onActivityResume(Activity activity) {
        Logger.log(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 35) + activity.getLocalClassName());
        // Only the first resume of an IBase activity starts the clock; later resumes keep the
        // earlier start until a pause clears it.
        if (activity instanceof IBase && foregroundStartTime == 0L) {
            foregroundStartTime = TimeSync.getInstance().getNow().getTime();
        }
    }

    public void onActivityPause(Activity activity) {
        Logger.log(EncryptedStrings.decryptString(new byte[]{}, 158), EncryptedStrings.decryptString(new byte[]{}, 32) + activity.getLocalClassName());
        if (!(activity instanceof IBase)) return;
        Logger.log(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 15) + foregroundStartTime);
        // Uses the same monitor as report, so reading and clearing the start time cannot
        // interleave with another pause.
        synchronized (this) {
            if (foregroundStartTime > 0L) {
                // Example: a start at 10,000 and a pause at 15,500 give 5,500 ms. The start is
                // cleared before reporting so each span counts once, and a zero or negative span
                // is dropped.
                int elapsed = (int) (TimeSync.getInstance().getNow().getTime() - foregroundStartTime);
                foregroundStartTime = 0L;
                if (elapsed > 0) {
                    ConfigCache.getInstance().reportStatus(elapsed);
                }
            }
        }
        // Runs on every IBase pause, even when no span was timed.
        PendingUploadStore.getInstance().uploadPending();
    }

    public void onAppPause() {
        lastStopTime = TimeSync.getInstance().getNow().getTime();
        // If no span is being timed, one starts at the app pause, so the next IBase pause measures
        // from here.
        if (foregroundStartTime == 0L) {
            foregroundStartTime = TimeSync.getInstance().getNow().getTime();
        }
    }

    // ==================== Report pipeline ====================

    public synchronized void report(String eventName, Map<String, Object> data) {
        try {
            // Events consumed by dispatchEvent skip all stamping and storage.
            if (dispatchEvent(eventName, data)) {
                return;
            }
            // A null map is replaced so the puts below have a target; a map that is passed in is
            // changed in place.
            if (data == null) {
                data = new HashMap<>();
            }
            // Two specific event names also get buildReportParams values, added before the common
            // parameters, so common keys win on any collision.
            if (EncryptedStrings.decryptString(new byte[]{}, 175).equals(eventName) || StringDecoder.decode(new byte[]{}, 6).equals(eventName)) {
                data.putAll(RemoteConfigManager.getInstance().buildReportParams(eventName, 0));
            }
            fillCommonParams(eventName, data);
            // Until init succeeds, fully stamped events go to the RemoteConfigManager cache and
            // never reach the upload store.
            if (!initialized) {
                RemoteConfigManager.getInstance().cacheEvent(eventName, data);
                return;
            }
            // Each event that reaches this point is added to ConfigCache, whichever storage path
            // follows.
            ConfigCache.getInstance().addEntry(eventName, data);
            // Events with an AdLoader rule go through addRecord; the rest are stored as JSON
            // strings under their name.
            if (!tryReportLocally(eventName, data)) {
                JSONObject json = new JSONObject(data);
                PendingUploadStore.getInstance().putKeyValue(eventName, json.toString());
            }
            // The pending count is checked after each event, and an upload starts once it reaches
            // 30.
            if (PendingUploadStore.getInstance().countRecords() >= 30) {
                PendingUploadStore.getInstance().uploadPending();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logError(StringDecoder.decode(new byte[]{}, 248), EncryptedStrings.decryptString(new byte[]{}, 168) + t);
        }
    }

    public void reportError(int code, String message, String stack) {
        // The record goes through report, so it is filtered and stamped like any other event.
        HashMap<String, Object> data = ConfigCache.getInstance().buildRecord(code, message, stack);
        report(EncryptedStrings.decryptString(new byte[]{}, 121), data);
    }

    public void reportDirect(String eventName, HashMap<String, Object> data) {
        // Skips dispatchEvent, the common parameters and the init check.
        PendingUploadStore.getInstance().addRecord(eventName, data);
    }

    // ==================== Helpers ====================

    /**
     * @return true if the event was consumed and must not go through the normal report path
     */
    public boolean dispatchEvent(String eventName, Map<String, Object> data) {
        // A launch count of 0 drops every event.
        if (RemoteConfigManager.getInstance().getLaunchCount() == 0) {
            Logger.log(EncryptedStrings.decryptString(new byte[]{}, 116), EncryptedStrings.decryptString(new byte[]{}, 63));
            return true;
        }

        // When the stored value equals one specific label, only events that AdLoader marks as
        // blocked go on; all others are consumed.
        String blockedEvent = Prefs.getString(EncryptedStrings.decryptString(new byte[]{}, 126), "");
        if (EncryptedStrings.decryptString(new byte[]{}, 85).equals(blockedEvent)
                && !AdLoader.getInstance().isBlocked(eventName)) {
            Logger.log(EncryptedStrings.decryptString(new byte[]{}, 77), eventName + StringDecoder.decode(new byte[]{}, 251) + blockedEvent + EncryptedStrings.decryptString(new byte[]{}, 143));
            return true;
        }

        // Events with a rule index go to AdLoader with their raw data, before any common
        // parameters are added.
        int ruleIndex = AdLoader.getInstance().indexOf(eventName);
        if (ruleIndex != -1) {
            Logger.log(EncryptedStrings.decryptString(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 70) + eventName + StringDecoder.decode(new byte[]{}, 88) + data);
            AdLoader.getInstance().addEntry(ruleIndex, eventName, data);
            return true;
        }
        return false;
    }

    public final boolean tryReportLocally(String eventName, Map<String, Object> data) {
        // A true result tells report that addRecord already took the event, so no JSON copy is
        // stored.
        if (AdLoader.getInstance().hasRule(eventName)) {
            PendingUploadStore.getInstance().addRecord(eventName, data);
            return true;
        }
        return false;
    }

    public void fillCommonParams(String eventName, Map<String, Object> data) {
        // Adds the event name, the current time, a fresh UUID for each event, two user ids, a sync
        // flag of 1 or 0, a stored string and the elapsed time.
        data.put(EncryptedStrings.decryptString(new byte[]{}, 191), eventName);
        data.put(StringDecoder.decode(new byte[]{}, 63), TimeSync.getInstance().getNow().getTime());
        data.put(StringDecoder.decode(new byte[]{}, 189), UUID.randomUUID().toString());
        RemoteConfigManager rcm = RemoteConfigManager.getInstance();
        data.put(EncryptedStrings.decryptString(new byte[]{}, 202), rcm.getUserId(StringDecoder.decode(new byte[]{}, 145), 1));
        data.put(EncryptedStrings.decryptString(new byte[]{}, 81), rcm.getUserId(EncryptedStrings.decryptString(new byte[]{}, 174), 1));
        data.put(EncryptedStrings.decryptString(new byte[]{}, 241), TimeSync.getInstance().synced ? 1 : 0);
        data.put(EncryptedStrings.decryptString(new byte[]{}, 118), Prefs.getString(EncryptedStrings.decryptString(new byte[]{}, 171), ""));
        data.put(EncryptedStrings.decryptString(new byte[]{}, 121), TimeSync.getInstance().getElapsedTime());

        // Cached remote values are added last, so they replace any field above that uses the same
        // key.
        Map<String, Object> cacheValues = rcm.cacheValues;
        if (cacheValues != null && cacheValues.size() > 0) {
            Logger.log(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 242) + cacheValues);
            data.putAll(cacheValues);
        }
    }

    public void trackPage(String json) {
        RemoteConfigManager.getInstance().mergeConfigJson(json);
    }

    public void uploadMap(Map<String, Object> data) {
        RemoteConfigManager.getInstance().uploadMap(data);
    }
}
