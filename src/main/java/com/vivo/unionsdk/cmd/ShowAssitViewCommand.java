package com.vivo.unionsdk.cmd;

/** Asks the game center to show its floating assist view. */
public class ShowAssitViewCommand extends BaseCommand {
    public ShowAssitViewCommand() {
        super(22);
    }

    public void setCommandParams(int width, int height, boolean fullScreen, String from) {
        put("width", String.valueOf(width));
        put("height", String.valueOf(height));
        put("fullScreen", String.valueOf(fullScreen));
        put("from", from);
    }
}
