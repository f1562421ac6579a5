package app.ads.platform.core;

/**
 * When the ads SDK's init ran (SdkHelper sets it): the ad agents wait until 3 s after it before their first load.
 */
public final class InitTracker {

    private static final InitTracker instance = new InitTracker();

    private long initTime;

    public static InitTracker getInstance() {
        return instance;
    }

    /** The init's time in ms (0 before the init). */
    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }
}
