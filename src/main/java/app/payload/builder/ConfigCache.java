package app.payload.builder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.asset.Prefs;

/**
 * The report totals kept across launches (in Prefs): how often each event was reported and the time spent in
 * the game screen; each event goes out with its own count and that time.
 */
public class ConfigCache {

    private static final String KEY = "report.totals";
    private static final String PLAY_TIME = "play_time";

    private static final ConfigCache instance = new ConfigCache();

    private JSONObject totals = new JSONObject();

    public static ConfigCache getInstance() {
        return instance;
    }

    public synchronized void loadFromPrefs() {
        try {
            totals = new JSONObject(Prefs.getString(KEY, "{}"));
        } catch (JSONException e) {
            totals = new JSONObject();
        }
    }

    /** Adds the milliseconds spent in the game screen. */
    public void reportStatus(int elapsed) {
        add(PLAY_TIME, elapsed);
    }

    public synchronized void addEntry(String event, Map<String, Object> data) {
        data.put("count", add("event." + event, 1));
        data.put(PLAY_TIME, totals.optLong(PLAY_TIME));
    }

    public HashMap<String, Object> buildRecord(int code, String message, String stack) {
        HashMap<String, Object> record = new HashMap<>();
        record.put("code", code);
        record.put("message", message);
        record.put("stack", stack);
        return record;
    }

    private synchronized long add(String key, long amount) {
        long total = totals.optLong(key) + amount;
        try {
            totals.put(key, total);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Prefs.putString(KEY, totals.toString());
        return total;
    }
}
