package com.vivo.unionsdk.cmd;

/** Asks the game center to show the secretary window. */
public class ShowSecretaryCommand extends BaseCommand {
    public ShowSecretaryCommand() {
        super(24);
    }
}
