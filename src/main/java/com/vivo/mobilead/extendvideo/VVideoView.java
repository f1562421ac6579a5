/*
 * Plays one video at a time with a MediaPlayer that draws onto the Surface of a child TextureView.
 * prepare(position) frees any earlier player and builds a new one. Its listeners drive the
 * IMediaCallback: when prepared it applies mute and looping, seeks, starts and begins the progress
 * ticks. Info events time the first frame and measure stalls, and errors are passed on. The
 * Surface arrives asynchronously from the TextureView, so it is attached in prepare if already
 * present, or later in onSurfaceTextureAvailable. release stops the ticks and frees the player,
 * keeping the last position for getCurrentPosition.
 */
package com.vivo.mobilead.extendvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.vivo.mobilead.video.VideoProxyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's video player, on Android's MediaPlayer drawn into a TextureView: it plays an ad's video (through the
 * local cache proxy where asked), tells its IMediaCallback, and keeps the video's stalls.
 */
public class VVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * Null before prepare and after release.
     */
    private MediaPlayer player;
    private Surface surface;
    private IMediaCallback callback;
    private String path;
    /**
     * True only between onPrepared and release. Every player query checks it, because MediaPlayer
     * must not be asked for position or duration before it is prepared.
     */
    private boolean prepared;
    private boolean mute;
    private boolean needLooper;
    private boolean stuckSwitch;
    private boolean interceptTouch;
    private long lastPosition;
    private long prepareTime;
    private long startPlayDuration;
    /**
     * Time the current buffering began; 0 means no stall is under way.
     */
    private long stallStart;
    private final List<Long> stuckList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 1000 ms, even while paused, and reports only while playing. Only
     * release removes it.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying() && callback != null) {
                callback.onProgress(player.getCurrentPosition(), player.getDuration());
            }
            handler.postDelayed(this, 1000);
        }
    };

    public VVideoView(Context context) {
        super(context);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The video's address; through the local cache proxy when useProxy. */
    public void setVideoPath(String url, String positionId, String requestId, boolean useProxy) {
        // With useProxy the player reads the proxy's local URL instead of the remote one.
        path = useProxy ? VideoProxyManager.from().getProxyUrl(url) : url;
    }

    public void setMediaCallback(IMediaCallback callback) {
        this.callback = callback;
    }

    public void setNeedLooper(boolean needLooper) {
        this.needLooper = needLooper;
    }

    /** Whether the video's stalls are kept (getStuckList). */
    public void setEnableStuckSwitch(boolean enable) {
        stuckSwitch = enable;
    }

    /** Whether the view takes the touches from its children (a slide over it then is a click on it). */
    public void setOnTouchListenerIntercept(boolean intercept) {
        interceptTouch = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is set, the view takes every touch from its children, so a slide over it
        // lands on the view itself.
        return interceptTouch || super.onInterceptTouchEvent(ev);
    }

    public void prepare() {
        prepare(0);
    }

    /** Plays the video from a position (ms). */
    public void prepare(final long position) {
        // Releasing first keeps a single player alive and resets prepared, so nothing runs against
        // the old player.
        release();
        prepareTime = System.currentTimeMillis();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (callback != null) {
                    callback.onVideoPrepared();
                }
                // Applies the mute that was chosen before preparing, because setMute only changes
                // the volume of a prepared player.
                setMute(mute);
                mp.setLooping(needLooper);
                // The position is cast to int milliseconds; prepare(15000) starts playback 15 s
                // in.
                mp.seekTo((int) position);
                mp.start();
                // Starts the progress ticks, which release stops again.
                handler.post(progress);
                if (callback != null) {
                    callback.onVideoStart();
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // Measured from the prepare() call: prepare at 1000 and first frame at 1800
                    // gives 800 ms.
                    startPlayDuration = System.currentTimeMillis() - prepareTime;
                    if (callback != null) {
                        callback.onRenderedFirstFrame();
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // Marks the start of a stall; the matching buffering end closes it in
                    // recordStuckTime.
                    stallStart = System.currentTimeMillis();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    recordStuckTime();
                }
                return false;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callback != null) {
                    callback.onVideoCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (callback != null) {
                    callback.onVideoError(what, extra, "");
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            // The TextureView may not have its Surface yet; onSurfaceTextureAvailable attaches it
            // when it arrives.
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            // A failure in setDataSource or prepareAsync (for example a null path when
            // setVideoPath was never called) is reported as -1, -1; a null message becomes "null".
            if (callback != null) {
                callback.onVideoError(-1, -1, String.valueOf(e.getMessage()));
            }
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            // The position is saved so getCurrentPosition still answers after a release.
            lastPosition = player.getCurrentPosition();
            if (callback != null) {
                callback.onVideoPause();
            }
        }
    }

    public void resume() {
        // Resumes only a prepared player that is not already playing, so a second resume sends no
        // extra onVideoResume.
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            if (callback != null) {
                callback.onVideoResume();
            }
        }
    }

    public void release() {
        handler.removeCallbacks(progress);
        if (player != null) {
            if (prepared) {
                // The position is read only from a prepared player; otherwise the last saved value
                // stays.
                lastPosition = player.getCurrentPosition();
            }
            player.release();
            player = null;
        }
        prepared = false;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null && prepared) {
            // Both channels are set to 0 when muted and to full volume otherwise.
            player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        // Without a prepared player this falls back to the position saved at the last pause or
        // release.
        return player != null && prepared ? player.getCurrentPosition() : (int) lastPosition;
    }

    /** Where the video was when it was last paused or released, in ms. */
    public long getLastCurrentPosition() {
        return lastPosition;
    }

    /** How long the first frame took from the start of the preparing, in ms. */
    public long getStartPlayDuration() {
        return startPlayDuration;
    }

    /** Keeps the stall under way (how long it lasted so far, ms), where stalls are kept. */
    public void recordStuckTime() {
        // With a buffering start at 5000 and this call at 5600, 600 is added. Nothing is added
        // when the switch is off or no stall was marked.
        if (stuckSwitch && stallStart > 0) {
            stuckList.add(System.currentTimeMillis() - stallStart);
        }
        // Reset whether or not a stall was kept, so a later call with no new buffering start adds
        // nothing.
        stallStart = 0;
    }

    public List<Long> getStuckList() {
        return stuckList;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The Surface exists only while the TextureView's texture is alive; a player already
        // present is pointed at it here.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release its SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
