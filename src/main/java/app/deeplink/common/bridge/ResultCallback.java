package app.deeplink.common.bridge;

/**
 * A result callback of the host interface app.deeplink.lifecycle.ActivityHolder (no class implements that).
 */
public interface ResultCallback {
}
