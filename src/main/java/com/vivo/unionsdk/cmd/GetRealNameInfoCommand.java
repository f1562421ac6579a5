package com.vivo.unionsdk.cmd;

/** Asks the game center for the player's real-name state. */
public class GetRealNameInfoCommand extends BaseCommand {
    public GetRealNameInfoCommand() {
        super(8);
    }
}
