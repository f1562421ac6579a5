package com.talmetec.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.asset.Prefs;
import app.counter.store.PreferenceStore;
import app.counter.store.UsageTimer;
import app.launch.AppLauncher;
import com.zf.mrzl.vivo.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackingTest {

    @Test
    public void withNoPluginConfigEventsStillReachTheBehaviourCounters() {
        Application app = RuntimeEnvironment.getApplication(); // the App started AnalyticsManager: no plugin found
        Robolectric.buildActivity(GameActivity.class).setup().pause().stop().destroy(); // forwards to no plugin
        final List<String> passedOn = new ArrayList<>();
        AppLauncher.getInstance().registerSink(passedOn::add);
        PreferenceStore.getInstance().forwardEvents(new ArrayList<>(Collections.singletonList("")));

        HashMap<String, String> params = new HashMap<>();
        params.put("", "lvl");
        AnalyticsManager.getInstance().event(app, "x", params);
        assertEquals(0, Prefs.getInt("lvl", 0)); // only the counted event (its name is hidden: "") is counted
        assertEquals(0, passedOn.size());

        AnalyticsManager.getInstance().event(app, "", params);
        // counted as an event and as a valued one; both keys are hidden, so both add to the key "" + "lvl"
        assertEquals(2, Prefs.getInt("lvl", 0));
        assertEquals(Collections.singletonList(""), passedOn);
    }

    @Test
    public void usageTimerAddsTheSecondsSinceItsStart() {
        UsageTimer timer = new UsageTimer();
        timer.start();
        timer.lastResumeTime -= 5000;
        timer.stop();
        assertEquals(5, timer.totalSeconds);
        assertEquals(5, timer.pendingSeconds);
        // today's date and its key are hidden (""), so every save counts as today's
        assertEquals(5, timer.dailySeconds);
        // the last start shares the key "" with the total just stored (5 ms after 1970): not within a day
        assertEquals(0, timer.sessionSeconds);
        timer.stop(); // nothing more has passed
        assertEquals(5, timer.totalSeconds);
    }
}
