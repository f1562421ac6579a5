package com.vivo.unionsdk.cmd;

/** Hands the game center an account the game signed in itself. */
public class RegisterLoginCommand extends BaseCommand {
    public RegisterLoginCommand() {
        super(15);
    }

    public void setCommandParams(String uid, String userName, String accessToken, String appKey) {
        put("uid", uid);
        put("userName", userName);
        put("accessToken", accessToken);
        put("appKey", appKey);
    }
}
