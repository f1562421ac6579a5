package app.ads.sdk.control;

import app.ads.control.SettingsStore;

/**
 * The ad platform's config that the engine hands over (AdFacade.checkAdAllowed): its values and the media's app id.
 */
public class BannerPopup extends SettingsStore {

    /** Reads the config (a JSON object); false when it is not one the ads can run with. */
    public boolean isAllowed(String data) {
        return loadValues(data);
    }

    public String getAppKey() {
        return getPrimaryValue();
    }
}
