/*
 * Base class for native ad loaders. It passes the context and params to BaseAd, keeps the
 * listener, reports ad type 5 with a fixed report-type string, and leaves loadAd to subclasses.
 * handleVivoResponse is empty here.
 */
package com.vivo.ad.nativead;

import android.content.Context;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.nativead.NativeAdParams;

import java.util.List;

import app.display.cutout.util.strings.StringDecoder;

public abstract class BaseNativeAd extends BaseAd{

    public NativeAdListener mAdListener;


    public BaseNativeAd(Context context, NativeAdParams mAdParams, NativeAdListener adListener) {
        super(context, mAdParams);
        mAdListener = adListener;

    }

    public abstract void loadAd();

    @Override
    public String getReportAdType() {
        return StringDecoder.pageUrl(new byte[]{-123}, 177);
    }

    @Override
    public int getAdType() {
        return 5;
    }

    public void handleVivoResponse(List<ADItemData> adItemDatas) {
    }

}
