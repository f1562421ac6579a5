package com.vivo.unionsdk.cmd;

/** Tells the game center that the game handles missed orders itself. */
public class MissOrderHandlerCommand extends BaseCommand {
    public MissOrderHandlerCommand() {
        super(12);
    }
}
