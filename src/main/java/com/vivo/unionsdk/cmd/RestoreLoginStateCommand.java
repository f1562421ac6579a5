package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.message.MessageInfo;

import org.json.JSONObject;

/** Hands the game center the signed-in account again after a reconnect (and its parent account). */
public class RestoreLoginStateCommand extends BaseCommand {
    public RestoreLoginStateCommand() {
        super(18);
    }

    public void setCommandPrams(MessageInfo info) {
        putAll(info.toPayloadMap());
    }

    public void addParentParam(MessageInfo parent) {
        put("parent", new JSONObject(parent.toPayloadMap()).toString());
    }
}
