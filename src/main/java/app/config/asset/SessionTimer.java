package app.config.asset;

import app.sdk.http.core.singleton.SingletonBase;

/**
 * Times the app's run: from its first start in this process and from its last start (Prefs.init).
 */
public class SessionTimer extends SingletonBase {

    public long firstLaunch = 0;
    public long lastStart = 0;

    public static SessionTimer sharedInstance() {
        return (SessionTimer) getInstance(SessionTimer.class);
    }

    public void init() {
        lastStart = System.currentTimeMillis();
        if (firstLaunch == 0) {
            firstLaunch = lastStart;
        }
    }

    public long millisSinceFirstLaunch() {
        return System.currentTimeMillis() - firstLaunch;
    }

    public int secondsSinceLastStart() {
        return (int) ((System.currentTimeMillis() - lastStart) / 1000);
    }
}
