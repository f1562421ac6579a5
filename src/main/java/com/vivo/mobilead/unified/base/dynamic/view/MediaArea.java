/*
 * A template node that holds an SDK video player as its native view and forwards control calls to
 * it. The URL, puuid and request id are stored, and only prepare hands them to the player. The
 * proxy is enabled only when the video-opt setting is on and a proxy exists. StyleRequestTask
 * registers this node's Builder under VIEW_ID.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.mobilead.extendvideo.IMediaCallback;
import com.vivo.mobilead.extendvideo.VVideoView;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.video.VideoProxyManager;

/** The template's video area: the ad's video in the SDK's player, through the cache proxy where it runs. */
public class MediaArea extends NativeViewBase {
    private final VVideoView mVideoView;
    /**
     * These three fields are read only in prepare, so set them before it; later changes take
     * effect at the next prepare.
     */
    private String mVideoUrl;
    private String mPuuid;
    private String mReqId;

    public MediaArea(VafContext c, ViewCache cache) {
        super(c, cache);
        mVideoView = new VVideoView(c.forViewConstruction());
        // Setting __mNative makes the player the view that the library places for this node.
        __mNative = mVideoView;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    /** The player fills the area: the video's size is not needed. */
    public void setVideoWidth(int videoWidth) {
    }

    public void setVideoHeight(int videoHeight) {
    }

    public void setPuuid(String puuid) {
        mPuuid = puuid;
    }

    public void setReqId(String reqId) {
        mReqId = reqId;
    }

    public void setMute(boolean mute) {
        mVideoView.setMute(mute);
    }

    public void setMediaCallback(IMediaCallback callback) {
        mVideoView.setMediaCallback(callback);
    }

    public void setNeedLooper(boolean needLooper) {
        mVideoView.setNeedLooper(needLooper);
    }

    public void setEnableStuckSwitch(boolean enable) {
        mVideoView.setEnableStuckSwitch(enable);
    }

    public void setOnTouchListenerIntercept(boolean intercept) {
        mVideoView.setOnTouchListenerIntercept(intercept);
    }

    public void prepare() {
        // Starts from position 0.
        prepare(0);
    }

    /** Plays the video from a position (ms). */
    public void prepare(long position) {
        mVideoView.setVideoPath(mVideoUrl, mPuuid, mReqId,
                FPSetting.getInstance().getVideoOptFlag() && VideoProxyManager.getProxy() != null);
        mVideoView.prepare(position);
    }

    /** The player starts once prepared. */
    public void start() {
        // Makes the same player call as resume.
        mVideoView.resume();
    }

    public void pause() {
        mVideoView.pause();
    }

    public void resume() {
        mVideoView.resume();
    }

    public void release() {
        mVideoView.release();
    }

    /** The player shows no cover before its first frame. */
    public void hidePreview() {
    }

    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public int getDuration() {
        return mVideoView.getDuration();
    }

    public long getLastCurrentPosition() {
        return mVideoView.getLastCurrentPosition();
    }

    public long getStartPlayDuration() {
        return mVideoView.getStartPlayDuration();
    }

    public void recordStuckTime() {
        mVideoView.recordStuckTime();
    }

    public static class Builder implements IBuilder {
        /**
         * The id under which StyleRequestTask registers this builder, so template nodes with this
         * id become a MediaArea.
         */
        public static final int VIEW_ID = 8001;

        @Override
        public ViewBase build(VafContext c, ViewCache cache) {
            return new MediaArea(c, cache);
        }
    }
}
