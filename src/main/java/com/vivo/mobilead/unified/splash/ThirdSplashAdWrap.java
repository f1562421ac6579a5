/*
 * Base for third-party splash wrappers: keeps the activity, a full-screen FrameLayout that a
 * subclass fills with the SDK's view, the bidding flag and the extend callback. notifyExtend
 * passes load results upward, and notifyAdReady hands the container to the splash listener and
 * stamps showTime for later show-duration reports.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ResponseBean;

import lib.lib.lib.strings.strings.StringDecoder;

public abstract class ThirdSplashAdWrap extends BaseSplashAdWrap {
    public boolean isBidding;
    public Activity activity;
    /**
     * Created once in the constructor and reused as the parent for the SDK's splash view.
     */
    public FrameLayout splashView;
    public IExtendCallback extendCallback;

    public ThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        splashView = new FrameLayout(activity);
        splashView.setLayoutParams(params);
    }

    public void notifyAdReady() {
        UnifiedVivoSplashAdListener listener = this.splashAdListener;
        if (listener != null) {
            if (splashView != null) {
                // showTime is stamped only after onAdReady returns, so the show duration begins
                // when the container is delivered.
                listener.onAdReady(splashView);
                showTime = System.currentTimeMillis();
            } else {
                // Without a container the listener gets error 40218 instead of a ready call.
                listener.onAdFailed(new VivoAdError(40218, StringDecoder.decode(new byte[]{},10)));
            }
        }
    }

    @Override
    public void setExtendCallback(IExtendCallback extendCallback){
        this.extendCallback = extendCallback;
    }

    public void notifyExtend(ResponseBean responseBean){
        // Results are dropped silently when no callback has been set.
        if(extendCallback != null){
            extendCallback.onAdLoad(responseBean);
        }
    }

    public void setSplashAdListener(UnifiedVivoSplashAdListener listener) {
        this.splashAdListener = listener;
    }

    public abstract void handleBidResponse(ADItemData adItemData, long requestTime);
}
