package com.vivo.mobilead.unified.reward;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/**
 * One ad source of a union reward video request: it tells the filter its answer, and once it won, the media's
 * listener that the ad is ready and, when its video is in, that the video is cached.
 */
public abstract class ThirdRewardVideoAdWrap extends BaseRewardVideoAdWrap {
    public boolean isBidding;
    public long adReadyTime;
    private boolean isCached;
    private boolean isWinner;

    public ThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    /** Loads the source's ad of a won bid. */
    public abstract void handleBidResponse(ADItemData adItemData, long time);

    public void notifyExtend(ResponseBean responseBean) {
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }

    public void notifyAdReady() {
        adReadyTime = System.currentTimeMillis();
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdReady();
        }
    }

    /** The source's video is cached. */
    public void dealCache() {
        isCached = true;
        notifyCached();
    }

    /** The source won: its video's cache is told to the media once it is in. */
    public void notifyCahce() {
        isWinner = true;
        notifyCached();
    }

    private void notifyCached() {
        if (isCached && isWinner && mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }
}
