/*
 * Splash ads through the vivo ad controller, either by slot (request loads, load opens in a host)
 * or by ids through open.
 */
package app.ads.sdk.util;

import ad.core.vivo.controller.VivoAdController;
import ad.core.vivo.sdk.SdkHelper;
import app.ads.control.AdSlot2;
import app.ads.control.ViewHost;

/** Splash ads; a splash opened before the SDK runs starts it (so the init agent is ready after). */
public class SplashAgent extends BaseAgent {

    public InitAgent initAgent;
    /**
     * The slot last passed to request or load; close acts on it and does nothing before either has
     * run.
     */
    private AdSlot2 slot;

    public void request(AdSlot2 slot) {
        this.slot = slot;
        VivoAdController.getInstance().loadAD(slot);
    }

    public void load(AdSlot2 slot, ViewHost host) {
        this.slot = slot;
        VivoAdController.getInstance().openAD(slot, host);
    }

    public void close() {
        if (slot != null) {
            VivoAdController.getInstance().closeAD(slot);
        }
    }

    public void open(String slotId, String appId, String flag, String type) {
        VivoAdController.getInstance().openSplash(slotId, appId, flag, type);
        // initAgent is optional; when it is set, its ready flag is refreshed after the splash
        // call.
        if (initAgent != null) {
            initAgent.ready = SdkHelper.getInstance().isInitSuccess();
        }
    }
}
