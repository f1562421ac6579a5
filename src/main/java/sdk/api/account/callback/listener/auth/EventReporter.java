package sdk.api.account.callback.listener.auth;

import android.content.Context;

import java.util.HashMap;

/**
 * Takes the app's remote-switch reports (the host sets one in ClickTracker.reporter).
 */
public interface EventReporter {

    void report(Context context, String name, HashMap params);
}
