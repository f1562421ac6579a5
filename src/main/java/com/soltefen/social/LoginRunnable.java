/*
 * Performs a login for one agent type, looking the agent up in the shared SocialManager only when
 * run.
 */
package com.soltefen.social;

import com.torletor.sdk.base.SocialSdk;

public class LoginRunnable implements Runnable {
    public final int agentType;

    public LoginRunnable(SocialManager o, int agentType) {
        this.agentType = agentType;
    }

    @Override
    public void run() {
        SocialSdk agent = SocialManager.getInstance().getAgent(this.agentType);
        // With no agent of this type registered, run returns silently and no callback is ever
        // made.
        if (agent != null) {
            agent.login(new LoginCallback(this));
        }
    }
}
