package app.lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.observer.DeviceIdClient;
import core.sdk.lib.runtime.config.ConfigProvider;

/**
 * Holds the Application for the app's code; the Application sets it first thing at start.
 */
public final class AppContextHolder {

    private static final AppContextHolder holder = new AppContextHolder();

    private Application application;

    /** The activity in front (the Application keeps it as activities are created and resumed). */
    private Activity activity;

    /** The app's config values, when they were read (else AppUtils reads them from the app's files). */
    public ConfigProvider provider;

    /** The debug panel's switches: event reporting, and the two statuses it shows. */
    public boolean reportEnabled;
    public int primaryStatus;
    public int secondaryStatus;

    public static AppContextHolder getInstance() {
        return holder;
    }

    public static AppContextHolder getManager() {
        return holder;
    }

    public static AppContextHolder getAppContext() {
        return holder;
    }

    public static AppContextHolder getCurrent() {
        return holder;
    }

    public static AppContextHolder getActivityHolder() {
        return holder;
    }

    /** The privacy controller: whether the user agreed to the privacy terms. */
    public static sdk.ui.StringDecoder getPrivacyState() {
        return sdk.ui.StringDecoder.getInstance(holder.getContext());
    }

    /** The attribution the tracking channel was given (flag 1: none came). */
    public String attributionName;
    public String attributionDetail;
    public int attributionFlag;

    public void saveAttribution(String name, String detail, int flag) {
        attributionName = name;
        attributionDetail = detail;
        attributionFlag = flag;
    }

    /** Ready once the Application is set. */
    public boolean isReady() {
        return application != null;
    }

    /** The OAID as read from the system's identity provider, null until it has been read. */
    public String getCachedId2() {
        return application == null ? null : DeviceIdClient.getInstance(application).oaid;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return application;
    }

    public ConfigProvider getProvider() {
        return provider;
    }

    public void reportEvent(boolean enabled) {
        reportEnabled = enabled;
    }

    public int getPrimaryStatus() {
        return primaryStatus;
    }

    public int getSecondaryStatus() {
        return secondaryStatus;
    }
}
