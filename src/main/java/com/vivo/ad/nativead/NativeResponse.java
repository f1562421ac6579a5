package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/** One loaded native ad: its parts for the media's own layout, and the view the media registers for it. */
public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImgUrl();

    /** The ad mark's image. */
    String getAdMarkUrl();

    /** 0: the ad's app is not installed, 1: installed, 2: not an app ad. */
    int getAPPStatus();

    /** 1 image set, 2 large image, 3 small image, 4 video (AdDataUtil.getNativeMaterialMode). */
    int getMaterialMode();

    /** Makes the view's clicks and the container's exposure count for this ad. */
    void registerView(VivoNativeAdContainer container, View clickView);

    /** As registerView, and plays the ad's video in the video view. */
    void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView);
}
