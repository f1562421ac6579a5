/*
 * Runs SDK startup work: a launch report, the account flow and config-driven device checks.
 * startReporting marks tracking enabled and asks PluginGate whether to start. If it does, a start
 * timestamp is reported on channel 1; otherwise the delay is reported on reportMode and
 * UnionManager starts the account flow. runStartupChecks then refreshes a device ability flag from
 * synced config and may preload.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.AbilityProvider;
import com.vivo.unionsdk.preload.PreloadManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.sync.DataSyncManager;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class LaunchTracker {
    private boolean enabled = true;
    private int delay = 1;
    private int reportMode = 1;

    public static LaunchTracker getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Once reportMode is -1, later calls leave it unchanged, because the check reads the stored
     * value, not the argument.
     */
    public void configure(boolean enabled, int reportMode) {
        this.enabled = enabled;
        if (this.reportMode != -1) {
            this.reportMode = reportMode;
        }
    }

    public void runStartupChecks(Context ctx) {
        if (ctx == null) {
            LOG.e(StringDecoder.pageUrl(new byte[]{}, 58), EncryptedStrings.decryptString(new byte[]{}, 134));
            return;
        }
        refreshDeviceFlag(ctx);
        // The default passed to getConfig is the same string as the key.
        boolean isPlugin = TextUtils.equals(DataSyncManager.getInstance().getConfig(StringDecoder.pageUrl(new byte[]{}, 39), StringDecoder.pageUrl(new byte[]{}, 39)),
                EncryptedStrings.decryptString(new byte[]{}, 178));
        // A missing or non-numeric config value falls back to API level 23.
        int level = Helpers.stringToInt(DataSyncManager.getInstance().getConfig(StringDecoder.pageUrl(new byte[]{}, 78), String.valueOf(23)), 23);
        // Preloading happens only in a third-party app on a non-vivo device, when the plugin
        // config matches and the SDK level reaches that minimum.
        if (Helpers.isThirdApp() && isPlugin && Build.VERSION.SDK_INT >= level && !Helpers.isVivoMobile()) {
            PreloadManager.preload(ctx);
        }
        LOG.d(EncryptedStrings.decryptString(new byte[]{}, 136), EncryptedStrings.decryptString(new byte[]{}, 99) + Helpers.isVivoMobile());
    }

    public void startReporting(final Context context) {
        enabled = true;
        final Context applicationContext = context.getApplicationContext();
        if (PluginGate.getInstance().checkAndStart(context, reportMode)) {
            java.util.HashMap<String, String> reportInfo = new java.util.HashMap<>();
            String startTimes = String.valueOf(System.currentTimeMillis());
            reportInfo.put(EncryptedStrings.decryptString(new byte[]{}, 184), startTimes);
            reportInfo.put(StringDecoder.pageUrl(new byte[]{}, 147), StringDecoder.pageUrl(new byte[]{}, 215));
            reportInfo.put(EncryptedStrings.decryptString(new byte[]{}, 253), EncryptedStrings.decryptString(new byte[]{}, 164));
            PayReporter.reportWithChannel(reportInfo, applicationContext, 1, applicationContext.getPackageName(), null);
        } else {
            java.util.HashMap<String, String> reportInfo = new java.util.HashMap<>();
            reportInfo.put(StringDecoder.pageUrl(new byte[]{}, 124), StringDecoder.pageUrl(new byte[]{}, 174));
            String delayString = String.valueOf(delay);
            reportInfo.put(EncryptedStrings.decryptString(new byte[]{}, 169), delayString);
            PayReporter.reportWithChannel(reportInfo, context, reportMode, context.getPackageName(), null);
        }
        // PluginGate is asked again here, and the account flow starts only when this second check
        // returns false.
        if (!PluginGate.getInstance().checkAndStart(context, reportMode)) {
            UnionManager.getInstance().startAccountFlow();
        }
        LOG.d(EncryptedStrings.decryptString(new byte[]{}, 49), StringDecoder.pageUrl(new byte[]{}, 44));
        runStartupChecks(context);
    }
    public void setDelay(int delay) {
        // Since startReporting sets enabled to true, a delay set after it has run is ignored.
        if (enabled) return;
        this.delay = delay;
    }

    /**
     * The config key depends on whether the device is a vivo phone; it is read only after the
     * refresh callback fires.
     */
    private void refreshDeviceFlag(final Context ctx) {
        final String flagKey = Helpers.isVivoMobile() ?
                StringDecoder.pageUrl(new byte[]{}, 156) : EncryptedStrings.decryptString(new byte[]{}, 68);
        DataSyncManager.getInstance().requestRefresh(ctx.getPackageName(), new DataSyncManager.Callback2() {
            @Override
            public void onConfigRefreshed() {
                String val = DataSyncManager.getInstance().getConfig(flagKey, "");
                // Empty config gives false; otherwise the flag is true if the value contains a
                // fixed marker or the device product name.
                boolean proceed = !TextUtils.isEmpty(val) &&
                        (val.contains(EncryptedStrings.decryptString(new byte[]{}, 7)) || val.contains(Device.getProductName()));
                AbilityProvider.getInstance(ctx).setAbility(flagKey, proceed);
            }
        });
    }

    public static class InstanceHolder {
        public static final LaunchTracker instance = new LaunchTracker();
    }
}
