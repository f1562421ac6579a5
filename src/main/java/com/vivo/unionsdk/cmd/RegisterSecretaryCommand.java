package com.vivo.unionsdk.cmd;

/** Asks the game center for the secretary's messages. */
public class RegisterSecretaryCommand extends BaseCommand {
    public RegisterSecretaryCommand() {
        super(16);
    }
}
