package com.vivo.mobilead.extendvideo;

/** What the SDK's video player (VVideoView) tells its screen. */
public interface IMediaCallback {
    /** The video is ready and about to start. */
    default void onVideoPrepared() {
    }

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoError(int what, int extra, String msg);

    /** Once a second while playing: the position and the length, in ms. */
    void onProgress(long position, long duration);

    void onRenderedFirstFrame();

    void netWorkReceiver(int netWorkType);
}
