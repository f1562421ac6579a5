package app.core.sdk.api.listener;

import sdk.api.account.callback.listener.auth.EventReporter;

/**
 * Holds the reporter that the app's reports go to; none until the host sets one.
 */
public class ClickTracker {

    public static EventReporter reporter;
}
