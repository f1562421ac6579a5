/*
 * Implements the StateToggle callbacks by forwarding each one to the StartupDialogController
 * singleton: init shows the styled dialog, finish adjusts its height, and the debug switch is
 * passed to checkAndShow.
 */
package app.sdk.impl;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

import app.startup.dialog.StartupDialogController;
import sdk.api.account.callback.listener.auth.StateToggle;

@ServiceImpl
public class SdkFeatureImpl implements StateToggle {

    @Override
    public void initSdk() {
        // Below API 17, initSdk does nothing.
        if (Build.VERSION.SDK_INT >= 17) {
            StartupDialogController.getInstance().showStyledDialog();
        }
    }

    @Override
    public void finishSdk() {
        StartupDialogController.getInstance().adjustDialogHeight();
    }

    @Override
    public void setDebugMode(boolean enabled) {
        StartupDialogController.getInstance().checkAndShow(enabled);
    }
}
