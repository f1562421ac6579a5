/*
 * Links the video ad view's layout step back to NativeAdManager2. When layout is called, the
 * helper's action view is cast to ViewGroup and registered with the SDK, together with the slot
 * and config captured at construction. An action view that is not a ViewGroup makes the cast throw
 * ClassCastException.
 */
package ad.banner.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ads.video.overlay.AdLayoutHelper;
import ads.video.overlay.VideoAdView;
import ads.video.overlay.VideoAdViewConfig;

public class NativeRegisterCallback implements VideoAdView.ViewLayoutCallback {
    public final NativeAdLoadListener listener;
    public final VideoAdViewConfig bean;

    public NativeRegisterCallback(NativeAdLoadListener listener, VideoAdViewConfig bean) {
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void layout(AdLayoutHelper helper, List<View> clickViews,
                       FrameLayout.LayoutParams srcParams) {
        listener.manager.registerView((ViewGroup) helper.getActionView(), clickViews, listener.slot, srcParams, this.bean);
    }
}
