/*
 * Listener for three account outcomes: login with identity and token, cancellation, logout code.
 */
package sdk.api.account.callback.listener.event.result;

public interface VivoAccountListener {
    void onVivoAccountLogin(String openId, String userName, String token);
    void onVivoAccountLoginCancel();
    void onVivoAccountLogout(int code);
}
