package com.vivo.unionsdk.cmd;

/** Hands the game center the channel read from the game's package. */
public class SendChannelInfoCommand extends BaseCommand {
    public SendChannelInfoCommand() {
        super(20);
    }

    public void setParams(String channel) {
        put("channel", channel);
    }
}
