/*
 * Receives the result of a login that LoginWithTypeRunnable starts with a login type, passing the
 * response an empty HashMap through fillMap.
 */
package com.soltefen.social;

import java.util.HashMap;

import platform.base.social.ResultCallback;
import platform.base.social.SocialResponse;

public class LoginWithTypeCallback implements ResultCallback {
    public final LoginWithTypeRunnable outer;

    public LoginWithTypeCallback(LoginWithTypeRunnable o) {
        this.outer = o;
    }

    @Override
    public void onResult(SocialResponse response) {
        response.fillMap(new HashMap<>());
        throw null;
    }
}
