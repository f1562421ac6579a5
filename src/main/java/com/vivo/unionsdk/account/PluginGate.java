/*
 * Holds the app context, key and config given to init, and on start loads the client through
 * SdkInitManager, reports the start and marks itself started. checkAndStart reads a boolean from
 * AbilityProvider, using a different key and an inverted reading on non-vivo devices, forces it
 * false for flow type 2, and passes it to resolveFlag. start reads the fields set by init, so init
 * must run first; otherwise appContext is null and start fails when it calls getPackageName.
 */
package com.vivo.unionsdk.account;

import android.content.Context;

import com.vivo.unionsdk.AbilityProvider;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.sdkinit.SdkInitManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import stringcrypt.core.runtime.decoder.impl.PrimaryStringDecoder;
import stringcrypt.core.runtime.decoder.impl.SecondaryStringDecoder;

public class PluginGate {
    private Context appContext;
    private String appKey;
    private VivoConfigInfo configInfo;
    private boolean started = false;

    public static PluginGate getInstance() {
        return GateHolder.INSTANCE;
    }

    private PluginGate() {
    }

    public static class GateHolder {
        public static PluginGate INSTANCE = new PluginGate();
    }

    public void init(Context context, String appKey, VivoConfigInfo configInfo) {
        // Keeps the application context rather than the given one, so a passed Activity is not
        // retained by this singleton.
        appContext = context.getApplicationContext();
        this.appKey = appKey;
        this.configInfo = configInfo;
    }

    public void start() {
        // Set before the load, so resolveFlag reports true on non-vivo devices even if loadClient
        // throws.
        started = true;
        LOG.d(SecondaryStringDecoder.decode(new byte[]{}, 202),
                SecondaryStringDecoder.decode(new byte[]{}, 149));
        SdkInitManager.getInstance().loadClient(appContext, appKey, configInfo);
        HashMap<String, String> info = new HashMap<>();
        info.put(PrimaryStringDecoder.decode(new byte[]{}, 89),
                SecondaryStringDecoder.decode(new byte[]{}, 111));
        PayReporter.reportWithChannel(info, appContext, 1, appContext.getPackageName(), null);
    }

    /**
     * On vivo devices, or when the flag is true, returns the flag unchanged; otherwise returns
     * whether start has run. Example: a non-vivo device with flag false gives false before start
     * and true after it.
     */
    public boolean resolveFlag(boolean flag) {
        if (Helpers.isVivoMobile() || flag) {
            return flag;
        }
        return started;
    }

    public boolean checkAndStart(Context context, int flowType) {
        boolean flag;
        if (Helpers.isVivoMobile()) {
            flag = AbilityProvider.getInstance(context).getBoolean(PrimaryStringDecoder.decode(new byte[]{}, 35), false);
        } else {
            // The reading is inverted here, so a missing key, which defaults to false, yields true
            // on non-vivo devices.
            flag = !AbilityProvider.getInstance(context).getBoolean(SecondaryStringDecoder.decode(new byte[]{}, 239), false);
        }
        String msg = PrimaryStringDecoder.decode(new byte[]{}, 80) + Helpers.isVivoMobile() + SecondaryStringDecoder.decode(new byte[]{}, 242) + flag;
        LOG.d(PrimaryStringDecoder.decode(new byte[]{}, 232), msg);
        // Flow type 2 forces the flag false after it is logged, so the result depends only on the
        // device and on whether start has run.
        if (flowType == 2) {
            flag = false;
        }
        return getInstance().resolveFlag(flag);
    }
}
