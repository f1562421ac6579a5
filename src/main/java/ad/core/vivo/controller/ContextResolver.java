/*
 * Keeps one interstitial ad object per slot id. loadAd creates it, stores it and starts loading,
 * the listener turns the SDK's ready, failure, click, show and close callbacks into the slot's
 * events, and openAd shows the stored ad. An entry lives from loadAd until a load failure or
 * clearTimeOutAd removes it.
 */
package ad.core.vivo.controller;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import app.ads.control.AdSlot2;
import app.ads.control.ViewHost;
import app.lifecycle2.AppContextHolder;

/**
 * The interstitial (plaque) agent: loads a slot's interstitial (UnifiedVivoInterstitialAd), shows it once loaded,
 * and closes it.
 */
public class ContextResolver {

    /**
     * Entries are removed on load failure and by clearTimeOutAd; a later load for the same id
     * overwrites the entry.
     */
    private final SparseArray<UnifiedVivoInterstitialAd> plaqueAds = new SparseArray<>();

    public void loadAd(final AdSlot2 slot) {
        AdParams adParams = new AdParams.Builder(slot.getPosId()).build();
        UnifiedVivoInterstitialAd plaqueAd = new UnifiedVivoInterstitialAd(AppContextHolder.getInstance().getActivity(),
                adParams, new UnifiedVivoInterstitialAdListener() {
                    @Override
                    public void onAdReady() {
                        slot.onPrepared();
                        slot.onReady();
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        // The entry is removed before the slot's error event, so anything that
                        // reacts to that event finds no ad for this slot.
                        plaqueAds.remove(slot.getId());
                        slot.onLoadError(vivoAdError.getCode() + "", vivoAdError.getMsg());
                    }

                    @Override
                    public void onAdClick() {
                        slot.onClick();
                    }

                    @Override
                    public void onAdShow() {
                        slot.onShow();
                    }

                    @Override
                    public void onAdClose() {
                        // The close goes through closeAd, so the ad is destroyed and its entry
                        // dropped before onClose notifies the engine.
                        closeAd(slot);
                    }
                });
        plaqueAds.put(slot.getId(), plaqueAd);
        plaqueAd.loadAd();
    }

    public void openAd(AdSlot2 slot, ViewHost host) {
        UnifiedVivoInterstitialAd plaqueAd = plaqueAds.get(slot.getId());
        // The host is only checked for null; the SDK shows the interstitial itself, and the host
        // is not passed on.
        if (plaqueAd == null || host == null) {
            slot.reportError("", "", "", "");
            return;
        }
        plaqueAd.showAd();
    }

    public void closeAd(AdSlot2 slot) {
        clearTimeOutAd(slot);
        slot.onClose();
    }

    /** Drops the slot's interstitial, shown or not. */
    public void clearTimeOutAd(AdSlot2 slot) {
        // A second call finds no entry and does nothing, so a close after a timeout clear destroys
        // nothing twice.
        UnifiedVivoInterstitialAd plaqueAd = plaqueAds.get(slot.getId());
        if (plaqueAd != null) {
            plaqueAd.destroy();
            plaqueAds.remove(slot.getId());
        }
    }
}
