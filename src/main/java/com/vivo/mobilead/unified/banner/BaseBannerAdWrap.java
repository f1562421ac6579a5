/*
 * Turns one vivo banner ad's material into a view and reports that view's life to the media. Once
 * the base class's load brings material, onMaterialSuccess builds a style-33 view, sets this wrap
 * as its click listener, renders it and calls the notifySuccess hook. A material failure goes
 * through onFailed to the listener's onAdFailed. The view's first attach to a window reports the
 * show. Body and button clicks share one path, and a close reports, tells the listener and removes
 * the view from its parent.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.BannerClickListener;
import com.vivo.mobilead.unified.base.view.banner.BannerAdView33;
import com.vivo.mobilead.unified.base.view.banner.BaseBannerAdView;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;

/**
 * A banner ad (ad type 3): the vivo request, the ad's view (style 33, BannerAdView33) built once its material is
 * in, its show, clicks and close handed to the media's listener.
 */
public abstract class BaseBannerAdWrap extends BaseAdWrap implements BannerClickListener {
    protected Activity activity;
    protected UnifiedVivoBannerAdListener bannerAdListener;
    protected BaseBannerAdView bannerAdView;

    public BaseBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
    }

    public void setBannerAdListener(UnifiedVivoBannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    @Override
    public void loadAd() {
        // The no-argument load passes fixed values to the base class's five-argument load, which
        // decides what they select.
        loadAd(1, 1, -1, true, null);
    }

    @Override
    public int getAdType() {
        return 3;
    }

    /** The report's ad type; hidden like the other formats' (empty). */
    @Override
    public String getReportAdType() {
        return "";
    }

    @Override
    public void onMaterialSuccess(ADItemData adItemData) {
        super.onMaterialSuccess(adItemData);
        // Each material success makes a new view, and the field keeps only the latest one, which
        // destroy later removes.
        bannerAdView = new BannerAdView33(activity);
        bannerAdView.setSourceAppend(adParams.getSourceAppend());
        bannerAdView.setBannerClickListener(this);
        // The listener removes itself on its first attach, so the show is reported once per view
        // even if the media detaches the view and adds it again.
        bannerAdView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // Rendering comes before notifySuccess, so a subclass's hook sees a filled view;
        // renderType is the base class's field and is also put into click analyses.
        bannerAdView.render(adItemData, renderType);
        notifySuccess();
    }

    @Override
    public void onMaterialFailed(AdError adError) {
        onFailed(adError);
    }

    @Override
    public void onFailed(AdError adError) {
        notifyFailed(adError);
    }

    /** The ad's view is ready; a source wrap of a union request tells its filter. */
    public void notifySuccess() {
    }

    /**
     * Copies the AdError's code and message into the media's VivoAdError; with no listener set,
     * the failure goes nowhere.
     */
    public void notifyFailed(AdError adError) {
        if (bannerAdListener != null) {
            bannerAdListener.onAdFailed(new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    /**
     * Reports the show to vivo and to the ad's third-party trackers, both with the media's source
     * append, before the listener hears of it.
     */
    private void onAdShow() {
        ReportUtil.reportAdShow(adItemData, adParams, 1, 0, "", 0, "", 0);
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, adParams.getSourceAppend());
        if (bannerAdListener != null) {
            bannerAdListener.onAdShow();
        }
    }

    @Override
    public void onBgClick(ADItemData ad, Analysis analysis) {
        // The body and the button take one path, so a body click is reported and jumps exactly
        // like a button click.
        onBtnClick(ad, analysis);
    }

    @Override
    public void onBtnClick(ADItemData ad, Analysis analysis) {
        // The analysis is filled in before dealClick, so the jump and the click report both carry
        // the source append, the empty report ad type and the render type.
        analysis.setSourceAppend(adParams.getSourceAppend()).setAdType(getReportAdType()).setRenderType(renderType);
        // The jump's result is stored on the analysis before reportAdClick, so the report includes
        // how the click was handled.
        analysis.setClickResponse(JumpUtil.dealClick(activity, ad, analysis));
        ReportUtil.reportAdClick(ad, analysis);
        ThirdReportUtil.reportAdThirdPartyEvent(ad, Constants.AdEventType.CLICK, adParams.getSourceAppend());
        if (bannerAdListener != null) {
            bannerAdListener.onAdClick();
        }
    }

    @Override
    public void onCloseClick() {
        ReportUtil.reportAdClosed(adItemData, -1, -1, 0, getReportAdType(), adParams.getSourceAppend());
        if (bannerAdListener != null) {
            bannerAdListener.onAdClose();
        }
        // destroy runs last, after the report and the listener, so the listener can still find the
        // view in its parent.
        destroy();
    }

    @Override
    public void destroy() {
        // Removes the view only when its parent is a ViewGroup; with no view yet or no parent it
        // does nothing, so repeated calls have no further effect.
        if (bannerAdView != null && bannerAdView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
        }
    }
}
