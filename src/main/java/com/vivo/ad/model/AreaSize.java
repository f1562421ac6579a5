/*
 * Describes a rectangle by position and size, parsed from a JSONObject or set field by field, with
 * -1 meaning unset. A scale factor stored through setModules multiplies each value in the
 * getConverted methods, and the plain getters return raw values. isUsable reports whether all four
 * values are non-negative.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.display.cutout.util.EncryptedStrings;

public class AreaSize implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -3049667683052040491L;
    private float x      = -1;
    private float y      = -1;
    private float width  = -1;
    private float height = -1;
    /**
     * 0 means no scaling: the converted getters return raw values until a factor above 0.01 is
     * stored.
     */
    private float modulus = 0;

    public AreaSize(JSONObject jsonObject) {
        // -1 is passed as the third argument, matching the field defaults that isUsable rejects.
        x = JsonParserUtil.getFloat(EncryptedStrings.decrypt(new byte[]{}, 145), jsonObject, -1);
        y = JsonParserUtil.getFloat(EncryptedStrings.decrypt(new byte[]{}, 142), jsonObject, -1);
        width = JsonParserUtil.getFloat(EncryptedStrings.decrypt(new byte[]{}, 60), jsonObject, -1);
        height = JsonParserUtil.getFloat(EncryptedStrings.decrypt(new byte[]{}, 72), jsonObject, -1);
    }

    public float getConvertedHeight() {
        // With height 50 and modulus 1.5 this returns 75; with modulus 0 it returns 50 unchanged.
        if (modulus < 0.01) {
            return height;
        }

        return height * modulus;
    }

    public float getConvertedPosX() {
        // With x 10 and modulus 2 this returns 20; a modulus of 0.01 or less returns 10 as is.
        if (modulus <= 0.01) {
            return x;
        }

        return x * modulus;
    }

    public float getConvertedPosY() {
        if (modulus <= 0.01) {
            return y;
        }

        return y * modulus;
    }

    public float getConvertedWidth() {
        if (modulus <= 0.01) {
            return width;
        }

        return width * modulus;
    }

    public float getHeight() {
        return height;
    }

    public float getPosX() {
        return x;
    }

    public float getPosY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public boolean isUsable() {
        // Any negative value, the -1 default included, makes the area unusable, while a zero width
        // or height still passes.
        if ((x < 0f) || (y < 0f) || (height < 0f) || (width < 0f)) {
            return false;
        } else {
            return true;
        }
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setModules(float f) {
        modulus = f;
    }

    public void setPosX(float x) {
        this.x = x;
    }

    public void setPosY(float y) {
        this.y = y;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Keeps every -1 default, so isUsable is false until all four setters store non-negative
     * values.
     */
    public AreaSize() {}
}
