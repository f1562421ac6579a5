package com.vivo.unionsdk.auth;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.account.PluginGate;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.manifest.PluginBootstrap;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import stringcrypt.core.runtime.decoder.impl.PrimaryStringDecoder;
import stringcrypt.core.runtime.decoder.impl.SecondaryStringDecoder;

/**
 * Orchestrates auth channel selection and lifecycle callbacks.
 */
public class AuthTask implements AuthChannel.AuthListener {
    /**
     * Application context taken in the constructor, so the task holds no Activity.
     */
    private Context appContext;
    private String appId;
    private int authType;
    private AuthChannel authChannel;
    private boolean usePluginChannel = false;
    /**
     * Starts at 1, becomes 2 while a channel runs, and then takes the raw result code from
     * onAuthResult or 5 from startChannel(false).
     */
    private int state = 1;

    public AuthTask(Context context, String appId, int authType) {
        appContext = context.getApplicationContext();
        this.appId = appId;
        this.authType = authType;
    }

    public int getState() {
        return state;
    }

    public AuthChannel getChannel() {
        return authChannel;
    }

    /**
     * Refuses a second start while state is 2. It sets state directly without updateState, so
     * nothing is reported or passed to UnionManager at the start.
     */
    public void startAuth() {
        if (state == 2) {
            LOG.w(SecondaryStringDecoder.decode(new byte[]{}, 253),
                    SecondaryStringDecoder.decode(new byte[]{}, 48));
            return;
        }
        state = 2;
        startChannel(true);
    }

    /**
     * Runs on every state change, including the cancel path; UnionManager is told first, then
     * states 3 and 4 show a toast on non-vivo devices, then each state is reported with authType.
     */
    private void updateState(int newState) {
        state = newState;
        UnionManager.getInstance().initAndResume(state);

        if (state == 3 || state == 4) {
            if (!Helpers.isVivoMobile()) {
                Toast.makeText(appContext,
                        ResourceStrings.getString(PrimaryStringDecoder.decode(new byte[]{}, 36)),
                        Toast.LENGTH_SHORT).show();
            }
        }

        HashMap<String, String> info = new HashMap<>();
        info.put(SecondaryStringDecoder.decode(new byte[]{}, 11),
                PrimaryStringDecoder.decode(new byte[]{}, 21));
        String value = String.valueOf(state);
        info.put(SecondaryStringDecoder.decode(new byte[]{}, 222), value);
        PayReporter.reportWithChannel(info, appContext, authType, appContext.getPackageName(), null);
    }

    public void startChannel(boolean startAuth) {
        String common = PrimaryStringDecoder.decode(new byte[]{}, 176) + startAuth;
        LOG.i(PrimaryStringDecoder.decode(new byte[]{}, 228), common);
        // A false argument only records state 5; it neither cancels nor clears the current
        // channel.
        if (!startAuth) {
            updateState(5);
        } else {
            // An earlier channel is cancelled before being replaced, so two channels do not both
            // report to this listener.
            if (authChannel != null) {
                authChannel.cancel();
            }

            int pluginVersion = Helpers.getAppVersionCode(appContext,
                    PrimaryStringDecoder.decode(new byte[]{}, 145));
            // Chooses the plugin channel by version code. Any negative code rejects it, authType 0
            // needs at least 9, authType 2 needs at least 600, and other types accept any
            // non-negative code. For example, authType 2 with 550 uses the APK channel, while
            // authType 1 with 5 uses the plugin.
            if (pluginVersion < 0) {
                usePluginChannel = false;
            } else if (authType == 0 && pluginVersion < 9) {
                usePluginChannel = false;
            } else if (authType == 2 && pluginVersion < 600) {
                usePluginChannel = false;
            } else {
                usePluginChannel = true;
            }

            // For one specific host package, the 600 minimum applies whatever the authType,
            // overriding the choice above.
            if (appContext.getPackageName()
                    .equals(SecondaryStringDecoder.decode(new byte[]{}, 72)) && pluginVersion < 600) {
                usePluginChannel = false;
            }
            if (usePluginChannel) {
                authChannel = new PayActivityState(appContext, appId, authType, pluginVersion, this);
                PluginBootstrap.preloadPlugins(appContext);
            } else {
                authChannel = new ApkAuthChannel(appContext, appId, authType, this);
                PluginBootstrap.preloadPlugins(appContext);
            }
            // Both branches preload plugins before the channel starts; the channel reports back
            // through onAuthResult on this task.
            authChannel.start();
        }
    }

    @Override
    public void onAuthResult(int statusCode) {
        int resultCode = statusCode;

        // On failure the channel is dropped and PluginGate starts as a fallback; on success the
        // channel is kept. The state update still runs in both cases.
        if (resultCode != 0) {
            authChannel = null;
            PluginGate.getInstance().start();
        }

        updateState(resultCode);
    }
}
