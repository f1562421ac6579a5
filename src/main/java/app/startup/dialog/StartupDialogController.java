/*
 * Holds two public progress flags and forwards a debug switch to the remote-config StringDecoder.
 */
package app.startup.dialog;

import app.config.app.core.remoteconfig.StringDecoder;
import app.sdk.http.core.singleton.SingletonBase;

/**
 * The SDK feature's state behind StateToggle (SdkFeatureImpl): started, finished, and the log's debug switch.
 */
public class StartupDialogController extends SingletonBase {

    public boolean started = false;
    public boolean finished = false;

    public static StartupDialogController getInstance() {
        return (StartupDialogController) getInstance(StartupDialogController.class);
    }

    public void showStyledDialog() {
        // Starting again clears finished, so only a later adjustDialogHeight call marks the new
        // run done.
        started = true;
        finished = false;
    }

    public void adjustDialogHeight() {
        finished = true;
    }

    public void checkAndShow(boolean enabled) {
        StringDecoder.getInstance().setDebugEnabled(enabled);
    }
}
