/*
 * Pairs a button's configured shake thresholds, fixed at construction, with the sensor speed and
 * angle that are set later.
 */
package com.vivo.ad.model;

/** The shake that triggered a click: what the sensors measured against what the button asked for. */
public class ShakeData {
    private final double cfgSpeed;
    private final double cfgAngle;
    private final boolean shakeType;
    private double sensorSpeed;
    private double sensorAngle;

    public ShakeData(ActiveButton button) {
        // A null button, or a button without a threshold, gives a speed and angle of 0. A null
        // button also gives shakeType false.
        TriggerThreshold threshold = button == null ? null : button.getTriggerThreshold();
        // Uses the screen-scaled speed, so setModulus must already have been called on the
        // threshold for the scaling to apply here.
        cfgSpeed = threshold == null ? 0 : threshold.getConvertedSpeed();
        cfgAngle = threshold == null ? 0 : threshold.getAngle();
        shakeType = button != null && button.isShakeType();
    }

    public double getCfgSpeed() {
        return cfgSpeed;
    }

    public double getCfgAngle() {
        return cfgAngle;
    }

    public boolean isShakeType() {
        return shakeType;
    }

    public double getSensorSpeed() {
        return sensorSpeed;
    }

    public void setSensorSpeed(double sensorSpeed) {
        this.sensorSpeed = sensorSpeed;
    }

    public double getSensorAngle() {
        return sensorAngle;
    }

    public void setSensorAngle(double sensorAngle) {
        this.sensorAngle = sensorAngle;
    }
}
