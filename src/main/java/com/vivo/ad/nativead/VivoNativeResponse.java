/*
 * Wraps one ADItemData for the media. The getters derive its title, text, icon, images, ad mark,
 * install status and material mode, mostly through AdDataUtil. registerView sends the container's
 * exposure to onShow and the click view's clicks to onClicked. It also starts the video when both
 * a video view and video data are present. Each path reports through ReportUtil and only then
 * notifies the owning BaseNativeAd's listener.
 */
package com.vivo.ad.nativead;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;

import java.util.List;

/** A vivo native ad handed to the media: its parts, and the clicks and exposure of the view it is registered on. */
public class VivoNativeResponse implements NativeResponse {
    private final ADItemData adItemData;
    private final BaseNativeAd nativeAd;
    private final Context context;
    /**
     * Set on the first exposure and never cleared, so later exposure callbacks neither report
     * again nor call onAdShow again.
     */
    private boolean shown;

    public VivoNativeResponse(ADItemData adItemData, BaseNativeAd nativeAd, Context context) {
        this.adItemData = adItemData;
        this.nativeAd = nativeAd;
        this.context = context;
    }

    @Override
    public String getTitle() {
        return AdDataUtil.getNativeTitle(adItemData);
    }

    @Override
    public String getDesc() {
        return AdDataUtil.getNativeSubTitle(adItemData);
    }

    @Override
    public String getIconUrl() {
        return AdDataUtil.getIconUrl(adItemData);
    }

    @Override
    public List<String> getImgUrl() {
        // Null when the ad has no material; otherwise the material's list of file URLs.
        return adItemData.getAdMaterial() == null ? null : adItemData.getAdMaterial().getFileUrls();
    }

    @Override
    public String getAdMarkUrl() {
        return adItemData.getAdLogo();
    }

    @Override
    public int getAPPStatus() {
        // Non-app ads return 2 before any package lookup. App ads return 1 if the package from
        // AdDataUtil.getAppPackage is installed, else 0. The status is checked on every call, so
        // it reflects installs made after loading.
        if (!adItemData.isAppAd()) {
            return 2;
        }
        return CommonHelper.isAppInstalled(context, AdDataUtil.getAppPackage(adItemData)) ? 1 : 0;
    }

    @Override
    public int getMaterialMode() {
        return AdDataUtil.getNativeMaterialMode(adItemData);
    }

    @Override
    public void registerView(VivoNativeAdContainer container, View clickView) {
        // Passes a null video view, so no video is started.
        registerView(container, clickView, null);
    }

    @Override
    public void registerView(final VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        container.setExposureListener(new ExposureListener() {
            @Override
            public void onExposure() {
                onShow(container);
            }
        });
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click analysis comes from the container at click time, not from the clicked
                // view.
                onClicked(container.getClickAnalysis());
            }
        });
        // Both the video view and the ad's video must be present; otherwise the video view is left
        // untouched.
        if (videoView != null && adItemData.getVideo() != null) {
            videoView.setVideo(adItemData.getVideo().getVideoUrl());
            videoView.start();
        }
    }

    private void onShow(View container) {
        if (shown) {
            return;
        }
        shown = true;
        // Example: a container at screen position (100, 300) that is 200 by 50 px gives left 100,
        // top 300, right 300, bottom 350.
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + container.getWidth(), location[1] + container.getHeight());
        ReportUtil.reportAdShow(adItemData, rect.left, rect.top, rect.right, rect.bottom, nativeAd.getReportAdType(), null, 0);
        // The four -999 values fill the slots that onClicked fills with raw and view click
        // coordinates; the view bounds come after them.
        ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, -999, -999, -999, -999,
                rect.left, rect.top, rect.right, rect.bottom, null, null);
        nativeAd.mAdListener.onAdShow(this);
    }

    private void onClicked(Analysis analysis) {
        // Sets the report type, interface version 0 and render type before handling the click, so
        // that dealClick and both reports see them.
        analysis.setAdType(nativeAd.getReportAdType()).setInterfaceVersion(0).setRenderType(nativeAd.getRenderType());
        // The jump runs first, and its result is stored in the analysis, which the click report
        // then carries.
        analysis.setClickResponse(JumpUtil.dealClick(context, adItemData, analysis));
        ReportUtil.reportAdClick(adItemData, analysis);
        ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY,
                analysis.x, analysis.y, -999, -999, -999, -999, null, analysis.triggerAction);
        nativeAd.mAdListener.onClick(this);
    }
}
