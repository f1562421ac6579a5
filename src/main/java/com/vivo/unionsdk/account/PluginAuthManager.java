/*
 * Runs one authentication request at a time and reports its result to a caller-supplied callback.
 * authenticate records the caller, activity and app id, loads the plugin name and version from
 * MessageCache, and writes them with the token into the shared params map. It then either starts a
 * PayActivityState channel, when the dynamic client is ready, or sends a ClientRequest at once.
 * When a channel is started, its onAuthResult sends that request later. onVerifyOk and
 * notifyVerifyFailed deliver the outcome, report it and reset the per-request state. setToken
 * should run before authenticate, because fillParams reads the token there.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.ClientRequest;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.MessageInfo;
import com.vivo.unionsdk.auth.AuthChannel;
import com.vivo.unionsdk.auth.PayActivityState;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientHolder;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import stringcrypt.core.runtime.decoder.impl.PrimaryStringDecoder;
import stringcrypt.core.runtime.decoder.impl.SecondaryStringDecoder;

/**
 * Implements AuthListener so that the PayActivityState created in initPlugin reports back through
 * onAuthResult on this singleton.
 */
public class PluginAuthManager implements AuthChannel.AuthListener {
    private Activity activity;
    private AuthenticCallback callback;
    private String token;
    private HashMap<String, String> params = new HashMap<>();
    private String pluginVersion;
    private PayActivityState pluginChannel;
    private String appId;
    /**
     * Set in authenticate and cleared only by the delayed runnable, not by the verify callbacks,
     * so a finished request does not end the one-second block early.
     */
    private boolean authInProgress = false;
    private String pluginName;
    /**
     * Built during field initialization, so it binds to the Looper of the thread that first loads
     * InstanceHolder; creating the instance on a thread without a Looper throws.
     */
    private Handler handler = new Handler();

    public static PluginAuthManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private PluginAuthManager() {
    }

    public static class InstanceHolder {
        public static PluginAuthManager INSTANCE = new PluginAuthManager();
    }

    private ExecuteServiceAIDL getExecuteService() {
        ExecuteServiceAIDL executeService = null;
        if (pluginChannel != null) {
            executeService = pluginChannel.getServiceAidl();
        }
        return executeService;
    }

    /**
     * Returns the same map instance that fillParams writes into, so callers see later updates and
     * their own changes affect it too.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Overwrites the same three keys on every call; a value is null when setToken was never called
     * or loadPluginInfo found no cache entry, which HashMap accepts.
     */
    private void fillParams() {
        params.put(PrimaryStringDecoder.decode(new byte[]{}, 52), token);
        params.put(SecondaryStringDecoder.decode(new byte[]{}, 109), pluginName);
        params.put(PrimaryStringDecoder.decode(new byte[]{}, 185), pluginVersion);
    }

    /**
     * Clears only the per-call references and the UnionManager callbacks; token, appId, plugin
     * name, version and params stay until the next authenticate overwrites them.
     */
    private void resetState() {
        activity = null;
        pluginChannel = null;
        callback = null;
        UnionManager.getInstance().clearQueryCallback();
        UnionManager.getInstance().clearPayCallbackProxy();
    }

