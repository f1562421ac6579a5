package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.HashMap;

/** Asks the game center to check a paid game's copy (answered by CodeReportCallback). */
public class VerifyRequest extends BaseCommand {
    public VerifyRequest() {
        super(27);
    }

    public void setParams(HashMap<String, String> params) {
        putAll(params);
    }
}
