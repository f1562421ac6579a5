/*
 * Splash ad of ad type 2. It requests the vivo ad, builds a SplashAdView once the material has
 * arrived and acts as that view's click listener. Clicks, skip, countdown end, show and failures
 * are all reported and forwarded to the media's splash listener, which may be null, in which case
 * only the reports are sent. Subclasses set the listener and showTime, and override notifySuccess
 * to tell a union filter that the view is ready.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.SplashClickListener;
import com.vivo.mobilead.unified.base.view.SplashAdView;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;

/**
 * A splash ad (ad type 2): the vivo request, the ad's view (SplashAdView) built once its material is in, and the
 * view's clicks, skip and countdown handed to the media's listener.
 */
public abstract class BaseSplashAdWrap extends BaseAdWrap implements SplashClickListener {
    protected Activity activity;
    protected UnifiedVivoSplashAdListener splashAdListener;
    protected SplashAdView splashAdView;
    /** The position this wrap requests (a union wrap's source position). */
    protected String vivoPosID;
    protected long showTime;

    public BaseSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        // Starts as the media's position ID.
        vivoPosID = adParams.getPositionId();
    }

    @Override
    public void loadAd() {
        // The default load request passes fixed arguments to the base wrap's loader.
        loadAd(1, 1, -1, true, null);
    }

    @Override
    public int getAdType() {
        return 2;
    }

    /** The report's ad type; hidden like the other formats' (empty). */
    @Override
    public String getReportAdType() {
        return "";
    }

    @Override
    public int getOrientation() {
        return adParams.getSplashOrientation();
    }

    @Override
    public long getFetchAdTimeout() {
        // Uses the media's fetch timeout when it is positive and the base default otherwise; for
        // example, 3000 stays 3000, while 0 or -1 falls back to the default.
        return adParams.getFetchTimeout() > 0 ? adParams.getFetchTimeout() : super.getFetchAdTimeout();
    }

    @Override
    public void onMaterialSuccess(ADItemData adItemData) {
        // The base class handles the material first. The view's click listener is then set before
        // render, so callbacks from rendering reach this wrap, and notifySuccess runs last, once
        // the view exists.
        super.onMaterialSuccess(adItemData);
        splashAdView = new SplashAdView(activity, adParams);
        splashAdView.setSplashClickListener(this);
        splashAdView.render(adItemData, adParams.getSourceAppend());
        notifySuccess();
    }

    @Override
    public void onMaterialFailed(AdError adError) {
        onFailed(adError);
    }

    @Override
    public void onFailed(AdError adError) {
        if (splashAdListener != null) {
            splashAdListener.onAdFailed(new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    /** The ad's view is ready; a source wrap of a union request tells its filter. */
    public void notifySuccess() {
    }

    @Override
    public void onAdShow() {
        // The show report carries the time elapsed since showTime.
        ReportUtil.reportAdShow(adItemData, adParams, 1, 0, "", System.currentTimeMillis() - showTime, "", 0);
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, adParams.getSourceAppend());
        if (splashAdListener != null) {
            splashAdListener.onAdShow();
        }
    }

    /**
     * Every click path ends here: the analysis gets the source append, report type and render
     * type, JumpUtil acts on the click, the result goes into the analysis, and only then are the
     * reports sent and the media told.
     */
    private void click(ADItemData ad, Analysis analysis) {
        analysis.setSourceAppend(adParams.getSourceAppend()).setAdType(getReportAdType()).setRenderType(renderType);
        analysis.setClickResponse(JumpUtil.dealClick(activity, ad, analysis));
        ReportUtil.reportAdClick(ad, analysis);
        ThirdReportUtil.reportAdThirdPartyEvent(ad, Constants.AdEventType.CLICK, adParams.getSourceAppend());
        if (splashAdListener != null) {
            splashAdListener.onAdClick();
        }
    }

    @Override
    public void btnClick(ADItemData ad, Analysis analysis) {
        click(ad, analysis);
    }

    @Override
    public void fiveClick(ADItemData ad, Analysis analysis, boolean isFiveElement) {
        click(ad, analysis);
    }

    @Override
    public void onWipeClick(ADItemData ad, Analysis analysis) {
        click(ad, analysis.setTriggerAction(Constants.TriggerAction.WIPE));
    }

    @Override
    public void onSlide(View view, Analysis analysis) {
        // Slide and shake give no ad of their own, so they use the wrap's current adItemData and
        // mark the trigger on the analysis.
        click(adItemData, analysis.setTriggerAction(Constants.TriggerAction.SLIDE));
    }

    @Override
    public void onShake(Analysis analysis) {
        click(adItemData, analysis.setTriggerAction(Constants.TriggerAction.SHAKE));
    }

    @Override
    public void skipAd() {
        if (splashAdListener != null) {
            splashAdListener.onAdSkip();
        }
    }

    @Override
    public void timeOver() {
        if (splashAdListener != null) {
            splashAdListener.onAdTimeOver();
        }
    }

    @Override
    public void onAdFailed(com.vivo.mobilead.model.VivoAdError error) {
        if (splashAdListener != null) {
            splashAdListener.onAdFailed(new VivoAdError(error.getCode(), error.getMsg()));
        }
    }

    @Override
    public void destroy() {
        // Does nothing if the material never arrived, because no view was built.
        if (splashAdView != null) {
            splashAdView.destory();
        }
    }
}
