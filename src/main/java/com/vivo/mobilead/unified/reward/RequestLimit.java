package com.vivo.mobilead.unified.reward;

/** One reward video plays at a time: a show is refused while one plays, until its close (or a failed show) frees it. */
public class RequestLimit {
    private static final RequestLimit INSTANCE = new RequestLimit();
    private volatile boolean playing;
    private volatile long lastRequestTime;

    public static RequestLimit from() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** When an ad was last loaded, in ms. */
    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }
}
