package app.config2;

import app.sdk.http.core.singleton.SingletonBase;

/**
 * The launch config: its status, handed to the launcher's ResultListener. No source of the status is in the
 * tree, so it stays 0.
 */
public class ConfigManager extends SingletonBase {

    public int status = 0;

    /** The age-rating notice's defaults: its page and the rating shown (0: none). */
    public String defaultPath = "";
    public int defaultScreenType = 0;

    public static ConfigManager getInstance() {
        return (ConfigManager) getInstance(ConfigManager.class);
    }

    public int getStatus() {
        return status;
    }

    public String getDefaultPath() {
        return defaultPath;
    }

    public int getDefaultScreenType() {
        return defaultScreenType;
    }

    public void load(ResultListener listener) {
        listener.onResult(status);
    }

    public interface ResultListener {
        void onResult(int status);
    }
}
