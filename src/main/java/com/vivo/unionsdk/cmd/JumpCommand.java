package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Asks the game center to open one of its pages (2 login, 13 recharge, 31 exit, 45 withhold, 49 sign-pay, ...). */
public class JumpCommand extends BaseCommand {
    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        super(10);
        putAll(params);
        put("jumpType", String.valueOf(jumpType));
    }
}
