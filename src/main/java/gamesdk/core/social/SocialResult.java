package gamesdk.core.social;

import java.util.HashMap;

import platform.base.social.SocialResponse;

/**
 * The answer a social agent (SocialSdk) returns; the app reads it as a SocialResponse.
 */
public class SocialResult extends SocialResponse {
    public SocialResult(boolean failed, HashMap<String, String> values) {
        super(failed, values);
    }
}
