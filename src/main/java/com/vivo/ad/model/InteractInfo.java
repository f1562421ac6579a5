/*
 * Holds an interaction URL and a screen orientation read from JSON in the constructor; the
 * orientation is boxed into an Integer from getInt with a 0 fallback, so a missing key yields 0.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.display.cutout.util.EncryptedStrings;

public class InteractInfo implements Serializable {

    private String interactUrl;

    private Integer screenOrientation;

    /**
     * Public and not assigned by the constructor, so it is false until code outside sets it.
     */
    public boolean isZkUrl;

    public String getInteractUrl() {
        return interactUrl;
    }

    public Integer getScreenOrientation() {
        return screenOrientation;
    }

    public InteractInfo(JSONObject jsonObject) {
        this.screenOrientation = JsonParserUtil.getInt(
        EncryptedStrings.decrypt(new byte[]{}, 192), jsonObject, 0);
        this.interactUrl = JsonParserUtil.getString(
        EncryptedStrings.decrypt(new byte[]{}, 121), jsonObject);
    }

}
