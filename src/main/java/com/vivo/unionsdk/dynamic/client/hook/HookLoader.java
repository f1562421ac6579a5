package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;

/** Installs the hooks a plugin client names in the config, then goes on with init: the built-in client has none. */
public final class HookLoader {

    private HookLoader() {
    }

    public static void load(Context context, String hookConfig, SafetyTask next) {
        next.run();
    }
}
