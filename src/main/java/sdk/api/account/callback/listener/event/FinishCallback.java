/*
 * Callback with a single no-argument method that signals completion.
 */
package sdk.api.account.callback.listener.event;

public interface FinishCallback {
    void onFinish();
}
