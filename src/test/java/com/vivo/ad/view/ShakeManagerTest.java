/*
 * Feeds made-up accelerometer and orientation events into ShakeManager and checks when it reports
 * a shake. manager() builds a manager with the view marked effective and a zero speed-sampling
 * interval, and it records every onShake call into the shared shakes list. shake() then sends two
 * accelerometer readings followed by three orientation readings. The tests expect one shake for a
 * fast, wide swing and none for slow, narrow or under-threshold swings. They also expect
 * ShakeListenerImpl to turn a shake into a SHAKE click unless it is intercepted.
 */
package com.vivo.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShakeManagerTest {

    /**
     * Each entry is {type, angle, speed} from one onShake call. JUnit makes a new instance for
     * every test, so each test starts with an empty list.
     */
    private final List<double[]> shakes = new ArrayList<>();

    private ShakeManager manager() {
        ShakeManager manager = new ShakeManager(RuntimeEnvironment.getApplication());
        manager.setViewEffective(true);
        manager.setSpeedSamplingInterval(0);
        manager.setOnShakeListener(new ShakeManager.OnShakeListener() {
            @Override
            public void onShake(int type, double angle, double speed) {
                shakes.add(new double[]{type, angle, speed});
            }

            @Override
            public void onCancel() {
            }
        });
        return manager;
    }

    /**
     * Only the x value is set. The 3 ms sleep keeps consecutive events at least that far apart in
     * time.
     */
    private static void feed(ShakeManager manager, int type, float value) throws InterruptedException {
        Thread.sleep(3);
        manager.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(type)).setValues(new float[]{value, 0, 0}).build());
    }

    /** Moves the phone (acceleration x: a0 then a1), then swings it: orientation 10, 10 + swing, 20. */
    private void shake(ShakeManager manager, float a1, float swing) throws InterruptedException {
        feed(manager, Sensor.TYPE_ACCELEROMETER, 0);
        feed(manager, Sensor.TYPE_ACCELEROMETER, a1);
        // The orientation runs 10, 10 + swing, 20. With a swing of 30 the manager reports an angle
        // of 20.
        feed(manager, Sensor.TYPE_ORIENTATION, 10);
        feed(manager, Sensor.TYPE_ORIENTATION, 10 + swing);
        feed(manager, Sensor.TYPE_ORIENTATION, 20);
    }

    @Test
    public void aFastWideSwingIsAShake() throws Exception {
        shake(manager(), 1000, 30);
        assertEquals(1, shakes.size());
        // Expected report: type 4, angle 20 for the 10/40/20 sequence, and speed at least 10 from
        // the acceleration jump from 0 to 1000.
        assertEquals(4, shakes.get(0)[0], 0);
        assertEquals(20, shakes.get(0)[1], 1e-6);
        assertTrue(shakes.get(0)[2] >= 10);
    }

    @Test
    public void aSlowOrNarrowSwingIsNot() throws Exception {
        // Three cases on separate managers, none of which may report: acceleration 0.001 is too
        // slow, a swing of 12 is too narrow at the default threshold, and a threshold of 35
        // rejects the swing of 30 that passed before.
        shake(manager(), 0.001f, 30);
        shake(manager(), 1000, 12);
        ShakeManager strict = manager();
        strict.setAngleThreshold(35);
        shake(strict, 1000, 30);
        assertEquals(0, shakes.size());
    }

    @Test
    public void aShakeIsAClickOnTheAdUnlessIntercepted() throws Exception {
        final List<Analysis> clicks = new ArrayList<>();
        InteractionListener interaction = new InteractionListener() {
            @Override
            public void onSlide(View view, Analysis analysis) {
            }

            @Override
            public void onShake(Analysis analysis) {
                clicks.add(analysis);
            }
        };
        ShakeManager manager = manager();
        // ShakeListenerImpl replaces the recording listener, so shakes stays empty and the click
        // reaches the InteractionListener's onShake instead.
        ShakeListenerImpl listener = new ShakeListenerImpl(RuntimeEnvironment.getApplication(), manager, null, interaction, null, null, false);
        manager.setOnShakeListener(listener);
        shake(manager, 1000, 30);
        assertEquals(1, clicks.size());
        // The click carries trigger action SHAKE and the same angle of 20 that the manager
        // measured.
        assertEquals(Constants.TriggerAction.SHAKE, clicks.get(0).triggerAction);
        assertEquals(20, clicks.get(0).angle, 1e-6);

        // The view is made effective again so that only the intercept flag can stop the click, and
        // the count must stay at 1.
        listener.setIntercept(true);
        manager.setViewEffective(true);
        shake(manager, 1000, 30);
        assertEquals(1, clicks.size());
    }
}
