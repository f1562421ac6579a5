/*
 * Holds a button's color string and animation value, both read once from a JSON object in the
 * constructor and then exposed only through getters; the animation value falls back to -1 when its
 * key is absent.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.display.cutout.util.StringDecoder;

public class ButtonStyle implements Serializable {

    private String btnColor;
    private int btnAnim;

    public String getBtnColor() {
        return btnColor;
    }

    public int getBtnAnim() {
        return btnAnim;
    }

    public ButtonStyle(JSONObject json) {
        this.btnAnim = JsonParserUtil.getInt(
        StringDecoder.decode(new byte[]{}, 207), json, -1);
        this.btnColor = JsonParserUtil.getString(
        StringDecoder.decode(new byte[]{}, 19), json);
    }

}
