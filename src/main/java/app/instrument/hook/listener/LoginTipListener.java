package app.instrument.hook.listener;

/**
 * The answer to the login tip dialog (LoginTipDialog).
 */
public interface LoginTipListener {
    void onConfirmClick();

    void onCloseClick();
}
