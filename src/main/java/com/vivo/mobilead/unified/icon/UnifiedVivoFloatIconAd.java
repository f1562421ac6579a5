package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.Gravity;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;

/** The media's float icon ad: a small icon over the media's screen that refreshes its ad while it shows. */
public class UnifiedVivoFloatIconAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoFloatIconAdListener listener;
    private BaseFloatIconAdWrap adWrap;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = new SafeUnifiedVivoFloatIconAdListener(listener);
    }

    public void loadAd() {
        if (activity == null || adParams == null) {
            listener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.INIT_ERROR, ""));
        } else if (!VivoAdHelper.from().isInit()) {
            listener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.SDK_NOT_INIT, ""));
        } else {
            adWrap = new BaseFloatIconAdWrap(activity, adParams, listener);
            adWrap.loadAd();
        }
    }

    /** Shows the icon at the screen's side nearer to x (in px), y px from the top (its default place when y < 0). */
    public void showAd(Activity activity, int x, int y) {
        if (adWrap != null && activity != null) {
            int half = activity.getResources().getDisplayMetrics().widthPixels / 2;
            adWrap.showAd(activity, y, x < half ? Gravity.LEFT : Gravity.RIGHT);
        }
    }

    public void destroy() {
        if (adWrap != null) {
            adWrap.destroy();
        }
    }
}
