/*
 * Turns one native express ad into a laid-out view and hands it to a render callback. The ad is
 * checked first. An ad that fails the check is answered with null, and any other ad with a new
 * NativeExpressTemplateView built from the ad, the request parameters, the dynamic info and the
 * listeners.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.nativeexpress.BaseNativeExpressView;
import com.vivo.mobilead.unified.base.view.nativeexpress.NativeExpressTemplateView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.appstore.DetachedListener;

/** Lays out a vivo native express ad for its render style (1 to 7); an ad of another style cannot be rendered. */
public class NativeAdTemplateFactory {
    /**
     * Answers through renderCallcack before it returns, on both paths, rather than returning the
     * view, so the caller must handle a null render.
     */
    public static void getNativeAdTemplate(Context context, ADItemData adItemData, AdParams adParams,
                                           View.OnClickListener closeListener, OnADWidgetItemClickListener clickListener,
                                           ExposureListener exposureListener, BaseNativeExpressView.RenderCallcack renderCallcack,
                                           InteractionListener interactionListener, DynamicInfo dynamicInfo,
                                           DetachedListener detachedListener) {
        // When the ad fails AdDataUtil's check, no view is built and the callback gets null.
        if (AdDataUtil.nativeExpressInvalide(adItemData)) {
            renderCallcack.onRender(null);
            return;
        }
        // The close, click, exposure and detach listeners go straight into the template view,
        // which reports the ad's events through them.
        renderCallcack.onRender(new NativeExpressTemplateView(context, adItemData, adParams, dynamicInfo, closeListener,
                clickListener, exposureListener, detachedListener));
    }
}
