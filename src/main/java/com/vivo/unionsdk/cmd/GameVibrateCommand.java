package com.vivo.unionsdk.cmd;

/** Asks the game center to play a vibration effect. */
public class GameVibrateCommand extends BaseCommand {
    public GameVibrateCommand() {
        super(7);
    }

    public void setEffectID(int effectId) {
        put("effectId", String.valueOf(effectId));
    }
}
