/*
 * Asks the agent of one type to update user info, choosing the agent call by mode; the agent is
 * found through the shared SocialManager when run.
 */
package com.soltefen.social;

import com.torletor.sdk.base.SocialSdk;

public class UpdateUserInfoRunnable implements Runnable {
    public final int mode;
    public final int agentType;

    public UpdateUserInfoRunnable(SocialManager o, int agentType, int mode) {
        this.agentType = agentType;
        this.mode = mode;
    }

    @Override
    public void run() {
        SocialSdk agent = SocialManager.getInstance().getAgent(this.agentType);
        if (agent == null) return;

        // Mode 0 uses the overload without a mode; any other value, such as 2, is passed through
        // to the agent.
        if (this.mode == 0) {
            agent.updateUserInfo(new UpdateUserInfoDefaultCallback(this));
        } else {
            agent.updateUserInfo(new UpdateUserInfoCallback(this), this.mode);
        }
    }
}
