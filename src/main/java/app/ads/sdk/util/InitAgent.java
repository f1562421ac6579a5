package app.ads.sdk.util;

import ad.core.vivo.controller.VivoAdController;
import ad.core.vivo.sdk.SdkHelper;
import app.ads.sdk.control.BannerPopup;

/** Starts the ads SDK with the platform config; ready once it runs. */
public class InitAgent extends BaseAgent {

    public boolean ready;

    public void loadSource(BannerPopup config, InitAgentCallback callback) {
        VivoAdController.getInstance().initSDK(config);
        ready = SdkHelper.getInstance().isInitSuccess();
    }

    public interface InitAgentCallback {
    }
}
