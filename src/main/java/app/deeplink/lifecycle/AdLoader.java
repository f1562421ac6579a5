package app.deeplink.lifecycle;

/**
 * The callback types that the host interface ActivityHolder names (no class implements that interface).
 */
public interface AdLoader {

    interface EventBase {
    }

    interface ActivityHolder {
    }

    interface ClickTracker {
    }
}
