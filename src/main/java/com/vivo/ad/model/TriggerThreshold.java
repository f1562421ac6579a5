/*
 * Holds the thresholds an active button's gesture must reach. Each field starts at a default, and
 * the JSON constructor replaces a value only when its key is present, because it passes the
 * current value to JsonParserUtil as the fallback. modulus is never read from JSON. Only
 * setModulus sets it, and getConvertedSpeed uses it to scale the speed.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;

/** What an active button's gesture must reach to count; missing values keep ShakeManager's defaults. */
public class TriggerThreshold implements Serializable {
    private float speed = 10;
    private float angle = 15;
    private float angleBack = 5;
    private float speedBack = 5;
    private long angleSamplingInterval = 500;
    private long speedSamplingInterval = 100;
    private float distance = 10;
    /**
     * Starts at 0, so getConvertedSpeed returns the raw speed until setModulus is called.
     */
    private float modulus;

    public TriggerThreshold() {
    }

    public TriggerThreshold(JSONObject json) {
        // Passing the field as the fallback keeps the initializer's default when the key is
        // missing. Java runs field initializers before the constructor body, so the default is
        // already in place here.
        speed = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 61), json, speed);
        angle = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 62), json, angle);
        angleBack = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 63), json, angleBack);
        speedBack = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 64), json, speedBack);
        angleSamplingInterval = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 65), json, angleSamplingInterval);
        speedSamplingInterval = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 66), json, speedSamplingInterval);
        distance = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 67), json, distance);
    }

    /** The speed scaled to this screen, like AreaSize's converted values. */
    public double getConvertedSpeed() {
        // Any modulus at or below 0.01, including the unset 0 and negative values, means no
        // scaling. Speed 10 with modulus 0 gives 10; with modulus 1.5 it gives 15.
        return modulus <= 0.01 ? speed : speed * modulus;
    }

    public float getAngle() {
        return angle;
    }

    public float getAngleBack() {
        return angleBack;
    }

    public float getSpeedBack() {
        return speedBack;
    }

    public long getAngleSamplingInterval() {
        return angleSamplingInterval;
    }

    public long getSpeedSamplingInterval() {
        return speedSamplingInterval;
    }

    public float getDistance() {
        return distance;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setAngleBack(float angleBack) {
        this.angleBack = angleBack;
    }

    public void setSpeedBack(float speedBack) {
        this.speedBack = speedBack;
    }

    public void setAngleSamplingInterval(long angleSamplingInterval) {
        this.angleSamplingInterval = angleSamplingInterval;
    }

    public void setSpeedSamplingInterval(long speedSamplingInterval) {
        this.speedSamplingInterval = speedSamplingInterval;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * The only writer of modulus. ShakeData copies the converted speed once at construction, so
     * set the modulus before building it.
     */
    public void setModulus(float modulus) {
        this.modulus = modulus;
    }
}
