package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;

/** A link that opens the advertised content in an installed app; status 1 means it may be used. */
public class Deeplink implements Serializable {
    private String url;
    private int status;

    public Deeplink(JSONObject json) {
        url = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 51), json);
        status = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 52), json);
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }
}
