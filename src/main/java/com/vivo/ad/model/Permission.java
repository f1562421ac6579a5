/*
 * Reads one permission's title and description from a JSON object through JsonParserUtil, each
 * under its own key. NormalAppInfo builds one Permission for each object in its permissions array.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;

/** One permission an advertised app asks for. */
public class Permission implements Serializable {
    private String title;
    private String describe;

    public Permission(JSONObject json) {
        title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 21), json);
        describe = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 22), json);
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }
}
