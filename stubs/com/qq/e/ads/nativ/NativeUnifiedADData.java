package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): a native ad of that SDK. */
public interface NativeUnifiedADData {
    int getAdPatternType();

    int getPictureWidth();

    int getPictureHeight();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    boolean isAppAd();

    /** 1: the ad's app is installed. */
    int getAppStatus();

    void setNativeAdEventListener(NativeADEventListener listener);

    void bindAdToView(Context context, ViewGroup container, List<View> clickViews);
}
