/*
 * Wraps a VVideoView and a mute button for a half-screen dialog, and turns a tap on the video into
 * an ad click that carries the last touch-down position. The inner media callback reports the
 * start (once) and the completion to ReportUtil and ThirdReportUtil. It also records the completed
 * and error flags and forwards every event to the callback the owner set. setData must come before
 * playback, since the reports read the ad, source and type it stores. The two dialog notices pause
 * the video while a dialog shows and resume it when the dialog is gone.
 */
package com.vivo.mobilead.unified.interstitial.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.video.CtrlVolView;
import com.vivo.mobilead.extendvideo.IMediaCallback;
import com.vivo.mobilead.extendvideo.VVideoView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;

/**
 * The video of a half-screen interstitial dialog: the ad's video with its mute button; a tap on the video is a
 * click on the ad, and the video pauses while a feedback or privacy dialog is over it.
 */
@SuppressLint("ViewConstructor")
public class HalfScreenVideoView extends RelativeLayout {
    private final VVideoView videoView;
    private final CtrlVolView muteView;
    private IMediaCallback callback;
    private OnADWidgetItemClickListener clickListener;
    private ADItemData adItemData;
    private String sourceAppend;
    private String adType;
    private boolean mute;
    private boolean completed;
    private boolean error;
    private boolean started;
    /**
     * Touch-down coordinates, screen (raw) and view-local, taken in dispatchTouchEvent and sent
     * with the next video click.
     */
    private int rawX, rawY, x, y;

    public HalfScreenVideoView(Context context) {
        super(context);
        videoView = new VVideoView(context);
        // mediaCallback is declared below, but as a field initializer it is already set when this
        // constructor body runs.
        videoView.setMediaCallback(mediaCallback);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The click is reported against this whole view, not the inner video view,
                    // with area 7.
                    clickListener.onClick(HalfScreenVideoView.this,
                            Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK).setArea(7));
                }
            }
        });
        muteView = new CtrlVolView(context);
        muteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state that was last set. mute starts false.
                setMute(!mute);
            }
        });
        addView(muteView);
    }

    private final IMediaCallback mediaCallback = new IMediaCallback() {
        @Override
        public void onVideoStart() {
            // started limits the start-play reports to one per view, even when the player reports
            // a start again.
            if (!started) {
                started = true;
                ReportUtil.reportVideoStartPlay(adItemData, sourceAppend, adType, ParserField.MediaSource.VIVO + "");
                ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.STARTPLAY, sourceAppend);
            }
            if (callback != null) {
                callback.onVideoStart();
            }
        }

        @Override
        public void onVideoPause() {
            if (callback != null) {
                callback.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (callback != null) {
                callback.onVideoResume();
            }
        }

        @Override
        public void onVideoCompletion() {
            completed = true;
            // Reports a full play, passing the video's whole duration as the length.
            ReportUtil.reportVideoPlay(adItemData, videoView.getDuration(), -1, 1, sourceAppend, adType);
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.PLAYEND, sourceAppend);
            if (callback != null) {
                callback.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError(int what, int extra, String msg) {
            // Only recorded here; isError lets the owner ask later.
            error = true;
            if (callback != null) {
                callback.onVideoError(what, extra, msg);
            }
        }

        @Override
        public void onProgress(long position, long duration) {
            if (callback != null) {
                callback.onProgress(position, duration);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            if (callback != null) {
                callback.onRenderedFirstFrame();
            }
        }

        // Network changes are ignored by this view.
        @Override
        public void netWorkReceiver(int netWorkType) {
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Taken on ACTION_DOWN before the children get the event, so the coordinates are in place
        // when the click fires on release.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
            x = (int) ev.getX();
            y = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setMediaCallback(IMediaCallback callback) {
        this.callback = callback;
    }

    public void setOnAdWidgetClickListener(OnADWidgetItemClickListener listener) {
        clickListener = listener;
    }

    public View getMuteView() {
        return muteView;
    }

    /** Plays the ad's video. */
    public void setData(ADItemData adItemData, String sourceAppend, String adType) {
        this.adItemData = adItemData;
        this.sourceAppend = sourceAppend;
        this.adType = adType;
        // adItemData and its video must be non-null. The last argument is false, where
        // InterstitialPlayer passes its proxy flag.
        videoView.setVideoPath(adItemData.getVideo().getVideoUrl(), adItemData.getPositionId(), adItemData.getRequestID(), false);
        // Preparing starts at once; the start report waits for the player's onVideoStart.
        videoView.prepare();
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        // Selected means sound on, so setMute(true) deselects the button.
        muteView.setSelected(!mute);
        videoView.setMute(mute);
    }

    public boolean isPlayCompleted() {
        return completed;
    }

    public boolean isError() {
        return error;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void release() {
        videoView.release();
    }

    /**
     * Used by both dialog notices: shown pauses and hidden resumes, whatever the playing state was
     * before.
     */
    private void pauseWhile(boolean dialogShown) {
        if (dialogShown) {
            videoView.pause();
        } else {
            videoView.resume();
        }
    }

    public void notifyFeedBackDialogShow(boolean isShow) {
        pauseWhile(isShow);
    }

    public void notifyPrivacyDialogShow(boolean isShow) {
        pauseWhile(isShow);
    }
}