    /**
     * The callback and the report both need the fields of the current request, so resetState must
     * run last; it nulls activity and callback.
     */
    public void notifyVerifyFailed(int failCode) {
        String value = SecondaryStringDecoder.decode(new byte[]{}, 136) + failCode;
        LOG.d(SecondaryStringDecoder.decode(new byte[]{}, 177), value);
        if (this.callback != null) {
            this.callback.verifyFailed(failCode);
        }
        PayReporter.reportEvent(this.activity, PrimaryStringDecoder.decode(new byte[]{}, 196), new String[]{String.valueOf(failCode)});
        resetState();
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isClientReady() {
        return DynamicClientHolder.getInstance().isReady();
    }

    /**
     * When the cache has no entry for the package, the name and version from an earlier request
     * are kept unchanged.
     */
    private void loadPluginInfo(String packageName) {
        MessageInfo info = MessageCache.getInstance().lookupByPackage(packageName);
        if (info != null) {
            pluginName = info.getEffectiveId();
            pluginVersion = info.getChannel();
        }
    }

    /**
     * Returns silently while a call made less than one second earlier is still blocking; the
     * activity must be non-null because its package name is read before any state is stored.
     */
    public void authenticate(AuthenticCallback callback, Activity activity, String appId) {
        if (authInProgress) {
            return;
        }
        String pkg = PrimaryStringDecoder.decode(new byte[]{}, 15) + activity.getPackageName();
        LOG.d(PrimaryStringDecoder.decode(new byte[]{}, 236), pkg);

        // Repeated calls are ignored until one second has passed.
        Handler handler = this.handler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                authInProgress = false;
            }
        }, 1000L);

        authInProgress = true;
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
        // The plugin info must be loaded before fillParams so that params carry this request's
        // name and version, not the previous one's.
        loadPluginInfo(activity.getPackageName());
        fillParams();
        PayReporter.reportEvent(this.activity,
                PrimaryStringDecoder.decode(new byte[]{}, 173), new String[0]);

        // If initPlugin left no channel, because the client is not ready, the request goes out
        // here; otherwise onAuthResult sends it once the channel reports.
        initPlugin(activity);
        if (pluginChannel == null) {
            ClientRequest.create(callback, activity, appId, token, pluginName, pluginVersion).send();
        }
    }

    /**
     * Sends nothing when no channel or service is held; a RemoteException is logged and not
     * rethrown, so the caller never learns of the failure.
     */
    private void sendCommandToPlugin(String packageName, BaseCommand command) {
        try {
            ExecuteServiceAIDL service = getExecuteService();
            if (service != null) {
                service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, 4771);
            }
        } catch (RemoteException e) {
            LOG.i(SecondaryStringDecoder.decode(new byte[]{}, 215),
                    SecondaryStringDecoder.decode(new byte[]{}, 59), e);
        }
    }

    /**
     * Gives false both when no service is held and when the remote call throws, so false alone
     * does not show which case happened.
     */
    private boolean checkAbilityInPlugin(String ability) {
        ExecuteServiceAIDL service = getExecuteService();
        if (service != null) {
            try {
                return service.checkApkAbility(ability, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Follows the same order as the failure path: callback, then a report while the activity is
     * still set, then the reset.
     */
    public void onVerifyOk() {
        LOG.d(PrimaryStringDecoder.decode(new byte[]{}, 217),
                PrimaryStringDecoder.decode(new byte[]{}, 250));
        if (this.callback != null) {
            this.callback.verifyOk();
        }
        PayReporter.reportEvent(this.activity, PrimaryStringDecoder.decode(new byte[]{}, 21), new String[0]);
        resetState();
    }

    /**
     * A new PayActivityState replaces any earlier channel on each call. CommandClient is
     * initialised only on the ready path, while the not-ready path clears the channel so
     * authenticate sends the request directly.
     */
    private void initPlugin(Context context) {
        if (isClientReady()) {
            int versionCode = Helpers.getAppVersionCode(context, PrimaryStringDecoder.decode(new byte[]{}, 249));
            pluginChannel = new PayActivityState(context, SecondaryStringDecoder.decode(new byte[]{}, 251), 1, versionCode, this);
            pluginChannel.start();
            CommandClient.getInstance().init(context);
        } else {
            pluginChannel = null;
        }
    }

    /**
     * Routing depends only on client readiness. When the client is ready but no channel is held,
     * for example after resetState, the command is not sent to the server either.
     */
    public void sendCommand(String packageName, BaseCommand command) {
        if (isClientReady()) {
            sendCommandToPlugin(packageName, command);
        } else {
            CommandClient.getInstance().sendCommandToServer(packageName, command);
        }
    }

    public boolean checkApkAbility(String ability) {
        if (isClientReady()) {
            return checkAbilityInPlugin(ability);
        }
        return CommandClient.getInstance().checkApkAbility(ability);
    }

    /**
     * A non-zero result drops the channel so later commands and ability checks find no service.
     * The request is sent in either case, using the fields stored by authenticate.
     */
    @Override
    public void onAuthResult(int resultCode) {
        if (resultCode != 0) {
            pluginChannel = null;
        }
        ClientRequest.create(callback, activity, appId, token, pluginName, pluginVersion).send();
    }
}
