/*
 * Turns accelerometer and orientation-sensor events into shake or twist gestures for a listener.
 * onSensorChanged routes accelerometer samples to a speed estimate (lastSpeed, maxSpeed,
 * backSpeed) and orientation samples to a baseline azimuth plus two turning points, limitValue1
 * and limitValue2. After every event it turns that angle state into a swing angle and calls
 * onShake once both speed and angle pass their thresholds. Type 7 stays registered after firing
 * and can report onCancel on a fast swing back. Events are ignored until setViewEffective(true);
 * start() registers both sensors and stop() unregisters them.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.mobilead.util.MathUtils;
import com.vivo.mobilead.util.VOpenLog;

import app.display.cutout.util.EncryptedStrings;
import text.text.text.codec.codec.StringDecoder;

/**
 * All state is plain fields shared by the sensor callbacks and the public getters, with no locking
 * except the volatile isStart.
 */
public class ShakeManager implements SensorEventListener {

    /**
     * Orientation readings that differ from the last accepted angle by less than this many degrees
     * are dropped as noise.
     */
    private static final double SHAKE_SLOP = 2d;

    /**
     * Half a turn: any angular difference above this is wrapped to 360 minus the difference, so
     * 350 degrees apart counts as 10.
     */
    private static final double SHAKE_MAX = 180d;

    public static final String TAG = StringDecoder.pageUrl(new byte[]{}, 66);

    private static long MAGNETIC_FIELD_THRESHOLD = 500;

    /**
     * lastSpeed must reach this, in the units computed in handleAccelerometerField, before any
     * gesture fires.
     */
    private double speedThreshold = 10;

    /**
     * A swing angle must be strictly greater than this many degrees to count.
     */
    private double angleThreshold = 15;
    /**
     * Type 7 only: the cancel swing between the two turning points must reach this many degrees,
     * and backSpeed must reach backSpeedThreshold.
     */
    private double backAngleThreshold = 5;
    private double backSpeedThreshold = 5;

    /**
     * Milliseconds an angle window lasts before handleOrientation resets it and takes a fresh
     * baseline (for type 7 only while no twist is triggered).
     */
    private long angleSamplingInterval = 500;

    /**
     * Accelerometer events arriving sooner than this many milliseconds after the last used sample
     * are skipped.
     */
    private long speedSamplingInterval = 100;

    private Context mContext;

    private SensorManager sensorManager;

    /**
     * The first used sample only seeds lastX/lastY/lastZ, since there is no earlier sample to diff
     * against.
     */
    private boolean accelerometerFirst = true;

    /**
     * Starts at 0, so the very first accelerometer event always passes the interval check.
     */
    private long lastUpdateTime;

    private double lastSpeed = 0;

    /**
     * Running maximum of lastSpeed; only ever raised, nothing in this class lowers it.
     */
    private double maxSpeed = 0;

    /**
     * Peak speed seen since a type 7 twist fired; zeroed on trigger and on cancel, and compared
     * with backSpeedThreshold.
     */
    private double backSpeed = 0;

    private float lastX;

    private float lastY;

    private float lastZ;

    private OnShakeListener onShakeListener;

    /**
     * True when the next accepted orientation event must become the new baseline rather than be
     * measured.
     */
    private boolean magneticFieldFirst = true;

    /**
     * Start of the current angle window; 0 initially, so the first orientation event always resets
     * and becomes the baseline.
     */
    private long lastMagneticFieldUpdateTime;

    private volatile boolean isStart;

    /**
     * Baseline azimuth in [0, 360); Double.MAX_VALUE means no baseline yet.
     */
    private double initAngle = Double.MAX_VALUE;

    /**
     * Last orientation angle that passed the SHAKE_SLOP filter.
     */
    public double lastAngle = Double.MAX_VALUE;

    /**
     * Set by the two angle getters; reset() leaves it untouched.
     */
    public double maxAngle = 0;

    /**
     * Turning points in degrees; Double.MAX_VALUE is the "not yet set" marker checked with
     * MathUtils.doubleEquals throughout.
     */
    public double limitValue1 = Double.MAX_VALUE;

