package com.vivo.ad.model;

import org.json.JSONObject;

/** The deeplink into a normal app. */
public class NormalDeeplink extends Deeplink {

    public NormalDeeplink(JSONObject json) {
        super(json);
    }
}
