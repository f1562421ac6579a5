package gamesdk.core.base.runtime.holder;

import android.content.Context;

import app.http.request.core.config.PreferenceHelper;
import app.lifecycle2.AppContextHolder;
import gamesdk.core.base.runtime.config.ConfigData;

/**
 * The game SDK's view of the app: its context (AppContextHolder's) and its current config values.
 */
public final class ActivityHolder {
    private static final ActivityHolder instance = new ActivityHolder();

    public static ActivityHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return AppContextHolder.getManager().getContext();
    }

    public ConfigData getCurrent() {
        return PreferenceHelper.getInstance(getContext());
    }
}
