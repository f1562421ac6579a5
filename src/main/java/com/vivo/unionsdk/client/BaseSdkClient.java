/*
 * Implements the SDK client interface: initSdk parses the config map, checks the caller's thread
 * and process, and then sets up the shared singletons only when the current process is the
 * configured one. The check's outcome is kept in notMainProcess, which subclasses read before
 * doing their own work. Initialization moves StateDispatcher to state 1 synchronously; state 2 and
 * the init-finished callback come only from the task handed to HookLoader. Many interface methods
 * here have empty bodies, and subclasses override them; this class itself handles authentication,
 * generic calls, channel info, game-center jumps and crash reports.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AbilityProvider;
import com.vivo.unionsdk.SdkGlobals;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.account.LaunchTracker;
import com.vivo.unionsdk.account.PluginAuthManager;
import com.vivo.unionsdk.account.state.StateDispatcher;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.dynamic.client.hook.HookLoader;
import com.vivo.unionsdk.dynamic.client.internal.InternalBridge;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.plugin.client.handler.CallHandlerFactory;
import com.vivo.unionsdk.plugin.register.ComponentLoader;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.sync.DataSyncManager;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.strings.util.StringDecoder;

public abstract class BaseSdkClient implements ISdkClient {

    /**
     * Set to true by checkCurrentProcess when the running process name differs from the configured
     * one, and never set back to false. Once true, initSdk returns before any global setup.
     */
    public boolean notMainProcess;
    /**
     * Filled from the config map at the start of initSdk and handed on by subclasses.
     * checkCurrentProcess may rewrite its app type.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();

    @Override
    public String getVersion() {
        return StringDecoder.decode(new byte[]{}, 158);
    }

    @Override
    public void initSdk(final Context context, final String appKey, final Map<String, String> configParams, final SdkInitCallback initSdkCallback, InitCallback initCallback) {
        // Must run before the next lines, since LaunchTracker and the process check both read
        // values parsed here.
        configInfo.fromMap(configParams);
        configInfo.setInitCallback(initCallback);

        LaunchTracker.getInstance().configure(configInfo.isPassPrivacy(), configInfo.getAppType());
        // The boolean result is ignored; the outcome is read through notMainProcess. It throws
        // before any global state is touched if the thread or appKey is invalid.
        checkCurrentProcess(context, appKey, configInfo);
        if (notMainProcess) {
            return;
        }
        Wave.init();
        SdkGlobals.init(context);
        ChannelInfoManager.getInstance().init(context);
        DataSyncManager.getInstance().init(context);

        // Relies on DataSyncManager having been initialized on the line above.
        queryProductConfig(context);

        PluginAuthManager.getInstance().setToken(appKey);
        // Marks basic setup done. The HookLoader task advances it to 2, and registerLoginInfo
        // moves it on to 3 and 4.
        StateDispatcher.getInstance().setState(1);

        // initSdkCallback is called only from inside this task. If the task never runs, the caller
        // is never told that init finished, though the state stays at 1.
        HookLoader.load(context, configParams.get(StringDecoder.decode(new byte[]{}, 120)), new SafetyTask() {
            @Override
            public void doTask() {
                LOG.d(EncryptedStrings.decryptString(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 36));
                ComponentLoader.loadComponents(InternalBridge.get(), configParams);
                StateDispatcher.getInstance().setState(2);
                initSdkCallback.onInitFinished();
            }
        });
    }

    /**
     * Throws IllegalArgumentException when called off the main looper or with an empty appKey.
     * Example: no process name configured, package "com.example.game", current process
     * "com.example.game:remote"; the names differ, so notMainProcess becomes true.
     */
    private boolean checkCurrentProcess(final Context context, final String appKey, VivoConfigInfo configInfo) {
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 77));
        }
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException(EncryptedStrings.decryptString(new byte[]{}, 106));
        }

        String processName = configInfo.getProcessName();
        if (TextUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }
        // This runs after initSdk has already passed the app type to LaunchTracker, so only later
        // readers of configInfo see the value 1.
        if (configInfo.getAppType() == -1) {
            configInfo.setAppType(1);
        }
        String current = Helpers.getCurrentProcessNameNew(context);
        String log = StringDecoder.decode(new byte[]{}, 9) + processName + EncryptedStrings.decryptString(new byte[]{}, 101) + current;
        LOG.d(StringDecoder.decode(new byte[]{}, 172), log);

        // An exact string match. If the current name were null, equals returns false and the
        // process is treated as non-main.
        if (!processName.equals(current)) {
            notMainProcess = true;
            return false;
        }
        return true;
    }

    /**
     * The key depends on whether the device is a vivo phone. The ability is set only after a
     * refresh completes, not during initSdk.
     */
    private void queryProductConfig(final Context context) {
        final String productKey = Helpers.isVivoMobile()
                ? EncryptedStrings.decryptString(new byte[]{}, 40)
                : StringDecoder.decode(new byte[]{}, 144);
        DataSyncManager.getInstance().requestRefresh(context.getPackageName(), new DataSyncManager.Callback2() {
            @Override
            public void onConfigRefreshed() {
                // The empty default means a missing key leaves isUsed false, whatever the device
                // product name is.
                String value = DataSyncManager.getInstance().getConfig(productKey, "");
                boolean isUsed = !TextUtils.isEmpty(value) && (value.contains(StringDecoder.decode(new byte[]{}, 137))
                        || value.contains(Device.getProductName()));
                AbilityProvider.getInstance(context).setAbility(productKey, isUsed);
            }
        });
    }


    @Override
    public void reset() {
    }

    @Override
    public void doAuthentication(AuthenticCallback callback, Activity activity, String appKey) {
        PluginAuthManager.getInstance().authenticate(callback, activity, appKey);
    }

    @Override
    public void doCall(SdkCall callData) {
        // The handler gets this client as well as the call data, so it can call back into the
        // client's other methods.
        CallHandlerFactory.create(callData).handle(this, callData);
    }

    @Override
    public void showCoolLight(int resId) {

    }

    @Override
    public void jumpGameCenter(Activity activity) {

        // Every key and value comes from decoded constants, except the two entries that carry the
        // activity's package name.
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 133));
        params.put(StringDecoder.decode(new byte[]{}, 81), activity.getPackageName());
        params.put(EncryptedStrings.decryptString(new byte[]{}, 130), activity.getPackageName());

        params.put(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 228));
        params.put(EncryptedStrings.decryptString(new byte[]{}, 84), EncryptedStrings.decryptString(new byte[]{}, 193));
        String appPackageName = activity.getPackageName();
        JumpUtils.jumpToGameCenter(activity, EncryptedStrings.decryptString(new byte[]{}, 101), appPackageName, params);
    }

    @Override
    public void registerLoginInfo(Activity activity, String uid, String userName, String accessToken, String appKey) {

        // Only states up to 2 are advanced, passing through 3 to reach 4; a higher state is left
        // as it is. VivoSdkClient overrides this method without calling super.
        int pluginState = StateDispatcher.getInstance().getState();
        if (pluginState <= 2) {
            StateDispatcher.getInstance().setState(3);
            StateDispatcher.getInstance().setState(4);
        }
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        LaunchTracker.getInstance().startReporting(context);
    }

    @Override
    public void sendCommand(Context context, String type, String jsonParams, VivoCallback callback) {

    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {

    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {

    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo info, VivoPayCallback callback) {

    }

    @Override
    public void gameVibrate(int source) {

    }

    @Override
    public void cancelVibrate() {

    }

    @Override
    public void getChannelInfo(ChannelInfoCallback callback) {
        // The channel info is delivered later through the callback rather than returned here.
        ChannelInfoManager.getInstance().registerCallback(callback);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback) {

    }

    @Override
    public void onCrash(Throwable throwable) {

        // The true flag is passed on every call.
        StabilityMonitor.getInstance().reportCrash(throwable, true);
    }
}
