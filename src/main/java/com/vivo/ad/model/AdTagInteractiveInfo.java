/*
 * Read-only holder for an interactive tag's id, name, description and icon strings, all parsed
 * from a JSONObject in the constructor. There are no setters, so the values stay fixed after
 * construction.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class AdTagInteractiveInfo implements Serializable {
    private String id;
    private String name;
    private String desc;
    private String icon;

    public AdTagInteractiveInfo(JSONObject jsonObject) {
        // These fields are assigned only here, so a different value needs a new instance built
        // from JSON.
        id = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 116), jsonObject);
        name = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 12), jsonObject);
        desc = JsonParserUtil.getString(EncryptedStrings.decrypt(new byte[]{}, 67), jsonObject);
        icon = JsonParserUtil.getString(EncryptedStrings.decrypt(new byte[]{}, 42), jsonObject);

    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }


}
