package com.vivo.unionsdk.cmd;

/** Asks the game center for the orders whose result the game has not had. */
public class QueryOrderCommand extends BaseCommand {
    public QueryOrderCommand() {
        super(13);
    }
}
