/*
 * Callback contract that hands one string result to the implementer.
 */
package sdk.api.account.callback.listener.event.result;

public interface ResultCallback {
    void onResult(String result);
}
