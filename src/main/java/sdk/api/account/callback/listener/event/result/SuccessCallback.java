/*
 * Two-outcome callback: onSuccess carries no data, onFailure a code and message.
 */
package sdk.api.account.callback.listener.event.result;

public interface SuccessCallback {
    void onSuccess();
    void onFailure(int code, String msg);
}
