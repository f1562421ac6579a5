package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.tmall.wireless.vaf.framework.VafContext;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.StyleData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.ImageRequest;

import java.util.concurrent.Callable;

/**
 * Builds an ad's server-made style: fetches the style's VirtualView template for the screen's orientation (kept in
 * the material cache), loads it and builds its view. Null when the ad has no style or it cannot be built.
 */
public class StyleRequestTask implements Callable<DynamicInfo> {
    private ADItemData adItemData;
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
        StyleData style = adItemData == null ? null : adItemData.getStyleData();
        Context context = VivoAdHelper.from().getContext();
        if (style == null || context == null) {
            return null;
        }
        style.setStyleDirection(orientation == Configuration.ORIENTATION_LANDSCAPE ? StyleData.LANDSCAPE : StyleData.PORTRAIT);
        String url = style.getUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!MaterialHelper.from().isMaterialDownload(url)) {
            new AdHttpExecutor(new ImageRequest(url, null)).doRequest();
        }
        byte[] template = MaterialHelper.from().getBytes(url);
        VafContext vafContext = new VafContext(context);
        View view = template != null && vafContext.getViewManager().loadBinBufferSync(template) > 0
                ? vafContext.getContainerService().getContainer(style.getViewType(), true) : null;
        style.setLoadSuccess(view != null);
        return view == null ? null : new DynamicInfo(vafContext, view);
    }
}
