/*
 * Runs a fixed chain of check steps for one request, built through create with its callback,
 * activity and identifiers. send resets the position and starts the chain. Each step gets this
 * request as its context and moves on by calling proceed, which runs the next step or, after the
 * last, reports success to PluginAuthManager. A step that never calls proceed ends the chain
 * there.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.step.ParamValidateStep;
import com.vivo.sdkplugin.step.RealNameCheckStep;
import com.vivo.sdkplugin.step.Step;
import com.vivo.sdkplugin.step.VerifyStep;
import com.vivo.unionsdk.account.PluginAuthManager;
import com.vivo.unionsdk.open.AuthenticCallback;

/** A genuine-copy check: runs its steps in turn and reports success once the last one passes. */
public class ClientRequest implements Step.StepContext {
    /**
     * Fixed order of parameter validation, then real-name check, then verify; each request holds
     * its own step instances.
     */
    private final Step[] steps = {new ParamValidateStep(), new RealNameCheckStep(), new VerifyStep()};
    /**
     * Index of the next step to run, from 0 to steps.length; reaching steps.length means every
     * step has passed.
     */
    private int next;
    private AuthenticCallback callback;
    private Activity activity;
    private String appId;
    private String token;
    private String unionId;
    private String channel;

    public static ClientRequest create(AuthenticCallback callback, Activity activity, String appId, String token,
            String unionId, String channel) {
        ClientRequest request = new ClientRequest();
        request.callback = callback;
        request.activity = activity;
        request.appId = appId;
        request.token = token;
        request.unionId = unionId;
        request.channel = channel;
        return request;
    }

    public void send() {
        // Resetting to 0 lets the same request be sent again from the first step.
        next = 0;
        proceed();
    }

    @Override
    public void proceed() {
        if (next < steps.length) {
            // The index is advanced before execute, so a step that calls proceed from inside
            // execute reaches the next step rather than repeating itself.
            steps[next++].execute(this);
        } else {
            // Runs only when proceed is called with next equal to 3, that is, after the third step
            // has called proceed.
            PluginAuthManager.getInstance().onVerifyOk();
        }
    }

    public AuthenticCallback getCallback() {
        return callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getChannel() {
        return channel;
    }
}
