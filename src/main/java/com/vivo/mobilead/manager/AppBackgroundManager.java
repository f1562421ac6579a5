package com.vivo.mobilead.manager;

/** Whether the app is in front, as the activity lifecycle reports it. */
public class AppBackgroundManager {
    private static final AppBackgroundManager INSTANCE = new AppBackgroundManager();
    private volatile boolean mForeground;

    public static AppBackgroundManager getInstance() {
        return INSTANCE;
    }

    public void setAppForeground(boolean foreground) {
        mForeground = foreground;
    }

    public boolean isAppOnForeground() {
        return mForeground;
    }

    public void toFront() {
        mForeground = true;
    }

    public void toBackground() {
        mForeground = false;
    }
}
