/*
 * Handles the result of the plain login that LoginRunnable starts, handing the response an empty
 * HashMap through fillMap.
 */
package com.soltefen.social;

import java.util.HashMap;

import platform.base.social.ResultCallback;
import platform.base.social.SocialResponse;

public class LoginCallback implements ResultCallback {
    public final LoginRunnable outer;

    public LoginCallback(LoginRunnable o) {
        this.outer = o;
    }

    @Override
    public void onResult(SocialResponse response) {
        response.fillMap(new HashMap<>());
        throw null;
    }
}
