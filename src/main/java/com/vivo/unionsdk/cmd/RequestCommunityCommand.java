package com.vivo.unionsdk.cmd;

/** Asks the game center for the game's community page. */
public class RequestCommunityCommand extends BaseCommand {
    public RequestCommunityCommand() {
        super(17);
    }
}
