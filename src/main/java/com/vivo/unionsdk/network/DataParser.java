package com.vivo.unionsdk.network;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns a server's JSON answer into a {@link DataResponse}. */
public abstract class DataParser {
    public abstract DataResponse parseData(JSONObject json) throws JSONException;

    /** True where the answer is taken whatever its result code. */
    public boolean ignorResultCodeCheck() {
        return false;
    }
}
