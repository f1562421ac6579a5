package ad.core.vivo.controller;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import app.ads.control.AdSlot2;
import app.ads.control.JsBridge;
import app.ads.control.ViewHost;
import app.lifecycle2.AppContextHolder;

/**
 * The reward video agent: loads a slot's reward video (UnifiedVivoRewardVideoAd), shows it in the SDK's video
 * screen, and tells the engine of the reward (an event of the slot).
 */
public class RewardVideoController {

    private final SparseArray<UnifiedVivoRewardVideoAd> videoAds = new SparseArray<>();
    private final SparseArray<AdSlot2> loaded = new SparseArray<>();

    public void requestAd(final AdSlot2 slot) {
        AdParams adParams = new AdParams.Builder(slot.getPosId()).build();
        UnifiedVivoRewardVideoAd videoAd = new UnifiedVivoRewardVideoAd(AppContextHolder.getInstance().getActivity(),
                adParams, new UnifiedVivoRewardVideoAdListener() {
                    @Override
                    public void onAdReady() {
                        loaded.put(slot.getId(), slot);
                        slot.onPrepared();
                        slot.onReady();
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        videoAds.remove(slot.getId());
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
                        closeAd(slot);
                    }

                    @Override
                    public void onRewardVerify() {
                        JsBridge.getSharedInstance().notifyEvent(slot, null);
                    }
                });
        videoAds.put(slot.getId(), videoAd);
        videoAd.loadAd();
    }

    public void showRewardAd(AdSlot2 slot, ViewHost host) {
        UnifiedVivoRewardVideoAd videoAd = videoAds.get(slot.getId());
        if (videoAd == null || loaded.get(slot.getId()) == null || host == null) {
            slot.reportError("", "", "", "");
            return;
        }
        videoAd.showAd(host.getActivity());
    }

    /** Whether a reward video is loaded (the back key is then the video's). */
    public boolean isAdLoaded() {
        return loaded.size() > 0;
    }

    public void closeAd(AdSlot2 slot) {
        removeAd(slot);
        slot.onClose();
    }

    /** Drops the slot's reward video, shown or not. */
    public void removeAd(AdSlot2 slot) {
        UnifiedVivoRewardVideoAd videoAd = videoAds.get(slot.getId());
        if (videoAd != null) {
            videoAd.destroy();
            videoAds.remove(slot.getId());
        }
        loaded.remove(slot.getId());
    }

    /** The video plays in the SDK's own screen, which pauses and resumes itself. */
    public void onPause() {
    }

    public void onResume() {
    }
}
