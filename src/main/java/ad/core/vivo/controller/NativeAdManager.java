/*
 * Loads a native express ad per slot and keeps only the view it delivers, keyed by slot id. The
 * listener forwards ready, failure, show, click and close callbacks to the slot. openSplash later
 * detaches the stored view and passes it to the host with the slot's type. On close the view is
 * cleared before the slot's onClose fires.
 */
package ad.core.vivo.controller;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import app.ads.base.common.viewhelper.ViewHelper;
import app.ads.control.AdSlot2;
import app.ads.control.ViewHost;
import app.lifecycle2.AppContextHolder;

/**
 * The feed ("msg") agent: loads a slot's native express ad (UnifiedVivoNativeExpressAd), whose view the SDK renders,
 * and hands that view to the host, also as a native splash.
 */
public class NativeAdManager {

    /**
     * Filled only by onAdReady and emptied only by clearTimeOutAd; a load failure leaves any
     * earlier view for that id in place.
     */
    private final SparseArray<VivoNativeExpressView> msgViews = new SparseArray<>();

    public void loadMsg(final AdSlot2 slot) {
        AdParams adParams = new AdParams.Builder(slot.getPosId()).build();
        // The ad object is used only to start the load; after that this class reaches the ad only
        // through its delivered view.
        new UnifiedVivoNativeExpressAd(AppContextHolder.getInstance().getActivity(), adParams,
                new UnifiedVivoNativeExpressAdListener() {
                    @Override
                    public void onAdReady(VivoNativeExpressView nativeExpressView) {
                        msgViews.put(slot.getId(), nativeExpressView);
                        slot.onPrepared();
                        slot.onReady();
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        // No entry is made until onAdReady, so there is nothing to remove on
                        // failure.
                        slot.onLoadError(error.getCode() + "", error.getMsg());
                    }

                    @Override
                    public void onAdShow(VivoNativeExpressView nativeExpressView) {
                        slot.onShow();
                    }

                    @Override
                    public void onAdClick(VivoNativeExpressView nativeExpressView) {
                        slot.onClick();
                    }

                    @Override
                    public void onAdClose(VivoNativeExpressView nativeExpressView) {
                        // The view is taken out of its layer before the engine hears of the close.
                        clearTimeOutAd(slot);
                        slot.onClose();
                    }
                }).loadAd();
    }

    public void openSplash(AdSlot2 slot, ViewHost host) {
        VivoNativeExpressView view = msgViews.get(slot.getId());
        // There is no view before a successful load or after a close, and then the slot is marked
        // failed.
        if (view == null || host == null) {
            slot.reportFailure("", "", "", "");
            return;
        }
        // Detached first, since a view may have only one parent; the host receives it free of any
        // earlier layer.
        ViewHelper.removeFromParent(view);
        host.onViewAction(view, slot.getType());
    }

    /** Drops the slot's ad view, shown or not. */
    public void clearTimeOutAd(AdSlot2 slot) {
        ViewHelper.removeFromParent(msgViews.get(slot.getId()));
        msgViews.remove(slot.getId());
    }

    /** The SDK's express view plays its own video: nothing to pause or resume here. */
    public void onPause() {
    }

    /**
     * Like onPause, nothing is done here.
     */
    public void onResume() {
    }
}
