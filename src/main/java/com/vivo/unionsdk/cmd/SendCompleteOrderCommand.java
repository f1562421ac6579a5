package com.vivo.unionsdk.cmd;

/** Tells the game center which missed orders the game has delivered. */
public class SendCompleteOrderCommand extends BaseCommand {
    public SendCompleteOrderCommand() {
        super(21);
    }

    public void setParams(String transNos) {
        put("transNos", transNos);
    }
}
