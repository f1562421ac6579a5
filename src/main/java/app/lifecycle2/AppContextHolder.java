package app.lifecycle2;

import android.app.Application;
import android.content.Context;

/**
 * Holds the Application for the app's code; the Application sets it first thing at start.
 */
public final class AppContextHolder {

    private static final AppContextHolder holder = new AppContextHolder();

    private Application application;

    public static AppContextHolder getInstance() {
        return holder;
    }

    public static AppContextHolder getManager() {
        return holder;
    }

    public static AppContextHolder getAppContext() {
        return holder;
    }

    /** The privacy controller: whether the user agreed to the privacy terms. */
    public static sdk.ui.StringDecoder getPrivacyState() {
        return sdk.ui.StringDecoder.getInstance(holder.getContext());
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }
}
