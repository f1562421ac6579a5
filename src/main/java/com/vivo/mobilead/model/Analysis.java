/*
 * A mutable record of one ad click that the reporting code reads field by field. Every setter
 * assigns its one field and returns the same object, so a caller can build the whole record in one
 * chained expression. defaultInit starts that chain from the touch coordinates, the button flag
 * and the trigger. The fields that have no setter, dynamicClickArea and dynamicMaterialType, are
 * assigned directly, since every field is public.
 */
package com.vivo.mobilead.model;

import android.view.View;

/** What is known of one click on an ad: where, how, and in which context; the reports read its fields. */
public class Analysis {
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    public int area;
    public String storeParam;
    /**
     * The action's getType gives the number behind it: CLICK 1, SHAKE 2, SLIDE 3, WIPE 4.
     */
    public Constants.TriggerAction triggerAction;
    public double angle;
    public double speed;
    public boolean isBtnClick;
    public int btnClickArea;
    public int scene;
    public int dfrom;
    public String sourceAppend;
    public String adType;
    public int interfaceVersion;
    public int renderType;
    public int clickResponse;
    public boolean autoDownload;
    public BackUrlInfo backUrlInfo;
    public int position;
    public int direction;
    public double distance;
    public View nativeView;
    public String dynamicClickArea;
    /**
     * Neither of these two fields has a setter, so a caller sets them directly.
     */
    public int dynamicMaterialType;

    /**
     * Only six fields are filled here, and the rest keep Java's defaults: 0 for ints, 0.0 for
     * doubles, false for booleans and null for references. For example, defaultInit(540, 960, 20,
     * 30, true, CLICK) gives rawX 540, rawY 960, x 20, y 30, isBtnClick true and triggerAction
     * CLICK, with area still 0 and storeParam still null.
     */
    public static Analysis defaultInit(int rawX, int rawY, int x, int y, boolean btnClick, Constants.TriggerAction triggerAction) {
        return new Analysis().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setBtnClick(btnClick).setTriggerAction(triggerAction);
    }

    /**
     * Returning this lets any number of setters be chained, in any order, on one instance.
     */
    public Analysis setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public Analysis setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public Analysis setX(int x) {
        this.x = x;
        return this;
    }

    public Analysis setY(int y) {
        this.y = y;
        return this;
    }

    public Analysis setArea(int area) {
        this.area = area;
        return this;
    }

    public Analysis setStoreParam(String storeParam) {
        this.storeParam = storeParam;
        return this;
    }

    public Analysis setTriggerAction(Constants.TriggerAction triggerAction) {
        this.triggerAction = triggerAction;
        return this;
    }

    public Analysis setAngle(double angle) {
        this.angle = angle;
        return this;
    }

    public Analysis setSpeed(double speed) {
        this.speed = speed;
        return this;
    }

    public Analysis setBtnClick(boolean isBtnClick) {
        this.isBtnClick = isBtnClick;
        return this;
    }

    public Analysis setBtnClickArea(int btnClickArea) {
        this.btnClickArea = btnClickArea;
        return this;
    }

    public Analysis setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public Analysis setDfrom(int dfrom) {
        this.dfrom = dfrom;
        return this;
    }

    public Analysis setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public Analysis setAdType(String adType) {
        this.adType = adType;
        return this;
    }

    public Analysis setInterfaceVersion(int interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
        return this;
    }

    public Analysis setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public Analysis setClickResponse(int clickResponse) {
        this.clickResponse = clickResponse;
        return this;
    }

    public Analysis setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public Analysis setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public Analysis setPosition(int position) {
        this.position = position;
        return this;
    }

    public Analysis setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public Analysis setDistance(double distance) {
        this.distance = distance;
        return this;
    }

    /**
     * This setter fills nativeView, although its name does not match the field's name.
     */
    public Analysis setNative(View nativeView) {
        this.nativeView = nativeView;
        return this;
    }
}
