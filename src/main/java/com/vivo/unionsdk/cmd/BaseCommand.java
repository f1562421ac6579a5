package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A command the SDK sends to the game-center service: a key that names it and its parameters as one JSON object.
 * The keys are this build's own numbering (the game-center's are not known).
 */
public abstract class BaseCommand {
    private final int commandKey;
    private final HashMap<String, String> params = new HashMap<>();

    protected BaseCommand(int commandKey) {
        this.commandKey = commandKey;
    }

    public int getCommandKey() {
        return commandKey;
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    protected void put(String name, String value) {
        params.put(name, value);
    }

    protected void putAll(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }
}
