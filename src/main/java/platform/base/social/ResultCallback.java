package platform.base.social;

import gamesdk.core.social.SdkCallback;

/**
 * The app's callback for a social agent's answer; agents take it as their SdkCallback.
 */
public interface ResultCallback extends SdkCallback {
}
