/*
 * Plays one video URL in a MediaPlayer drawn on a TextureView and reports its life to a
 * MediaListener. The player is made lazily by the first start(), prepared asynchronously, and
 * started from onPrepared when playWhenReady is still set; pause and a later start act on it
 * directly once prepared. Any setup or playback error releases the player, so the next start()
 * builds a fresh one.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.config.Error;

/** A native ad's video, played with Android's MediaPlayer on a TextureView; its states go to the media's listener. */
public class NativeVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private final TextureView textureView;
    private MediaPlayer player;
    private MediaListener mediaListener;
    private String videoUrl;
    /**
     * True only between onPrepared and release; pause and resume are ignored while it is false.
     */
    private boolean prepared;
    private boolean playWhenReady;

    public NativeVideoView(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setVideo(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void start() {
        // Set before preparing so a start during async preparation still begins playback once
        // ready; pause clears it.
        playWhenReady = true;
        if (player == null) {
            prepare();
        } else if (prepared && !player.isPlaying()) {
            player.start();
            if (mediaListener != null) {
                // Resuming reports onVideoPlay, whereas the first start from onPrepared reports
                // onVideoStart.
                mediaListener.onVideoPlay();
            }
        }
    }

    public void pause() {
        playWhenReady = false;
        if (prepared && player.isPlaying()) {
            player.pause();
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
            // playWhenReady is left as it was.
            prepared = false;
        }
    }

    private void prepare() {
        player = new MediaPlayer();
        try {
            if (TextUtils.isEmpty(videoUrl)) {
                // An empty or null URL goes through the same error path as a failing
                // setDataSource.
                throw new IllegalStateException();
            }
            player.setDataSource(videoUrl);
        } catch (Exception e) {
            onError();
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
                if (playWhenReady) {
                    mp.start();
                    if (mediaListener != null) {
                        mediaListener.onVideoStart();
                    }
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                NativeVideoView.this.onError();
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        // If the texture is not ready yet, onSurfaceTextureAvailable attaches it once it is.
        if (textureView.isAvailable()) {
            player.setSurface(new Surface(textureView.getSurfaceTexture()));
        }
        player.prepareAsync();
    }

    private void onError() {
        // release runs first, so a later start() prepares a new player instead of reusing the
        // failed one.
        release();
        if (mediaListener != null) {
            mediaListener.onVideoError(new VivoAdError(Error.ClientVideoErrorCode.PLAY_ERROR, Error.ClientVideoErrorMsg.PLAY_ERROR));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (player != null) {
            player.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
