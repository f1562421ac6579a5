/*
 * Drives VVideoView through Robolectric's MediaPlayer shadow and logs each IMediaCallback event as
 * a word in calls, so one string comparison checks the whole order of events. The first source is
 * registered with ShadowMediaPlayer, so it prepares, plays and completes. The second source is
 * never registered, so preparing it reaches the error callback instead. Idling the main looper is
 * what moves the shadow player forward between the steps.
 */
package com.vivo.mobilead.extendvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The SDK's video player on MediaPlayer: start, progress, pause and resume, the end, a failing source. */
@RunWith(RobolectricTestRunner.class)
public class VVideoViewTest {
    /**
     * The event log is shared by the callback and the assertions; it is cleared before the second
     * source so that only that source's events are compared.
     */
    private final List<String> calls = new ArrayList<>();

    private final IMediaCallback callback = new IMediaCallbackImpl() {
        @Override
        public void onVideoPrepared() {
            calls.add("prepared");
        }

        @Override
        public void onVideoStart() {
            calls.add("start");
        }

        @Override
        public void onVideoPause() {
            calls.add("pause");
        }

        @Override
        public void onVideoResume() {
            calls.add("resume");
        }

        @Override
        public void onVideoCompletion() {
            calls.add("end");
        }

        @Override
        public void onVideoError(int what, int extra, String msg) {
            calls.add("error");
        }

        @Override
        public void onProgress(long position, long duration) {
            // Progress can fire many times during playback, so it is recorded only once; this
            // keeps the expected sequence fixed however many ticks run.
            if (!calls.contains("progress")) {
                calls.add("progress");
            }
        }
    };

    @Test
    public void aVideoPlaysToItsEndAndABadSourceFails() {
        String url = "https://example.com/ad.mp4";
        // MediaInfo(3000, 0) gives a 3000 ms duration and no preparation delay, which getDuration
        // later returns.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VVideoView view = new VVideoView(RuntimeEnvironment.getApplication());
        view.setMediaCallback(callback);
        view.setVideoPath(url, "pos", "req", false);
        view.prepare();
        shadowOf(Looper.getMainLooper()).idle();
        view.pause();
        view.resume();
        // Five seconds of looper time runs past the 3000 ms duration, so the completion callback
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[prepared, start, progress, pause, resume, end]", calls.toString());
        assertEquals(3000, view.getDuration());

        calls.clear();
        // No MediaInfo was added for this URL, so the shadow player fails on it and only the error
        // callback is logged.
        view.setVideoPath("https://example.com/missing.mp4", "pos", "req", false);
        view.prepare();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[error]", calls.toString());
    }
}
