package com.vivo.unionsdk.cmd;

/** Asks the game center to hide its floating assist view. */
public class HideAssitViewCommand extends BaseCommand {
    public HideAssitViewCommand() {
        super(9);
    }

    public void setCommandParams(long delay, String from) {
        put("delay", String.valueOf(delay));
        put("from", from);
    }
}
