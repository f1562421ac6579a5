/*
 * Keeps two maps keyed by slot.getId(): the banner ad object and the view it delivers. loadBanner
 * creates the ad, stores it and starts loading, and the listener stores the ready view and turns
 * the SDK's callbacks into the slot's events. openBanner needs that view, so a load must reach
 * onAdReady before it can show anything. closeBanner and clearTimeOutAd empty both maps for the
 * slot.
 */
package ad.core.vivo.controller;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import app.ads.base.common.viewhelper.ViewHelper;
import app.ads.control.AdLoader;
import app.ads.control.AdSlot2;
import app.ads.control.ViewHost;
import app.lifecycle2.AppContextHolder;

/**
 * The banner agent: loads a slot's banner (UnifiedVivoBannerAd), hands its view to the host at the bottom in the
 * engine's ad layout size, and closes it.
 */
public class BannerAdManager {

    /**
     * Ad objects are kept so clearTimeOutAd can destroy the one for a slot; a later load for the
     * same id overwrites the entry.
     */
    private final SparseArray<UnifiedVivoBannerAd> bannerAds = new SparseArray<>();
    /**
     * An entry exists from onAdReady until clearTimeOutAd removes it.
     */
    private final SparseArray<View> bannerViews = new SparseArray<>();

    public void loadBanner(final AdSlot2 slot) {
        AdParams adParams = new AdParams.Builder(slot.getPosId()).build();
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(AppContextHolder.getInstance().getActivity(), adParams,
                new UnifiedVivoBannerAdListener() {
                    @Override
                    public void onAdReady(View bannerAdView) {
                        bannerViews.put(slot.getId(), bannerAdView);
                        slot.onPrepared();
                        slot.onReady();
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        // Only the ad object is dropped here, and the slot's error event follows.
                        bannerAds.remove(slot.getId());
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
                        // The close runs through closeBanner, so the view is detached and the ad
                        // destroyed before the slot's onClose event reaches the engine.
                        closeBanner(slot);
                    }
                });
        bannerAds.put(slot.getId(), bannerAd);
        bannerAd.loadAd();
    }

    public void openBanner(AdSlot2 slot, ViewHost host) {
        View view = bannerViews.get(slot.getId());
        // There is no view before a successful load or after a clear, and then the slot is marked
        // failed instead of showing.
        if (view == null || host == null) {
            slot.reportError("", "", "", "");
            return;
        }
        AdLoader loader = AdLoader.getInstance();
        // The view is detached first because a view can have only one parent, and a banner opened
        // again may still sit in its earlier layer.
        ViewHelper.removeFromParent(view);
        // A positive engine size is used as given; otherwise the width is MATCH_PARENT (-1) and
        // the height WRAP_CONTENT (-2). For example, width 0 and height 150 gives full width, 150
        // px tall, anchored bottom-centre.
        view.setLayoutParams(new FrameLayout.LayoutParams(loader.width > 0 ? loader.width : -1,
                loader.height > 0 ? loader.height : -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        host.onViewAction(view, slot.getType());
    }

    public void closeBanner(AdSlot2 slot) {
        clearTimeOutAd(slot);
        slot.onClose();
    }

    /** Drops the slot's banner, shown or not. */
    public void clearTimeOutAd(AdSlot2 slot) {
        // The view is detached before its entry goes, since it can't be found once removed.
        ViewHelper.removeFromParent(bannerViews.get(slot.getId()));
        bannerViews.remove(slot.getId());
        UnifiedVivoBannerAd bannerAd = bannerAds.get(slot.getId());
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAds.remove(slot.getId());
        }
    }
}
