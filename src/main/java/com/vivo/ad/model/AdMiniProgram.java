/*
 * Reads two strings, originId and path, from a JSONObject into public fields, using keys decoded
 * at call time.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;

public class AdMiniProgram implements Serializable {
    public String originId;
    public String path;

    public AdMiniProgram(JSONObject jsonObject) {
        originId = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 244), jsonObject);
        path = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 120), jsonObject);
    }
}
