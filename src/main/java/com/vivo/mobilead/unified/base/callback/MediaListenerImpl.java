/*
 * Wraps another MediaListener and forwards each video event (start, play, error, pause, cached,
 * completion) to it when one is set. Any Exception the delegate throws is caught and its message
 * logged, so the failure does not reach the code that reported the event. The delegate is set
 * through setMediaListener or the public field and can be replaced between events. onProgress
 * forwards nothing.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class MediaListenerImpl implements MediaListener {
    private static final String TAG = null;
    /**
     * While this is null, every event is dropped without a log line.
     */
    public MediaListener mediaListener;

    @Override
    public void onVideoStart() {
        try {
            if (null != mediaListener) {
                mediaListener.onVideoStart();
            }
        } catch (Exception e) {
            // Joining with an empty string turns a null message into the text "null" instead of
            // handing null to the logger.
            VOpenLog.d(EncryptedStrings.decryptString(new byte[] {  }, 197), ""+e.getMessage());
        }
    }

    @Override
    public void onVideoPlay() {
        try {
            if (null != mediaListener) {
                mediaListener.onVideoPlay();
            }
        } catch (Exception e) {
            VOpenLog.d(StringDecoder.decode(new byte[] {  }, 154), ""+e.getMessage());
        }
    }

    @Override
    public void onVideoError(VivoAdError adError) {
        try {
            if (null != mediaListener) {
                // The error object is passed on as received, null included.
                mediaListener.onVideoError(adError);
            }
        } catch (Exception e) {
            VOpenLog.d(EncryptedStrings.decryptString(new byte[] {  }, 241), ""+e.getMessage());
        }
    }

    @Override
    public void onVideoPause() {
        try {
            if (null != mediaListener) {
                mediaListener.onVideoPause();
            }
        } catch (Exception e) {
            VOpenLog.d(EncryptedStrings.decryptString(new byte[] {  }, 126), ""+e.getMessage());
        }
    }

    @Override
    public void onVideoCached() {
        try {
            if (null != mediaListener) {
                mediaListener.onVideoCached();
            }
        } catch (Exception e) {
            VOpenLog.d(StringDecoder.decode(new byte[] {  }, 154), ""+e.getMessage());
        }
    }

    @Override
    public void onVideoCompletion() {
        try {
            if (null != mediaListener) {
                mediaListener.onVideoCompletion();
            }
        } catch (Exception e) {
            VOpenLog.d(StringDecoder.decode(new byte[] {  }, 176), ""+e.getMessage());
        }
    }

    /**
     * Progress and duration are ignored here, unlike the video callbacks above, which are all
     * forwarded.
     */
    public void onProgress(long progress, long duration) {
    }

    /**
     * Passing null stops forwarding from the next event onward.
     */
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }
}
