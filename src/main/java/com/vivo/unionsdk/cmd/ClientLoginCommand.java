package com.vivo.unionsdk.cmd;

/** Tells the game center that the game signed in, with the account it last saw. */
public class ClientLoginCommand extends BaseCommand {
    public ClientLoginCommand() {
        super(3);
    }

    public void setCommandParams(String loginInfo, boolean withAccount) {
        put("loginInfo", loginInfo);
        put("withAccount", String.valueOf(withAccount));
    }
}
