package app.dialog;

/**
 * The answer to the privacy consent: go on, or leave.
 */
public interface DismissCallback {
    void onContinue();

    void onExit();
}
