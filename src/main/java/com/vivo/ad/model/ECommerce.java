/*
 * Holds an e-commerce link made of a type, a target type, a URL and an optional color array, built
 * either from plain values or from JSON. Only the four-argument constructor, the JSON constructor
 * when the target type is 2, or setColors fill colors; in every other case it stays null, so
 * callers of getColors must expect null.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.ColorUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class ECommerce implements Serializable {

    private int[] colors;

    private int type;

    private int targetType;

    private String url;

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Leaves colors null.
     */
    public ECommerce(int type, int targetType, String url) {
        this.type = type;
        this.targetType = targetType;
        this.url = url;
    }

    public ECommerce(int type, int targetType, String url, int[] colors) {
        this.type = type;
        this.targetType = targetType;
        this.url = url;
        this.colors = colors;
    }

    /**
     * Keys come from the string helpers; type and targetType use the getInt overload that takes no
     * default value.
     */
    public ECommerce(JSONObject json) {
        this.type = JsonParserUtil.getInt(
        StringDecoder.decode(new byte[]{}, 246), json);
        this.targetType = JsonParserUtil.getInt(
        EncryptedStrings.decrypt(new byte[]{}, 117), json);
        this.url = JsonParserUtil.getString(
        StringDecoder.decode(new byte[]{}, 201), json);
        // Target type 2 carries a list of colors
        if (targetType == 2) {
            // An absent or empty list leaves colors null rather than a zero-length array; each
            // entry is parsed with ColorUtil.parseColor in list order.
            List<String> stringList = JsonParserUtil.getStringArray(
            EncryptedStrings.decrypt(new byte[]{}, 78), json);
            if (stringList != null && !stringList.isEmpty()) {
                this.colors = new int[stringList.size()];
                int i = 0;
                // The separate counter i keeps colors[i] aligned with the i-th string, since the
                // enhanced for loop has no index.
                for (String color : stringList) {
                    colors[i] = ColorUtil.parseColor(color);
                    ++i;
                }
            }
        }
    }
}
