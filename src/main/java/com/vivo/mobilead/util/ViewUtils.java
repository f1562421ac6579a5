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
            com.vivo.ad.model.ADItemData adItemData, String url, String sourceAppend,
            com.vivo.mobilead.unified.base.callback.LightComponentsListener listener) {
        com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView view =
                new com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView(context);
        view.setData(adItemData, sourceAppend);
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

    /** Whether at least percent % of the view shows on the screen. */
    public static boolean checkExposureArea(View view, int percent) {
        android.graphics.Rect rect = new android.graphics.Rect();
        long total = (long) view.getWidth() * view.getHeight();
        return view.getGlobalVisibleRect(rect) && total > 0 && (long) rect.width() * rect.height() * 100 >= total * percent;
    }

    /** Fetches the ad's mark (its logo) into the material cache; the listener (if any) hears how it went. */
    public static void fetchADMarkLogo(com.vivo.ad.model.ADItemData adItemData,
                                       com.vivo.mobilead.net.RequestTaskUtil.ADMarkLogoLoadListener listener) {
        String url = adItemData.getAdLogo();
        if (android.text.TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFail(new com.vivo.ad.model.AdError(com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode.NO_LOGO,
                        "", adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority()));
            }
            return;
        }
        fetchImage(adItemData, url, PositionHelper.getTimeout(adItemData.getAdType()), listener);
    }

    /** Fetches one of the ad's pictures into the material cache within the time given, in ms. */
    public static void fetchImage(com.vivo.ad.model.ADItemData adItemData, String url, long timeout,
                                  final com.vivo.mobilead.net.RequestTaskUtil.ADMarkLogoLoadListener listener) {
        WorkerThread.runOnExecutor(com.vivo.mobilead.unified.base.MaterialRequestTask.build().setAdItemData(adItemData)
                .setMaterialUrls(java.util.Collections.singletonList(url)).setRequestMdTimeout(timeout)
                .setRequestCallback(new com.vivo.mobilead.unified.base.callback.MaterialRequestCallback() {
                    @Override
                    public void onMaterialSuccess(com.vivo.ad.model.ADItemData ad) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onMaterialFailed(com.vivo.ad.model.AdError adError) {
                        if (listener != null) {
                            listener.onFail(adError);
                        }
                    }
                }));
    }
}
