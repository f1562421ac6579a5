/*
 * Runs as a Callable that turns an ad's style into a built view. It sets the style's direction
 * from the orientation and downloads the template when the material cache lacks it. It then reads
 * the bytes from the cache and loads them into a fresh VafContext, whose view factory first
 * receives the SDK's custom node builders. The result pairs that context with the root view; a
 * missing input, an empty URL or a failed load returns null.
 */
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.libra.Utils;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.ViewFactory;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.StyleData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.unified.base.dynamic.view.MediaArea;
import com.vivo.mobilead.unified.base.dynamic.view.NAnim;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NProgress;
import com.vivo.mobilead.unified.base.dynamic.view.NRating;
import com.vivo.mobilead.unified.base.dynamic.view.NStateImage;
import com.vivo.mobilead.unified.base.dynamic.view.NWeb;

import java.util.concurrent.Callable;

/**
 * Builds an ad's server-made style: fetches the style's VirtualView template for the screen's orientation (kept in
 * the material cache), loads it and builds its view, with the SDK's own nodes registered. Null when the ad has no style or it cannot be built.
 */
public class StyleRequestTask implements Callable<DynamicInfo> {
    private ADItemData adItemData;
    /**
     * Defaults to portrait; set it to the screen's orientation before call.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public static StyleRequestTask build() {
        return new StyleRequestTask();
    }

    public StyleRequestTask setAdItemData(ADItemData adItemData) {
        this.adItemData = adItemData;
        return this;
    }

    public StyleRequestTask setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    @Override
    public DynamicInfo call() throws Exception {
        // A null ad, or an ad with no style, returns null without touching any style.
        StyleData style = adItemData == null ? null : adItemData.getStyleData();
        Context context = VivoAdHelper.from().getContext();
        if (style == null || context == null) {
            return null;
        }
        // Only ORIENTATION_LANDSCAPE picks landscape; portrait, square or undefined values all
        // pick portrait. The direction is set before the URL is read.
        style.setStyleDirection(orientation == Configuration.ORIENTATION_LANDSCAPE ? StyleData.LANDSCAPE : StyleData.PORTRAIT);
        String url = style.getUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Downloads only when the cache lacks the URL; the template != null check below covers a
        // cache that still holds no bytes.
        if (!MaterialHelper.from().isMaterialDownload(url)) {
            new AdHttpExecutor(new ImageRequest(url, null)).doRequest();
        }
        byte[] template = MaterialHelper.from().getBytes(url);
        VafContext vafContext = new VafContext(context);
        // Builders are registered before the template loads, so its custom nodes, such as
        // MediaArea's id, resolve when the container is built.
        registerBuilders(context, vafContext.getViewManager().getViewFactory());
        // A view is built only when bytes exist and loadBinBufferSync returns a positive count;
        // getContainer then builds the style's view type.
        View view = template != null && vafContext.getViewManager().loadBinBufferSync(template) > 0
                ? vafContext.getContainerService().getContainer(style.getViewType(), true) : null;
        // Every path that reaches here records its outcome on the style, failure included.
        style.setLoadSuccess(view != null);
        return view == null ? null : new DynamicInfo(vafContext, view);
    }

    /** The SDK's own template nodes, and the fork's text node in place of the library's. */
    private static void registerBuilders(Context context, ViewFactory factory) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Gives the template library this screen's density and width before any node is built.
        Utils.init(metrics.density, metrics.widthPixels);
        factory.registerBuilder(MediaArea.Builder.VIEW_ID, new MediaArea.Builder());
        factory.registerBuilder(NStateImage.Builder.VIEW_ID, new NStateImage.Builder());
        factory.registerBuilder(NRating.Builder.VIEW_ID, new NRating.Builder());
        factory.registerBuilder(NProgress.Builder.VIEW_ID, new NProgress.Builder());
        factory.registerBuilder(NWeb.Builder.VIEW_ID, new NWeb.Builder());
        factory.registerBuilder(NAnim.Builder.VIEW_ID, new NAnim.Builder());
        factory.registerBuilder(NInstall.Builder.VIEW_ID, new NInstall.Builder());
        // overrideBuilder replaces the builder already held for the text node's id, while the
        // lines above add builders under ids of their own.
        factory.overrideBuilder(NativeText.Builder.VIEW_ID, new NativeText.Builder());
    }
}
