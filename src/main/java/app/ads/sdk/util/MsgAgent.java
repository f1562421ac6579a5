package app.ads.sdk.util;

import ad.core.vivo.controller.VivoAdController;
import app.ads.control.AdSlot2;

/** Feed ("msg") ads: the SDK renders them; their close is the SDK's, a timed-out or failed one is dropped. */
public class MsgAgent extends BaseAgent {

    public void onLoad(AdSlot2 slot) {
        VivoAdController.getInstance().loadAD(slot);
    }

    public void onRequest(AdSlot2 slot) {
        onLoad(slot);
    }

    public void onClose(AdSlot2 slot) {
        VivoAdController.getInstance().closeAD(slot);
    }

    public void onTimeout(AdSlot2 slot) {
        VivoAdController.getInstance().clearTimeOutAd(slot);
    }

    public void onError(AdSlot2 slot) {
        onTimeout(slot);
    }
}
