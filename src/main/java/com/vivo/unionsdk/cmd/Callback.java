package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** A command the game-center service sends back, run by {@link CommandClient} for its key. */
public abstract class Callback {
    private final int key;
    private final HashMap<String, String> params = new HashMap<>();

    public Callback(int key) {
        this.key = key;
    }

    public abstract void doExec(Context context, boolean hasLogin);

    public String getParam(String name) {
        return params.get(name);
    }

    int getKey() {
        return key;
    }

    /** Takes the parameters from the service's JSON object, replacing the last command's. */
    void setParams(String json) {
        params.clear();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String name = it.next();
                params.put(name, object.optString(name));
            }
        } catch (JSONException | NullPointerException e) {
            LOG.e("Callback", "bad parameters for " + key, e);
        }
    }
}
