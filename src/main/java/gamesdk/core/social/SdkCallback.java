package gamesdk.core.social;

import platform.base.social.SocialResponse;

/**
 * The callback through which a social agent (SocialSdk) answers a request.
 */
public interface SdkCallback {
    void onResult(SocialResponse response);
}
