package com.vivo.unionsdk.cmd;

import android.content.Context;

/**
 * The service side's view of the games bound to it. That side runs in the game-center app, which this build does
 * not include, so no game registers with it: every package's type is unknown (-1, as in VivoConfigInfo).
 */
public class CommandServer {
    private static CommandServer instance;

    private CommandServer() {
    }

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer();
        }
        return instance;
    }

    public int getAppType(String packageName) {
        return -1;
    }
}
