/*
 * Runs when the slot reports its ad closed: it removes the slot's cached view and config from the
 * manager and stops the tracked video, ignoring any Throwable along the way.
 */
package ad.banner.controller;

import app.ads.control.AdSlot2;

public class NativeCloseCallback implements AdSlot2.CloseListener {
    public final NativeAdLoadListener listener;

    public NativeCloseCallback(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClosed() {
        try {
            listener.manager.mNativeViews.remove(listener.slot.getId());
            listener.manager.mNativeBeans.remove(listener.slot.getId());
            listener.manager.closeMsg(listener.slot);
        } catch (Throwable ignored) {
        }
    }
}
