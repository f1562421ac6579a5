package com.vivo.unionsdk.cmd;

/** A free-form command of the game for the game center (sendCommand). */
public class VivoUnionCommand extends BaseCommand {
    public VivoUnionCommand() {
        super(25);
    }

    public void setCommandParams(String command, String params) {
        put("command", command);
        put("params", params);
    }
}
