package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/** View helpers of the ad screens. */
public class ViewUtils {
    /** Fetches an ad's other pictures into the cache in the background: its video's cover and its app's icon. */
    public static void fetchMaterial(com.vivo.ad.model.ADItemData adItemData) {
        com.vivo.ad.model.Video video = adItemData.getVideo();
        for (String url : new String[]{video == null ? null : video.getPreviewImgUrl(), AdItemDataUtil.getIconUrl(adItemData)}) {
            if (!android.text.TextUtils.isEmpty(url)) {
                com.vivo.mobilead.util.download.image.VivoImageloader.get().loadImage(url,
                        new com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener());
            }
        }
    }

    /** A light interactive component: the H5 overlay of a video ad, loading its address, its clicks to the listener. */
    public static com.vivo.ic.webview.CommonWebView getLightInteractiveComponents(Context context,
            com.vivo.ad.model.ADItemData adItemData, String url, int position,
            com.vivo.mobilead.unified.base.callback.LightComponentsListener listener) {
        com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView view =
                new com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView(context);
        view.setData(adItemData, "");
        view.setLightComponentsListener(listener);
        view.loadUrl(url);
        return view;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** The background of a dialog's window: clear, so that the dialog's own rounded content shows. */
    public static Drawable dynamicDrawable(Context context) {
        return new ColorDrawable(Color.TRANSPARENT);
    }
}
