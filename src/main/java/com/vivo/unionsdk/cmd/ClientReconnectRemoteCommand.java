package com.vivo.unionsdk.cmd;

/** Tells the game center that the game has bound its service again. */
public class ClientReconnectRemoteCommand extends BaseCommand {
    public ClientReconnectRemoteCommand() {
        super(4);
    }
}
