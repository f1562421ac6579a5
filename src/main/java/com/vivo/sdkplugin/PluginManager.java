package com.vivo.sdkplugin;

import android.content.Context;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.VivoUnionCommand;

/** Hands the game center the answers its web pages give for it. */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    /** The anti-addiction page's answer to the game center's request {@code reqId}. */
    public void handleAntiAddiction(Context context, String reqId, boolean result) {
        VivoUnionCommand command = new VivoUnionCommand();
        command.setCommandParams(reqId, String.valueOf(result));
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
    }
}