    public double limitValue2 = Double.MAX_VALUE;

    /**
     * 7 selects twist handling; every other value, including the default 4, uses one-shot shake
     * handling.
     */
    private int type = 4;

    /**
     * Type 7 only: true from onShake until the cancel path clears it, which also switches the
     * angle window to mTwistInterval timing.
     */
    private boolean mTriggerShake = false;

    private long mLastTriggerShakeTime = 0;

    /**
     * Type 7 only: milliseconds after a trigger before the angle state is reset.
     */
    private long mTwistInterval = 1000;

    /**
     * Gate checked first in onSensorChanged; while false all sensor events are dropped.
     */
    private boolean mViewEffective = false;

    public ShakeManager(Context context) {
        mContext = context;
    }

    /**
     * 获取规整后的度数 即转为0~360的度数
     */
    private double normalizeDegree(double angle) {
        // Adding 720 before the modulo keeps the result non-negative for any angle above -720, for
        // example -30 gives 690 % 360 = 330 and 370 gives 10.
        return (angle + 720) % 360;
    }

    /**
     * 和初始状态求差值 >180 则用360-x
     */
    private double getPartLimitValue(double currentAngle, double initAngle, double oldLimitValue) {
        // Returns whichever of currentAngle and oldLimitValue lies farther from initAngle after
        // wrapping, keeping the old one on a tie; for example with init 10, old 300 (wrapped 70)
        // and current 320 (wrapped 50), 50 is not greater than 70 so 300 is kept.
        if (Math.abs(currentAngle - initAngle)
                > SHAKE_MAX) {  // 当前和初始超过180
            if (Math.abs(oldLimitValue - initAngle)
                    > SHAKE_MAX) {  //  第一次拐点和初始也超过180
                if ((SHAKE_MAX * 2 - Math.abs(currentAngle - initAngle))
                        > (SHAKE_MAX * 2 - Math.abs(oldLimitValue - initAngle))) {
                    return currentAngle;
                }
            } else {
                if ((SHAKE_MAX * 2 - Math.abs(currentAngle - initAngle))
                        > Math.abs(oldLimitValue - initAngle)) {
                    return currentAngle;
                }
            }

        } else { // 当前和初始不超过180
            if (Math.abs(oldLimitValue - initAngle) > SHAKE_MAX) {
                //  第一次拐点和初始超过180
                if (Math.abs(currentAngle - initAngle)
                        > (SHAKE_MAX * 2 - Math.abs(oldLimitValue - initAngle))) {
                    return currentAngle;
                }
            } else {
                if (Math.abs(currentAngle - initAngle) > Math.abs(oldLimitValue - initAngle)) {
                    return currentAngle;
                }
            }
        }
        return oldLimitValue;
    }

