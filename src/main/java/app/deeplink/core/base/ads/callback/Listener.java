package app.deeplink.core.base.ads.callback;

/**
 * The listener an ad slot is registered with (app.deeplink.lifecycle.DeviceInfo2).
 */
public interface Listener {
}
