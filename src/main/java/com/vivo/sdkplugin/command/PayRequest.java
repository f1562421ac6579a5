package com.vivo.sdkplugin.command;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the game center for the order of a paid game's purchase (answered by PayInfoCallback). */
public class PayRequest extends BaseCommand {
    public PayRequest() {
        super(26);
    }

    public void setParams(Map<String, String> params) {
        putAll(params);
    }
}
