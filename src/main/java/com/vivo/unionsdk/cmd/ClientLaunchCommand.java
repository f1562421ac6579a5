package com.vivo.unionsdk.cmd;

/** Tells the game center that the game started, with its channel and version. */
public class ClientLaunchCommand extends BaseCommand {
    public ClientLaunchCommand() {
        super(2);
    }

    public void setParams(String channel, String version) {
        put("channel", channel);
        put("version", version);
    }
}
