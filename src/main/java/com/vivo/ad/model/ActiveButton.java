/*
 * Describes a gesture-driven button. The JSON constructor reads its type, animation URL, layout,
 * three areas and trigger threshold. The static type tests classify a raw type without an
 * instance, and the instance tests apply them to this button's own type.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;

/**
 * An animated button that reacts to a gesture. Types: 0 tap; 1 and 2 slide up; 3 shake, tapped on splash ads;
 * 4 shake; 5 and 6 shake without touch; 7 twist; 8 wipe.
 */
public class ActiveButton implements Serializable {
    private int type;
    private String url;
    private int layout;
    private AreaSize buttonArea;
    private AreaSize clickArea;
    private AreaSize slideArea;
    private TriggerThreshold triggerThreshold;

    /**
     * Leaves every field at its default, and nothing else sets buttonArea, so a button made this
     * way reports isUsable as false.
     */
    public ActiveButton() {
    }

    public ActiveButton(JSONObject json) {
        type = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 71), json);
        url = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 72), json);
        layout = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 73), json);
        // Each area stays null when its object is absent, and so does triggerThreshold below.
        buttonArea = area(JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 74), json));
        clickArea = area(JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 75), json));
        slideArea = area(JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 76), json));
        JSONObject threshold = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 77), json);
        triggerThreshold = threshold == null ? null : new TriggerThreshold(threshold);
    }

    private static AreaSize area(JSONObject json) {
        return json == null ? null : new AreaSize(json);
    }

    public static boolean isHandType(int type) {
        return type == 0;
    }

    public static boolean isSlideType(int type) {
        return type == 1 || type == 2;
    }

    public static boolean isShakeType(int type) {
        // Types 3 through 7 inclusive pass this test, so 7 counts as a shake type here too.
        return type >= 3 && type <= 7;
    }

    public static boolean allowClick(int type) {
        // Only types 0 and 3 take a tap: slide type 1 or shake type 5 gives false.
        return type == 0 || type == 3;
    }

    public boolean isSlideType() {
        return isSlideType(type);
    }

    public boolean isShakeType() {
        return isShakeType(type);
    }

    public boolean allowClick() {
        return allowClick(type);
    }

    public boolean isWipeType() {
        return type == 8;
    }

    /** The button can be drawn: it has its animation and a place on screen. */
    public boolean isUsable() {
        // Passes only with a non-empty URL, a button area and that area's own isUsable; any one
        // missing gives false.
        return !TextUtils.isEmpty(url) && buttonArea != null && buttonArea.isUsable();
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /** 1 centres the button horizontally; else it is placed from the bottom left. */
    public int getLayout() {
        return layout;
    }

    public AreaSize getButtonArea() {
        return buttonArea;
    }

    public AreaSize getClickArea() {
        return clickArea;
    }

    public AreaSize getSlideArea() {
        return slideArea;
    }

    public TriggerThreshold getTriggerThreshold() {
        return triggerThreshold;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setClickArea(AreaSize clickArea) {
        this.clickArea = clickArea;
    }

    public void setTriggerThreshold(TriggerThreshold triggerThreshold) {
        this.triggerThreshold = triggerThreshold;
    }
}
