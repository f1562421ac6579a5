package com.vivo.unionsdk.auth;

import android.content.Context;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.unionsdk.cmd.BaseCommand;

/** A way to reach the game-center app and have it sign the game in; tells its listener how that went. */
public abstract class AuthChannel {
    protected Context context;
    protected String appId;
    protected int clientType;
    protected AuthListener listener;

    public interface AuthListener {
        /** 0 when the game center answers; another code when the SDK has to do without it. */
        void onAuthResult(int code);
    }

    public AuthChannel(Context context, String appId, int clientType, AuthListener listener) {
        this.context = context;
        this.appId = appId;
        this.clientType = clientType;
        this.listener = listener;
    }

    public void start() {
        connect();
    }

    /** Stops telling the listener: a newer channel has taken over. */
    public void cancel() {
        listener = null;
    }

    public abstract void connect();

    /** The game-center service while connected, else null. */
    public ExecuteServiceAIDL getServiceAidl() {
        return null;
    }

    /** Keeps a command for when the service is back; a channel without a service drops it. */
    public void queueCommand(BaseCommand cmd) {
    }
}
