package com.vivo.unionsdk.cmd;

/** Asks the game center whether vibration is on. */
public class QueryVibrateEnableStatusCommand extends BaseCommand {
    public QueryVibrateEnableStatusCommand() {
        super(14);
    }
}
