/*
 * Extends the parsed Deeplink with an integer type, read from the same JSON object after the
 * superclass constructor has run; the type is 0 when its key is missing and can be replaced with
 * setType.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import app.display.cutout.util.EncryptedStrings;

public class DownloadDeepLink extends Deeplink {
    private int type;

    public DownloadDeepLink(JSONObject json) {
        super(json);
        this.type = JsonParserUtil.getInt(EncryptedStrings.decrypt(new byte[]{}, 225), json, 0);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
