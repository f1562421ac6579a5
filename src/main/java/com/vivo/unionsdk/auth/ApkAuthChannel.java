package com.vivo.unionsdk.auth;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * The channel used when the game-center app is missing or too old to bind: it has no service, so it answers
 * 4 and the SDK falls back to its own (web) client.
 */
public class ApkAuthChannel extends AuthChannel {

    public ApkAuthChannel(Context context, String appId, int clientType, AuthListener listener) {
        super(context, appId, clientType, listener);
    }

    @Override
    public void connect() {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                if (listener != null) {
                    listener.onAuthResult(4);
                }
            }
        });
    }
}