    /**
     * Speed is the change in the acceleration vector between two used samples, per millisecond,
     * times 100; it is not a velocity.
     */
    private void handleAccelerometerField(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // Runs before the throttle, so even skipped events can raise backSpeed to the latest speed
        // while a twist is active.
        if (mTriggerShake && lastUpdateTime >= mLastTriggerShakeTime) {  // 摇一摇拐点将加大其速度
            if (lastSpeed > backSpeed) {
                backSpeed = lastSpeed;
            }
        }
        // Throttling keeps timeInterval at least speedSamplingInterval, which also keeps the
        // division below away from zero.
        if (timeInterval < speedSamplingInterval) {
            return;
        }
        if (timeInterval <= 0) {
            return;
        }
        lastUpdateTime = currentUpdateTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // The last values are already stored above, so the second used sample diffs against this
        // one.
        if (accelerometerFirst) {
            // 第一次不参与计算
            accelerometerFirst = false;
            return;
        }
        // Example: a change of (3, 4, 0) over 100 ms gives sqrt(25) / 100 * 100 = 5.
        double tempSpeed = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY) + (deltaZ * deltaZ))
                / timeInterval * 100;
        maxSpeed = Math.max(tempSpeed, maxSpeed);
        lastSpeed = tempSpeed;
        // Records how hard the device moves after a twist fired, for the cancel check in
        // onSensorChanged.
        if (mTriggerShake && lastUpdateTime >= mLastTriggerShakeTime
                && tempSpeed > backSpeed) {  // 摇一摇向回加速，将加大其速度
            backSpeed = tempSpeed;
        }
    }

    /**
     * values[0] of an orientation event is the azimuth in degrees, the only reading used here.
     */
    private void handleOrientation(SensorEvent event, int type) {
        float[] angles = event.values;
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - this.lastMagneticFieldUpdateTime;
        if (type == 7) {  // 拧瓶盖的角度判断
            if (mTriggerShake) {//有手势时是否触发判断拐点
                // The window is measured from the trigger time rather than from
                // lastMagneticFieldUpdateTime while a twist is active.
                if (System.currentTimeMillis() - mLastTriggerShakeTime
                        > mTwistInterval) {  // 两次手势拐点间隔
                    reset();
                    this.lastMagneticFieldUpdateTime = currentUpdateTime;
                }
            } else {//没有手势时判断时间间隔
                if (timeInterval > angleSamplingInterval) {
                    reset();
                    this.lastMagneticFieldUpdateTime = currentUpdateTime;
                }
            }
        } else {
            // Resetting sets magneticFieldFirst, so this same event then becomes the new baseline
            // below.
            if (timeInterval > angleSamplingInterval) {
                reset();
                this.lastMagneticFieldUpdateTime = currentUpdateTime;
            }
        }
        if (magneticFieldFirst) {
            // 第一次不参与计算
            magneticFieldFirst = false;
            initAngle = normalizeDegree(angles[0]);
            lastAngle = initAngle;
            return;
        }
        double tempAngle = normalizeDegree(angles[0]);
        // Compared with the last accepted angle, so a slow drift is taken once it adds up to 2
        // degrees; a wrap such as 1 to 359 gives a difference of 358 and is accepted.
        if (Math.abs(tempAngle - lastAngle) < SHAKE_SLOP) {
            return;
        }
        lastAngle = tempAngle;
        if (type == 7) {
            handleTwistRightOrientation(tempAngle);
        } else {
            handleShakeOrientation(tempAngle);
        }
    }

    /**
     * Tracks the farthest point reached on each side of the baseline, where one side is the
     * half-turn from initAngle upward and the other is the rest of the circle.
     */
    private void handleShakeOrientation(double tempAngle) {
        // initAngle is always in [0, 360) here because a baseline is taken before this method is
        // reached.
        if (0d <= initAngle && initAngle < 180d) {
            // Example with init 100: readings 130 then 150 set limitValue2 to 150; a later 120 is
            // a turn back and, if limitValue1 is unset, becomes limitValue1.
            if (tempAngle >= initAngle && tempAngle < (initAngle + 180d)) {
                if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE) || tempAngle > (
                        limitValue2)) {
                    limitValue2 = tempAngle;
                } else {
                    if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                        limitValue1 = tempAngle;
                    }
                }
            } else {
                // On the other side the farther point by wrapped distance wins; if the old point
                // stays, the reading is a turn back and fills limitValue2 if that is empty.
                if (!MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                    double temLimitValue = limitValue1;
                    limitValue1 = getPartLimitValue(tempAngle, initAngle, limitValue1);
                    if (temLimitValue == (limitValue1)) {
                        if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                            limitValue2 = tempAngle;
                        }
                    }
                } else {
                    limitValue1 = tempAngle;
                }
            }
        } else if (180d <= initAngle && initAngle < 360d) {
            // Mirror of the branch above for baselines in [180, 360): the lower half-turn below
            // init feeds limitValue1 as a minimum.
            if (tempAngle >= (initAngle - 180d) && tempAngle < initAngle) {
                if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE) || tempAngle < (
                        limitValue1)) {
                    limitValue1 = tempAngle;
                } else {
                    if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                        limitValue2 = tempAngle;
                    }
                }
            } else {
                if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    double temLimitValue = limitValue2;
                    limitValue2 = getPartLimitValue(tempAngle, initAngle, limitValue2);
                    if (temLimitValue == (limitValue2)) {
                        if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                            limitValue1 = tempAngle;
                        }
                    }
                } else {
                    limitValue2 = tempAngle;
                }
            }
        }
    }

    /**
     * Only a turn toward higher azimuth, wrapping past 360, counts: limitValue2 holds the farthest
     * such point and limitValue1 marks a turn back or a return past the baseline.
     */
    private void handleTwistRightOrientation(double tempAngle) {
        if (0d <= initAngle && initAngle < 180d) {
            if (tempAngle >= initAngle && tempAngle < (initAngle + 180d)) {
                if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE) || tempAngle > (
                        limitValue2)) {
                    limitValue2 = tempAngle;
                } else {
                    if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                        limitValue1 = tempAngle;
                    }
                }
            } else {
                // Crossing below the baseline pins limitValue1 to the baseline once a forward
                // point exists, otherwise it clears limitValue1.
                if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    limitValue1 = initAngle;
                } else {
                    limitValue1 = Double.MAX_VALUE;
                }
            }
        } else if (180d <= initAngle && initAngle < 360d) {
            // For baselines at or above 180, the forward side is the complement of [init - 180,
            // init), so it wraps through 0.
            if (tempAngle >= (initAngle - 180d) && tempAngle < initAngle) {
                if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    limitValue1 = initAngle;
                } else {
                    limitValue1 = Double.MAX_VALUE;
                }
            } else {
                // Here the forward maximum is kept through getPartLimitValue so a wrap past 360 is
                // measured correctly.
                if (MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                    limitValue2 = tempAngle;
                } else {
                    if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                        double temLimitValue = limitValue2;
                        limitValue2 = getPartLimitValue(tempAngle, initAngle, limitValue2);
                        if (temLimitValue == (limitValue2)) {
                            if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                                limitValue1 = tempAngle;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 重置所有关于角度的参数
     */
    private void reset() {
        magneticFieldFirst = true;
        isStart = false;
        initAngle = Double.MAX_VALUE;
        limitValue1 = Double.MAX_VALUE;
        limitValue2 = Double.MAX_VALUE;
    }

    public double getAngleThreshold() {
        return angleThreshold;
    }

    /**
     * Returns 0 until both turning points exist, so a single one-way swing never fires a shake.
     */
    public double getCurrentMaxAngle() {
        // With only one point set, maxAngle is still updated from its wrapped distance to the
        // baseline, limitValue2 taking precedence when both checks run.
        if (MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)
                || MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
            if (!MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE)) {
                if (Math.abs(limitValue1 - initAngle) > SHAKE_MAX) {
                    maxAngle = SHAKE_MAX * 2 - Math.abs(limitValue1 - initAngle);
                } else {
                    maxAngle = Math.abs(limitValue1 - initAngle);
                }
            }
            if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
                if (Math.abs(limitValue2 - initAngle) > SHAKE_MAX) {
                    maxAngle = SHAKE_MAX * 2 - Math.abs(limitValue2 - initAngle);
                } else {
                    maxAngle = Math.abs(limitValue2 - initAngle);
                }
            }
            return 0.0d;
        } else {
            // Checks three wrapped distances in order (limitValue1 to baseline, between the
            // points, limitValue2 to baseline) and returns the first above angleThreshold, not the
            // largest; for example init 100, limitValue1 80, limitValue2 130 returns 20 although
            // the points are 50 apart.
            double tmpsMaxAngle = 0.0;
            if (Math.abs(limitValue1 - initAngle) > SHAKE_MAX) { //  limitValue1 和初始超过180
                if ((SHAKE_MAX * 2 - Math.abs(limitValue1
                        - initAngle)) > angleThreshold) {
                    tmpsMaxAngle = SHAKE_MAX * 2 - Math.abs(limitValue1 - initAngle);
                    if (tmpsMaxAngle > maxAngle) {
                        maxAngle = tmpsMaxAngle;
                    }
                    return tmpsMaxAngle;
                } else {
                    tmpsMaxAngle = SHAKE_MAX * 2 - Math.abs(limitValue1 - initAngle);
                    if (tmpsMaxAngle > maxAngle) {
                        maxAngle = tmpsMaxAngle;
                    }
                }
            } else { //  limitValue1 和初始没有超过180
                if (Math.abs(limitValue1 - initAngle) > angleThreshold) {
                    tmpsMaxAngle = Math.abs(limitValue1 - initAngle);
                    if (tmpsMaxAngle > maxAngle) {
                        maxAngle = tmpsMaxAngle;
                    }
                    return tmpsMaxAngle;
                } else {
                    if (Math.abs(limitValue1 - initAngle) > tmpsMaxAngle) {
                        tmpsMaxAngle = Math.abs(limitValue1 - initAngle);
                    }
                    if (tmpsMaxAngle > maxAngle) {
                        maxAngle = tmpsMaxAngle;
                    }
                }
            }

            // Two points more than 180 apart are measured the short way round, so 10 and 350 count
            // as 20.
            if (Math.abs(limitValue2 - limitValue1) > SHAKE_MAX) { //  两个拐点之差超过180
                if ((SHAKE_MAX * 2 - Math.abs(limitValue2
                        - limitValue1)) > angleThreshold) {
                    tmpsMaxAngle = SHAKE_MAX * 2 - Math.abs(limitValue2 - limitValue1);
                    if (tmpsMaxAngle > maxAngle) {
                        maxAngle = tmpsMaxAngle;
                    }
                    return tmpsMaxAngle;
                } else {
                    if ((SHAKE_MAX * 2 - Math.abs(limitValue2 - limitValue1)) > tmpsMaxAngle) {
                        tmpsMaxAngle = SHAKE_MAX * 2 - Math.abs(limitValue2 - limitValue1);
                    }
                    if (tmpsMaxAngle > maxAngle) {
                        maxAngle = tmpsMaxAngle;
                    }
                }
            } else { //  两个拐点之差没有超过180
                if (Math.abs(limitValue2 - limitValue1) > angleThreshold) {
                    tmpsMaxAngle = Math.abs(limitValue2 - limitValue1);
                    if (tmpsMaxAngle > maxAngle) {
                        maxAngle = tmpsMaxAngle;
                    }
                    return tmpsMaxAngle;
                } else {
                    if (Math.abs(limitValue2 - limitValue1) > tmpsMaxAngle) {
                        tmpsMaxAngle = Math.abs(limitValue2 - limitValue1);
                    }
                    if (tmpsMaxAngle > maxAngle) {
                        maxAngle = tmpsMaxAngle;
                    }
                }
            }

            if (Math.abs(limitValue2 - initAngle) > SHAKE_MAX) { //  limitValue2 和初始超过180
                if ((SHAKE_MAX * 2 - Math.abs(limitValue2
                        - initAngle)) > angleThreshold) {
                    tmpsMaxAngle = SHAKE_MAX * 2 - Math.abs(limitValue2 - initAngle);
                    if (tmpsMaxAngle > maxAngle) {
                        maxAngle = tmpsMaxAngle;
                    }
                    return tmpsMaxAngle;
                } else {
                    if ((SHAKE_MAX * 2 - Math.abs(limitValue2 - initAngle)) > tmpsMaxAngle) {
                        tmpsMaxAngle = SHAKE_MAX * 2 - Math.abs(limitValue2 - initAngle);
                    }
                    if (tmpsMaxAngle > maxAngle) {
                        maxAngle = tmpsMaxAngle;
                    }
                }
            } else { //  limitValue2 和初始没有超过180
                if (Math.abs(limitValue2 - initAngle) > angleThreshold) {
                    tmpsMaxAngle = Math.abs(limitValue2 - initAngle);
                    if (tmpsMaxAngle > maxAngle) {
                        maxAngle = tmpsMaxAngle;
                    }
                    return tmpsMaxAngle;
                } else {
                    if (Math.abs(limitValue2 - initAngle) > tmpsMaxAngle) {
                        tmpsMaxAngle = Math.abs(limitValue2 - initAngle);
                    }
                    if (tmpsMaxAngle > maxAngle) {
                        maxAngle = tmpsMaxAngle;
                    }
                }
            }
            // None passed the threshold, so this is the largest of the three distances.
            return tmpsMaxAngle;
        }
    }

    /**
     * Wrapped distance of the forward point from the baseline, or 0 if no forward point exists;
     * for example init 350 and limitValue2 20 give 360 - 330 = 30.
     */
    public double getCurrentTwistRightMaxAngle() {
        double tmpsMaxAngle = 0.0;
        if (!MathUtils.doubleEquals(limitValue2, Double.MAX_VALUE)) {
            if (Math.abs(limitValue2 - initAngle) > SHAKE_MAX) {
                tmpsMaxAngle = SHAKE_MAX * 2 - Math.abs(limitValue2 - initAngle);
            } else {
                tmpsMaxAngle = Math.abs(limitValue2 - initAngle);
            }
        }
        if (tmpsMaxAngle > maxAngle) {
            maxAngle = tmpsMaxAngle;
        }
        return tmpsMaxAngle;
    }

    public double getMaxAngle() {
        return maxAngle;
    }

    /**
     * Peak since construction; never cleared.
     */
    public double getMaxSpeed() {
        return maxSpeed;
    }

    public double getSpeedThreshold() {
        return speedThreshold;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Checked before the null checks, so nothing is tracked while the view is not effective.
        if (!mViewEffective) {
            return;
        }
        if (event == null || event.sensor == null || event.values == null) {
            return;
        }
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                handleAccelerometerField(event);
                break;
            case Sensor.TYPE_ORIENTATION:
                handleOrientation(event, type);
                break;
        }
        // The gesture check runs after either sensor's event, pairing the newest angle with the
        // most recent accelerometer speed.
        double tempMaxAngle = 0.0;
        if (type == 7) {
            tempMaxAngle = getCurrentTwistRightMaxAngle();
        } else {
            tempMaxAngle = getCurrentMaxAngle();
        }
        boolean triggerAngle = tempMaxAngle > angleThreshold;
        if (triggerAngle) {
            VOpenLog.d(EncryptedStrings.decryptString(new byte[]{}, 246),
                    String.format(EncryptedStrings.decryptString(new byte[]{}, 3),
                            limitValue1,
                            initAngle,
                            limitValue2));
        }
        if (type == 7) {
            // backSpeed only grows while mTriggerShake is true and is zeroed on trigger, so with a
            // positive backSpeedThreshold this cancel needs an earlier twist.
            if (!MathUtils.doubleEquals(limitValue1, Double.MAX_VALUE) && !MathUtils
                    .doubleEquals(limitValue2, Double.MAX_VALUE) && backSpeed >= backSpeedThreshold) {
                // Wrapped distance between the two turning points, using >= here where the getters
                // use >.
                if (Math.abs(limitValue2 - limitValue1) >= SHAKE_MAX) {
                    if ((2 * SHAKE_MAX - Math.abs(limitValue2 - limitValue1))
                            >= backAngleThreshold) {
                        mTriggerShake = false;
                        reset();
                        backSpeed = 0;
                        if (onShakeListener != null) {
                            onShakeListener.onCancel();
                        }
                        return;
                    }
                } else {
                    if (Math.abs(limitValue2 - limitValue1) >= backAngleThreshold) {
                        mTriggerShake = false;
                        reset();
                        backSpeed = 0;
                        if (onShakeListener != null) {
                            onShakeListener.onCancel();
                        }
                        return;
                    }
                }
            }
            // Fires once per twist: mTriggerShake blocks repeats until a cancel clears it, and the
            // sensors stay registered.
            if (lastSpeed >= speedThreshold && triggerAngle && !mTriggerShake) {
                mLastTriggerShakeTime = System.currentTimeMillis();
                mTriggerShake = true;
                // Zeroed so the cancel check only sees speed measured after this trigger.
                backSpeed = 0;
                if (onShakeListener != null) {
                    onShakeListener.onShake(type, tempMaxAngle, lastSpeed);
                }
            }
        } else {
            // Shake mode is one-shot: the angle state is cleared, the listener called, and the
            // sensors unregistered, so start() must be called again.
            if (lastSpeed >= speedThreshold && triggerAngle) {
                reset();
                if (onShakeListener != null) {
                    onShakeListener.onShake(type, tempMaxAngle, lastSpeed);
                }
                stop();
            }
        }
    }

    /**
     * 设置角度采样时间间隔
     */
    public void setAngleSamplingInterval(long angleSamplingInterval) {
        this.angleSamplingInterval = angleSamplingInterval;
    }

    public void setAngleThreshold(double angleThreshold) {
        this.angleThreshold = angleThreshold;
    }

    public void setBackAngleThreshold(double backAngleThreshold) {
        this.backAngleThreshold = backAngleThreshold;
    }

    public void setBackSpeedThreshold(double backSpeedThreshold) {
        this.backSpeedThreshold = backSpeedThreshold;
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    public void setSpeedSamplingInterval(long speedSamplingInterval) {
        this.speedSamplingInterval = speedSamplingInterval;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void setSpeedThreshold(double speedThreshold) {
        this.speedThreshold = speedThreshold;
    }

    /**
     * Lets the caller enter or leave the triggered twist state without a sensor event.
     */
    public void setTriggerShake(boolean triggerShake) {
        mTriggerShake = triggerShake;
    }

    public void setTwistInterval(long twistInterval) {
        mTwistInterval = twistInterval;
    }

    /**
     * 7 enables twist mode; any other value gives shake mode.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Must be set true before events are processed.
     */
    public void setViewEffective(boolean viewEffective) {
        mViewEffective = viewEffective;
    }

    /**
     * Registers this object for both the accelerometer and the orientation sensor; if one is
     * missing or its registration throws, the other is still attempted.
     */
    public void start() {
        if (mContext == null && !isStart) {
            return;
        }
        isStart = true;
        sensorManager = (SensorManager) mContext.getSystemService(
                StringDecoder.pageUrl(new byte[]{}, 119));
        if (sensorManager != null) {
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometerSensor != null) {
                try {
                    // Uses the overload taking a sampling period and a maximum report latency.
                    sensorManager.registerListener(this, accelerometerSensor,
                            SensorManager.SENSOR_DELAY_NORMAL, SensorManager.SENSOR_DELAY_UI);
                } catch (Exception e) {
                    VOpenLog.d(StringDecoder.pageUrl(new byte[]{}, 183), e.getMessage() + "");
                }
            }
            Sensor magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (magneticFieldSensor != null) {
                try {
                    sensorManager.registerListener(this, magneticFieldSensor,
                            SensorManager.SENSOR_DELAY_NORMAL, SensorManager.SENSOR_DELAY_UI);
                } catch (Exception e) {
                    VOpenLog.d(EncryptedStrings.decryptString(new byte[]{}, 59),
                            e.getMessage() + "");
                }
            }
        }
    }

    /**
     * unregisterListener(this) removes this listener from every sensor; isStart is cleared only
     * when a SensorManager was obtained.
     */
    public void stop() {
        if (sensorManager != null) {
            try {
                isStart = false;
                sensorManager.unregisterListener(this);
            } catch (Exception ignored) {
                // do nothing
            }
        }
    }

    /**
     * Callback for gesture results, invoked on the thread that delivers sensor events.
     */
    public interface OnShakeListener {

        /**
         * angle is the value from the matching angle getter and speed is lastSpeed at the moment
         * of firing.
         */
        void onShake(int type, double angle, double speed);

        /**
         * Called only in type 7, after a fast swing back between the two turning points.
         */
        void onCancel();
    }
}
