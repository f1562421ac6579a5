package com.vivo.mobilead.model;

import org.json.JSONObject;

/** The ad strategy the server sends: the ad positions and their sources, as received. */
public class StrategyModel {
    private final JSONObject mJson;

    public StrategyModel(JSONObject json) {
        mJson = json;
    }

    public JSONObject getJson() {
        return mJson;
    }
}
