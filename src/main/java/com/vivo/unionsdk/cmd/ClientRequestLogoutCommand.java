package com.vivo.unionsdk.cmd;

/** Asks the game center to sign the game out. */
public class ClientRequestLogoutCommand extends BaseCommand {
    public ClientRequestLogoutCommand() {
        super(5);
    }

    public void setCommandParams(int reason) {
        put("reason", String.valueOf(reason));
    }
}
