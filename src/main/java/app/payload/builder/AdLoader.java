package app.payload.builder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.asset.Prefs;
import app.db.PendingUploadStore;

/**
 * The report rules, kept in Prefs as a JSON object of event-name lists: "allowed" (reported while reporting is
 * restricted), "merged" (held and sent as one record each, with the latest values, when flushed) and "direct"
 * (uploaded at once).
 */
public class AdLoader {

    public static final String RULES = "report.rules";

    private static final AdLoader instance = new AdLoader();

    private final List<String> allowed = new ArrayList<>();
    private final List<String> merged = new ArrayList<>();
    private final List<String> direct = new ArrayList<>();
    private final Map<String, Map<String, Object>> held = new LinkedHashMap<>();

    public static AdLoader getInstance() {
        return instance;
    }

    /** Starts with no events held. */
    public synchronized void init() {
        held.clear();
    }

    public synchronized void load() {
        JSONObject rules = new JSONObject();
        try {
            rules = new JSONObject(Prefs.getString(RULES, "{}"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        read(rules.optJSONArray("allowed"), allowed);
        read(rules.optJSONArray("merged"), merged);
        read(rules.optJSONArray("direct"), direct);
    }

    public synchronized boolean isBlocked(String event) {
        return allowed.contains(event);
    }

    public synchronized int indexOf(String event) {
        return merged.indexOf(event);
    }

    public synchronized void addEntry(int index, String event, Map<String, Object> data) {
        Map<String, Object> record = held.get(event);
        if (record == null) {
            held.put(event, record = new LinkedHashMap<>());
        }
        record.putAll(data);
    }

    public synchronized boolean hasRule(String event) {
        return direct.contains(event);
    }

    /** Hands each held event on to the upload store as one record. */
    public synchronized void flush() {
        for (Map.Entry<String, Map<String, Object>> record : held.entrySet()) {
            PendingUploadStore.getInstance().addRecord(record.getKey(), record.getValue());
        }
        held.clear();
    }

    private static void read(JSONArray names, List<String> into) {
        into.clear();
        for (int i = 0; names != null && i < names.length(); i++) {
            into.add(names.optString(i));
        }
    }
}
