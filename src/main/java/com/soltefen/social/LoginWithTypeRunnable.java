/*
 * Starts a login of a given login type on the agent whose type matches agentType, resolved from
 * the shared SocialManager when run.
 */
package com.soltefen.social;

import com.torletor.sdk.base.SocialSdk;

public class LoginWithTypeRunnable implements Runnable {
    public final int agentType;
    public final int loginType;

    /**
     * The SocialManager argument is not kept; run reaches the manager through getInstance instead.
     */
    public LoginWithTypeRunnable(SocialManager o, int agentType, int loginType) {
        this.agentType = agentType;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        SocialSdk agent = SocialManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            agent.login(this.loginType, new LoginWithTypeCallback(this));
        }
    }
}
