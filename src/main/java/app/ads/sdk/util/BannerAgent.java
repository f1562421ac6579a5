/*
 * Banner ads: each call hands the slot to the vivo ad controller singleton, which loads it, opens
 * it in the given host or closes it.
 */
package app.ads.sdk.util;

import ad.core.vivo.controller.VivoAdController;
import app.ads.control.AdSlot2;
import app.ads.control.ViewHost;

public class BannerAgent extends BaseAgent {

    public void load(AdSlot2 slot) {
        VivoAdController.getInstance().loadAD(slot);
    }

    public void show(AdSlot2 slot, ViewHost host) {
        VivoAdController.getInstance().openAD(slot, host);
    }

    public void close(AdSlot2 slot) {
        VivoAdController.getInstance().closeAD(slot);
    }
}
