/*
 * Reward videos through the vivo ad controller: refresh loads the slot, show opens it with the
 * slot's AdManager2 config, and close closes it.
 */
package app.ads.sdk.util;

import ad.core.vivo.controller.VivoAdController;
import app.ads.control.AdManager2;
import app.ads.control.AdSlot2;

public class RewardVideoAgent extends BaseAgent {

    public void refresh(AdSlot2 slot) {
        VivoAdController.getInstance().loadAD(slot);
    }

    public void show(AdSlot2 slot) {
        VivoAdController.getInstance().openAD(slot, AdManager2.getInstance().getConfig(slot));
    }

    public void close(AdSlot2 slot) {
        VivoAdController.getInstance().closeAD(slot);
    }
}
