package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

/** The media's listener for an ad video's playback. */
public interface MediaListener {
    void onVideoStart();

    void onVideoPlay();

    void onVideoError(VivoAdError error);

    void onVideoPause();

    void onVideoCached();

    void onVideoCompletion();
}
