/*
 * Interstitial ads through the vivo ad controller: load, open with the slot's config from
 * AdManager2, and close.
 */
package app.ads.sdk.util;

import ad.core.vivo.controller.VivoAdController;
import app.ads.control.AdManager2;
import app.ads.control.AdSlot2;

/** Interstitials, and a second kind of them, shown over the current screen. */
public class InterstitialAgent extends BaseAgent {

    public void load(AdSlot2 slot) {
        VivoAdController.getInstance().loadAD(slot);
    }

    public void prepare(AdSlot2 slot) {
        VivoAdController.getInstance().openAD(slot, AdManager2.getInstance().getConfig(slot));
    }

    public void close(AdSlot2 slot) {
        VivoAdController.getInstance().closeAD(slot);
    }

    /**
     * The secondary kind uses the same calls, so both kinds share one load, open and close path
     * per slot.
     */
    public void loadSecondary(AdSlot2 slot) {
        load(slot);
    }

    public void openSecondary(AdSlot2 slot) {
        prepare(slot);
    }

    public void closeSecondary(AdSlot2 slot) {
        close(slot);
    }
}
