/*
 * Abstract base for banners served by a third-party network: it owns the FrameLayout that the
 * rendered view is placed in, the bidding flag and the ready timestamp that subclasses put into
 * their reports. Load results travel as ResponseBean objects through notifyExtend, which does
 * nothing until setExtendCallback has supplied a callback. notifyAdReady stamps the ready time and
 * hands the host view to the banner listener.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ResponseBean;

import app.display.cutout.util.StringDecoder;

public abstract class ThirdBannerAdWrap extends BaseBannerAdWrap {

    public IExtendCallback extendCallback;
    public FrameLayout bannerView;
    public boolean isBidding;

    public Activity activity;

    public long adReadyTime;

    public ThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.isBidding = false;
        this.activity = activity;
        bannerView = new FrameLayout(activity);
    }

    public abstract void handleBidResponse(ADItemData adItemData, long maxPrice);

    public void notifyAdReady() {
        // Stamped even with no listener, so show-cost measurement in subclasses starts from this
        // moment.
        adReadyTime = System.currentTimeMillis();
        if (bannerAdListener != null) {
            if (bannerView != null) {
                bannerAdListener.onAdReady(bannerView);
            } else {
                // Only reachable if a subclass cleared bannerView, since the constructor always
                // creates it.
                bannerAdListener.onAdFailed(new VivoAdError(40218, StringDecoder.pageUrl(new byte[]{}, 86)));
            }
        }
    }

    public void notifyExtend(ResponseBean responseBean) {
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }

    @Override
    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }

}
