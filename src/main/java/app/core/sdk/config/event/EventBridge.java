package app.core.sdk.config.event;

import java.util.HashMap;

/**
 * Holds the handler that the analytics reporter's debug events go to; none until the host sets one.
 */
public class EventBridge {

    public static Handler handler;

    public interface Handler {
        void recordEvent(String name, HashMap<String, Object> params);
    }
}
