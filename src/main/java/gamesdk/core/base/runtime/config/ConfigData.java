package gamesdk.core.base.runtime.config;

/**
 * The app's current config values (PreferenceHelper: the manifest meta-data).
 */
public interface ConfigData {
    String getValue(String key, String defaultValue);
}
