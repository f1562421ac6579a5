/*
 * Receives shakes from ShakeManager and turns each one into an ad interaction unless intercept is
 * set. onShake sends an Analysis holding the shake's angle and speed to the InteractionListener,
 * and a ShakeData with the same values to the DynamicInteractionListener for the templated node.
 * Either listener may be null, and each one that is set is notified.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;

/**
 * Turns a shake that the ShakeManager measured into a click on the ad (the shake's angle and speed go with it),
 * for an ad's view or a server-templated node; nothing while intercepted.
 */
public class ShakeListenerImpl implements ShakeManager.OnShakeListener {
    private final View view;
    private final InteractionListener interactionListener;
    private final ViewBase viewBase;
    private final DynamicInteractionListener dynamicListener;
    /**
     * Not final, so the owner can pause and resume reporting without unregistering from the
     * ShakeManager.
     */
    private boolean intercept;

    public ShakeListenerImpl(Context context, ShakeManager shakeManager, View view, InteractionListener interactionListener,
                             ViewBase viewBase, DynamicInteractionListener dynamicListener, boolean intercept) {
        this.view = view;
        this.interactionListener = interactionListener;
        this.viewBase = viewBase;
        this.dynamicListener = dynamicListener;
        this.intercept = intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public void onShake(int type, double angle, double speed) {
        // While intercepted, shakes are dropped completely rather than being queued.
        if (intercept) {
            return;
        }
        if (interactionListener != null) {
            // A shake has no touch point, so all four coordinates are set to -999, and the trigger
            // action marks the event as a shake.
            interactionListener.onShake(new Analysis().setAngle(angle).setSpeed(speed).setRawX(-999).setRawY(-999)
                    .setX(-999).setY(-999).setTriggerAction(Constants.TriggerAction.SHAKE).setNative(view));
        }
        if (dynamicListener != null) {
            ShakeData shakeData = new ShakeData(null);
            shakeData.setSensorAngle(angle);
            shakeData.setSensorSpeed(speed);
            // The final true goes with every shake; both listeners receive the same angle and
            // speed.
            dynamicListener.onShake(viewBase, shakeData, true);
        }
    }

    @Override
    public void onCancel() {
    }
}
