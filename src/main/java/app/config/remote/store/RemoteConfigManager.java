package app.config.remote.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.asset.Prefs;
import app.db.PendingUploadStore;

/**
 * The report pipeline's state across launches (in Prefs): the launch count, the event counters, the user ids,
 * the common values that go with every event (the device's, and those the game hands over), and the events
 * reported before the pipeline was initialised.
 */
public class RemoteConfigManager {

    private static final String LAUNCHES = "report.launches";
    private static final String LAST_UPDATE = "report.lastUpdate";
    private static final String COUNTER = "report.counter.";
    private static final String VALUES = "report.values";
    private static final String USER = "report.user.";

    private static final RemoteConfigManager instance = new RemoteConfigManager();

    public final Map<String, Object> cacheValues = new HashMap<>();
    private final List<Object[]> cachedEvents = new ArrayList<>();

    public static RemoteConfigManager getInstance() {
        return instance;
    }

    /** Counts this launch. */
    public void start() {
        Prefs.putInt(LAUNCHES, getLaunchCount() + 1);
    }

    public int getLaunchCount() {
        return Prefs.getInt(LAUNCHES, 0);
    }

    public void touchLastUpdate() {
        Prefs.putLong(LAST_UPDATE, System.currentTimeMillis());
    }

    public void setCounter(String name, int value) {
        Prefs.putInt(COUNTER + name, value);
    }

    /** The launch count and how often this event has now been sent (its counter, counted on from start). */
    public Map<String, Object> buildReportParams(String name, int start) {
        int sent = Prefs.getInt(COUNTER + name, start) + 1;
        setCounter(name, sent);
        Map<String, Object> params = new HashMap<>();
        params.put("launches", getLaunchCount());
        params.put("sent", sent);
        return params;
    }

    /** The id kept under the key; with create 1, one is made and kept when there is none. */
    public String getUserId(String key, int create) {
        String id = Prefs.getString(USER + key, "");
        if (id.isEmpty() && create == 1) {
            id = UUID.randomUUID().toString();
            Prefs.putString(USER + key, id);
        }
        return id;
    }

    public synchronized void cacheEvent(String name, Map<String, Object> data) {
        cachedEvents.add(new Object[]{name, data});
    }

    /** Takes back the common values kept from earlier launches, under those collected in this one. */
    public void loadConfigValues() {
        for (Map.Entry<String, Object> value : parse(Prefs.getString(VALUES, "{}")).entrySet()) {
            if (!cacheValues.containsKey(value.getKey())) {
                cacheValues.put(value.getKey(), value.getValue());
            }
        }
    }

    /** Hands the events cached before initialisation on to the upload store. */
    @SuppressWarnings("unchecked")
    public synchronized void loadCacheValues() {
        for (Object[] event : cachedEvents) {
            PendingUploadStore.getInstance().addRecord((String) event[0], (Map<String, Object>) event[1]);
        }
        cachedEvents.clear();
    }

    /** Puts the common values, as text, into the event's data. */
    public void fillCommonParams(String name, HashMap<String, String> data) {
        for (Map.Entry<String, Object> value : cacheValues.entrySet()) {
            data.put(value.getKey(), String.valueOf(value.getValue()));
        }
    }

    /** Adds the values of the game's JSON object to the common values. */
    public void mergeConfigJson(String json) {
        uploadMap(parse(json));
    }

    /** Adds the values to the common values and keeps them for later launches. */
    public void uploadMap(Map<String, Object> data) {
        cacheValues.putAll(data);
        Prefs.putString(VALUES, new JSONObject(cacheValues).toString());
    }

    private static Map<String, Object> parse(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject values = new JSONObject(json);
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, values.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
