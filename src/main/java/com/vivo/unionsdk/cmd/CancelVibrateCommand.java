package com.vivo.unionsdk.cmd;

/** Asks the game center to stop the vibration. */
public class CancelVibrateCommand extends BaseCommand {
    public CancelVibrateCommand() {
        super(1);
    }
}
