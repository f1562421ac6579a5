/*
 * Checks that HandlerPool runs posted tasks on a looper thread named after the post. The thread is
 * reused while it has been idle for less than ten seconds, and it quits after ten idle seconds, so
 * the next post under the same name starts a new thread.
 */
package com.vivo.ic.dm.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandlerPoolTest {

    /**
     * Posts a task under the given name and returns the looper it ran on. The latch waits up to 5
     * s, and if it times out the result is null.
     */
    private static Looper postAndGetLooper(String name) throws InterruptedException {
        final AtomicReference<Looper> looper = new AtomicReference<>();
        final CountDownLatch ran = new CountDownLatch(1);
        HandlerPool.getInstance().post(new Runnable() {
            @Override
            public void run() {
                looper.set(Looper.myLooper());
                ran.countDown();
            }
        }, name);
        ran.await(5, TimeUnit.SECONDS);
        return looper.get();
    }

    @Test
    public void namedHandlerRunsTasksOnItsThreadAndQuitsAfterTenIdleSeconds() throws Exception {
        Looper first = postAndGetLooper("dm-worker");
        assertEquals("dm-worker", first.getThread().getName());

        // Robolectric's shadow looper moves this looper's clock 9 s. That is still under the
        // limit, so the same looper is returned.
        shadowOf(first).idleFor(Duration.ofSeconds(9));
        assertSame(first, postAndGetLooper("dm-worker"));

        // Ten more idle seconds pass the limit. Joining the thread lets its exit finish before
        // isAlive is checked.
        shadowOf(first).idleFor(Duration.ofSeconds(10));
        first.getThread().join(5000);
        assertFalse(first.getThread().isAlive());

        Looper second = postAndGetLooper("dm-worker");
        assertNotSame(first, second);
        assertEquals("dm-worker", second.getThread().getName());
    }
}
