package sdk.api.account.callback.listener.auth;

/**
 * Checks the pairs of values the engine asks about (AdFacade.verifyPair); the host sets one in
 * ServiceHolder.validator.
 */
public interface AdEventTracker {

    boolean isValid(String value);

    boolean verify(boolean valid, String first, String second);
}
