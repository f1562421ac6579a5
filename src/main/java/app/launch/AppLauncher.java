package app.launch;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.counter.store.PreferenceStore;
import app.usage.tracker.TextSink;

/**
 * Carries the app's key behaviour events (TrackerManager) to the event counters (PreferenceStore), and the
 * names of those the counters pick out on to the registered sinks.
 */
public class AppLauncher {

    private static final AppLauncher instance = new AppLauncher();

    private final List<TextSink> sinks = new CopyOnWriteArrayList<>();
    private boolean started;

    public static AppLauncher getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        PreferenceStore.getInstance().setEventListener(new PreferenceStore.EventListener() {
            @Override
            public void onEvent(String objectId, HashMap<String, String> attributes) {
                for (TextSink sink : sinks) {
                    sink.onText(objectId);
                }
            }
        });
    }

    public void registerSink(TextSink sink) {
        sinks.add(sink);
    }

    public void sendEvent(String id, HashMap<String, String> attributes) {
        PreferenceStore.getInstance().forwardEvent(id, attributes);
    }
}
