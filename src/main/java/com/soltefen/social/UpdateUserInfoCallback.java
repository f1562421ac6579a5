/*
 * Receives the result of an update that UpdateUserInfoRunnable starts with a non-zero mode,
 * passing the response an empty HashMap through fillMap.
 */
package com.soltefen.social;

import java.util.HashMap;

import platform.base.social.ResultCallback;
import platform.base.social.SocialResponse;

public class UpdateUserInfoCallback implements ResultCallback {
    public final UpdateUserInfoRunnable outer;

    public UpdateUserInfoCallback(UpdateUserInfoRunnable o) {
        this.outer = o;
    }

    @Override
    public void onResult(SocialResponse response) {
        response.fillMap(new HashMap<>());
        throw null;
    }
}
