package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.ThirdBaseAdWrap;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.DensityUtils;

/** One source of a union native express request; the media gets its ad as a VivoNativeExpressView. */
public abstract class ThirdNativeExpressAdWrap extends ThirdBaseAdWrap {
    protected VivoNativeExpressView mNativeExpressView;

    public ThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    /** Loads the ad a bidding round picked for this source, within the time left. */
    public abstract void handleBidResponse(ADItemData adItemData, long time);

    /** Makes the media's view of the loaded ad (the third-party sources; the vivo source has it when rendered). */
    public void updateView() {
    }

    @Override
    public void notifyAdReady() {
        updateView();
        UnifiedVivoNativeExpressAdListener listener = (UnifiedVivoNativeExpressAdListener) mAdListener;
        if (listener == null) {
            return;
        }
        if (mNativeExpressView != null) {
            listener.onAdReady(mNativeExpressView);
        } else {
            listener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.RENDER_ERROR, ""));
        }
    }

    /** The width to ask the SDK for, in dp: the media's width within the screen's; -1 when the media set none. */
    protected int getWidth(Context context, int width) {
        return width <= 0 ? -1 : Math.min(width, DensityUtils.px2dip(context, context.getResources().getDisplayMetrics().widthPixels));
    }
}
