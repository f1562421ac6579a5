package app.ads.sdk.util;

import app.config.asset.Logger;

/**
 * An agent of the platform adapter (app.ads.sdk.control.LegacyEntry) for one kind of ad; the vivo agents hand each
 * call on to the vivo ad controller.
 */
public class BaseAgent {

    public void onMessage(String message) {
        Logger.log(getClass().getSimpleName(), message);
    }
}
