/*
 * Checks how StartupManager loads modules from class names and when it reports that startup has
 * finished. Robolectric's paused main looper controls the timing. Each test fills the static
 * moduleClassNames list and calls start(). It then idles the looper to see when the listener sets
 * the shared flag. The list is cleared after each test because, being static, it would otherwise
 * carry over.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupManagerTest {

    /**
     * Public, with a no-arg constructor, so the manager can create it from its class name. It
     * stores the context it was given.
     */
    public static class Module extends BaseModule {
        static Context started;

        @Override
        public boolean init(Context app) {
            started = app;
            return true;
        }
    }

    /**
     * A one-element array so the lambda in start() can write the flag, which a captured local
     * could not.
     */
    private final boolean[] finished = {false};

    private StartupManager start() {
        StartupManager manager = new StartupManager();
        manager.setFinishListener(() -> finished[0] = true);
        manager.init();
        return manager;
    }

    @After
    public void clearModules() {
        StartupManager.moduleClassNames.clear();
    }

    @Test
    public void withoutModulesFinishesOnTheMainThreadsNextTurn() {
        start();
        assertFalse(finished[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finished[0]);
    }

    @Test
    public void loadsOnlyModulesAndFinishesFiveSecondsLater() {
        // Only Module extends BaseModule. String is a class but not a module, and no.Such does not
        // load, so one module is kept.
        StartupManager.moduleClassNames.addAll(Arrays.asList(Module.class.getName(), String.class.getName(), "no.Such"));
        StartupManager manager = start();
        assertEquals(1, manager.modules.size());
        assertSame(RuntimeEnvironment.getApplication(), Module.started);
        // Idling for 4999 ms and then 1 ms pins the finish to exactly 5000 ms after init.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertFalse(finished[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(finished[0]);
    }
}
