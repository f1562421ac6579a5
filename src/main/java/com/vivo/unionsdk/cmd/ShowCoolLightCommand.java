package com.vivo.unionsdk.cmd;

/** Asks the game center to light the phone's effect lights. */
public class ShowCoolLightCommand extends BaseCommand {
    public ShowCoolLightCommand() {
        super(23);
    }

    public void setLevel(int level) {
        put("level", String.valueOf(level));
    }
}
