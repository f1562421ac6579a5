/*
 * Follows the SDK state that StateDispatcher derives from the activity lifecycle. A listener
 * records each state, setState marks init as done, and a Robolectric activity goes through setup
 * and then pause, stop and destroy. A second listener added midway shows that the states passed so
 * far are replayed to it.
 */
package com.vivo.unionsdk.account.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StateDispatcherTest {

    @Test
    public void theGameActivityDrivesTheSdkStateAndIsTheCurrentOneWhileResumed() {
        StateDispatcher dispatcher = StateDispatcher.getInstance();
        final List<Integer> seen = new ArrayList<>();
        dispatcher.init(RuntimeEnvironment.getApplication(), new SparseArray<ActivityInfo>());
        dispatcher.addListener(new ActivityEventListener() {
            @Override
            public void onStateChanged(int state) {
                seen.add(state);
            }
        });
        // Lets the work that init and addListener posted to the main looper run before the state
        // is set by hand.
        shadowOf(Looper.getMainLooper()).idle();
        dispatcher.setState(2); // init finished, no activity yet

        // setup runs create, start and resume, which take the state on from 2 to 4.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        assertSame(game.get(), dispatcher.getCurrentActivity());

        // a listener that comes late is told the states passed so far
        final List<Integer> late = new ArrayList<>();
        dispatcher.addListener(new ActivityEventListener() {
            @Override
            public void onStateChanged(int state) {
                late.add(state);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 2, 3, 4), late);

        game.pause().stop().destroy();
        // Pause, stop and destroy add 5, 7 and 6 in that order, so the numbers don't follow the
        // order of the lifecycle.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 7, 6), seen);
        assertNull(dispatcher.getCurrentActivity());
    }
}
