/*
 * Reads a source type and a load parameter string from a JSON object once in the constructor,
 * under keys from StringDecoder; there are no setters, so both values are read-only afterwards.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.display.cutout.util.StringDecoder;

public class IntegrationBiddingInfo implements Serializable {
    private int sourceType;
    private String loadParam;

    public IntegrationBiddingInfo(JSONObject json){
        this.sourceType = JsonParserUtil.getInt(
        StringDecoder.decode(new byte[]{}, 16), json);
        this.loadParam = JsonParserUtil.getString(
        StringDecoder.decode(new byte[]{}, 235), json);
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getLoadParam() {
        return loadParam;
    }
}
