/*
 * Implements every abstract IMediaCallback method as empty, so a screen's subclass overrides only
 * the events it handles; onVideoPrepared already has an empty default in the interface.
 */
package com.vivo.mobilead.extendvideo;

/** An IMediaCallback that does nothing: a screen overrides what it uses. */
public class IMediaCallbackImpl implements IMediaCallback {
    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoCompletion() {
    }

    @Override
    public void onVideoError(int what, int extra, String msg) {
    }

    @Override
    public void onProgress(long position, long duration) {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void netWorkReceiver(int netWorkType) {
    }
}
