package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;
import android.util.SparseArray;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.unionsdk.auth.AuthChannel;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * The SDK's side of the command protocol: sends commands through the current auth channel's service and runs the
 * commands the service sends back with the {@link Callback} registered for their key.
 */
public class CommandClient {
    private static final String TAG = "CommandClient";
    private static final CommandClient INSTANCE = new CommandClient();

    private final SparseArray<Callback> callbacks = new SparseArray<>();
    private Context context;
    private AuthChannel invoker;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    void register(Callback callback) {
        callbacks.put(callback.getKey(), callback);
    }

    public void onInvokerChanged(AuthChannel invoker) {
        this.invoker = invoker;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        AuthChannel channel = invoker;
        ExecuteServiceAIDL service = channel == null ? null : channel.getServiceAidl();
        if (service == null) {
            LOG.w(TAG, "no service for command " + command.getCommandKey());
            if (channel != null) {
                channel.queueCommand(command);
            }
            return;
        }
        try {
            service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, 4771);
        } catch (RemoteException e) {
            LOG.e(TAG, "command " + command.getCommandKey() + " failed", e);
        }
    }

    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = invoker == null ? null : invoker.getServiceAidl();
        if (service == null) {
            return false;
        }
        try {
            return service.checkApkAbility(ability, null, null);
        } catch (RemoteException e) {
            LOG.e(TAG, "ability check failed", e);
            return false;
        }
    }

    /** Runs a command from the service on the main thread. */
    public void onReceiveServerCommand(final int key, final String data, final boolean hasLogin) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                Callback callback = callbacks.get(key);
                if (callback == null) {
                    LOG.w(TAG, "no callback for " + key);
                    return;
                }
                callback.setParams(data);
                callback.doExec(context, hasLogin);
            }
        });
    }
}
