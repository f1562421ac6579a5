/*
 * Shows a rewarded ad as an H5 form page by stacking three full-size children in this
 * RelativeLayout: an error view, a web view and a common overlay that holds the close button,
 * reward countdown, feedback and ad tag. setData stores the ad, reads close and reward thresholds
 * from its config and loads the page. From then on the web view drives the view through callbacks:
 * each progress tick advances a counter that unlocks the close button and then the reward, clicks
 * are reported, and errors swap in the error view. A pre-draw listener, added on attach, reports
 * the first exposure. Shared flags decide whether closing exits at once, whether resume runs and
 * whether the countdown is refreshed; setData relies on the overlay created in initView.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.InteractiveClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.H5ErrorView;
import com.vivo.mobilead.unified.base.view.interactive.InteractiveCallback;
import com.vivo.mobilead.unified.base.view.reward.web.FormWebView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.thread.ThreadUtils;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class FormH5AdView extends IRewardAdView {

    private ADItemData adItemData;
    private String sourceAppend;
    private int renderType;
    /**
     * Set on the first pre-draw while the view is shown, so the show callback and its reports fire
     * once per view.
     */
    private boolean isExposure = false;

    /**
     * isError is set when the page fails and cleared on retry; isConfigVerify is set once the
     * reward is granted. Either one lets the close button exit without the interrupt dialog.
     */
    private boolean isError = false;
    private boolean isConfigVerify = false;
    private boolean isDialog = false;
    private boolean isClicked = false;
    private boolean isFinished = false;

    private H5ErrorView h5ErrorView;
    private FormWebView formWebView;
    private RewardCommonView rewardCommonView;

    /**
     * Default thresholds, which setData replaces from the ad config; both are compared with
     * formProgressTime, which counts onProgress callbacks.
     */
    private int formCloseLoad = 10;
    private int formVideoGetRewardSec = 15;
    private int formProgressTime = 0;

    private UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    private MediaListener mediaListener;


    private InteractiveClickListener formClickListener = new InteractiveClickListener() {
        @Override
        public void muteClick() {

        }

        @Override
        public void feedbackClick() {

        }

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void bannerFiveClick(Analysis analysis) {

        }

        // Exits at once if the page failed or the reward was already granted; otherwise it asks
        // through the interrupt dialog, whose show and hide callbacks below pause and resume the
        // page.
        @Override
        public void playCloseClick() {
            if (isError) {
                close();
                return;
            }
            if (isConfigVerify) {
                close();
                return;
            }
            rewardCommonView.showInterruptDialog();
        }

        @Override
        public void dialogShow() {
            // While set, resume() does nothing, so nothing restarts the page behind the open
            // dialog.
            isDialog = true;
            pause();
        }

        @Override
        public void dialogHide() {
            isDialog = false;
            resume();

        }

        @Override
        public void interuptCloseClick() {
            close();
        }

        @Override
        public void interuptResumeClick() {
            resume();
        }

    };

    /**
     * The activity is finished first, then the listener gets onAdClose, then the close is
     * reported.
     */
    private void close() {
        finish();
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClose();
        }
        ReportUtil.reportAdClosed(adItemData, sourceAppend, adItemData.getAdReportType(), 7, 0, 16);
    }

    /**
     * Does nothing when the view's context is not an Activity.
     */
    private void finish() {
        Context ct = getContext();
        if (ct instanceof Activity) {
            Activity activity = (Activity) ct;
            activity.finish();
        }
    }

    /**
     * Fires before every draw but acts only once, on the first draw where isShown() is true. It
     * returns true so drawing goes on; the icon status reported is 1 when there is no overlay.
     */
    private ViewTreeObserver.OnPreDrawListener OnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!isExposure) {
                if (isShown()) {
                    isExposure = true;
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdShow();
                    }
                    if (adItemData != null) {
                        int iconStatusReport = 1;
                        if (rewardCommonView != null) {
                            iconStatusReport = rewardCommonView.getIconStatus();
                        }
                        ReportUtil.reportAdShow(adItemData, iconStatusReport, sourceAppend, adItemData.getAdReportType(), ParserField.MediaSource.VIVO + "",
                                1, -999);
                        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, sourceAppend);
                    }
                }
            }
            return true;
        }
    };


    /**
     * The web view is hidden on error, so it is made visible again before the ad data is handed
     * over; both setData and the retry button load through here.
     */
    private void loadWb() {
        if (formWebView != null) {
            if (formWebView.getVisibility() == GONE) {
                formWebView.setVisibility(VISIBLE);
            }
            formWebView.setData(adItemData, sourceAppend);
        }
    }

    public FormH5AdView(Context context) {
        this(context, null);
    }

    public FormH5AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormH5AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // Children are added as error view, web view, then overlay, so the overlay draws on top
        // and the error view shows only once the web view above it is hidden.
        h5ErrorView = new H5ErrorView(context);
        formWebView = new FormWebView(context);
        rewardCommonView = new RewardCommonView(context);
        // Retry hides the error view, clears isError so closing again needs the dialog, reloads
        // the page and resumes it.
        h5ErrorView.setReryClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (h5ErrorView != null) {
                    h5ErrorView.setVisibility(GONE);
                }
                isError = false;
                loadWb();
                resume();
            }
        });
        h5ErrorView.setBackgroundColor(Color.BLACK);
        h5ErrorView.setVisibility(GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(h5ErrorView, layoutParams);

        RelativeLayout.LayoutParams wbParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(formWebView, wbParams);
        formWebView.setWebCallback(new InteractiveCallback() {
            @Override
            public void onClick(int tagId, boolean isTrigger, Constants.TriggerAction action) {
                // The click is reported with -999 in every coordinate slot, scene 7 and area 3;
                // the listener's onAdClick is then posted to the UI thread.
                reportClickEvent(tagId, -999, -999, -999, -999, 7, 3, isTrigger, action);
                ThreadUtils.uiExecute(new Runnable() {
                    @Override
                    public void run() {
                        if (rewardVideoAdListener != null) {
                            rewardVideoAdListener.onAdClick();
                        }
                    }
                });
            }

            @Override
            public void onError() {
                // Only the first error while the error view is hidden swaps views, pauses the
                // page, shows close and sends error 402139 to the media listener; later errors
                // just set isError again.
                ThreadUtils.uiExecute(new Runnable() {
                    @Override
                    public void run() {
                        isError = true;
                        if (h5ErrorView == null) {
                            return;
                        }
                        if (h5ErrorView.getVisibility() == GONE) {
                            h5ErrorView.setVisibility(VISIBLE);
                            if (formWebView != null) {
                                formWebView.setVisibility(GONE);
                                formWebView.pause();
                            }
                            if (rewardCommonView != null) {
                                rewardCommonView.showClose();
                            }
                            if (mediaListener != null) {
                                mediaListener.onVideoError(new VivoAdError(402139, StringDecoder.decode(new byte[]{}, 6)));
                            }
                        }

                    }
                });
            }

            @Override
            public void onFinish(String videoUrl) {
                // The isFinished guard makes this run once. The countdown is set to its full
                // length only if no progress tick has arrived yet and the view is shown and not in
                // error.
                if (isFinished) {
                    return;
                }
                isFinished = true;
                ThreadUtils.uiExecute(new Runnable() {
                    @Override
                    public void run() {
                        if (!isShown() || isError) {
                            return;
                        }
                        if (formProgressTime > 0) {
                            return;
                        }
                        rewardCommonView.updateReward(formVideoGetRewardSec, 0);
                    }
                });
            }

            @Override
            public void onProgress() {
                // Example with 10 and 15: ticks 1 to 9 refresh the countdown; tick 10 also shows
                // the plain close button; tick 15 sets isConfigVerify, calls onRewardVerify, shows
                // close and stops the page. Later ticks fall into the else branch and refresh with
                // counts past 15.
                ThreadUtils.uiExecute(new Runnable() {
                    @Override
                    public void run() {
                        formProgressTime++;

                        if (formProgressTime >= formVideoGetRewardSec && !isConfigVerify) {
                            isConfigVerify = true;
                            if (rewardVideoAdListener != null) {
                                rewardVideoAdListener.onRewardVerify();
                            }
                            rewardCommonView.showClose();
                            formWebView.stop();
                        } else {
                            rewardCommonView.updateReward(formVideoGetRewardSec, formProgressTime);
                        }
                        if (formProgressTime >= formCloseLoad) {
                            rewardCommonView.showJustClose();
                        }
                    }
                });
            }
        });

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The close button goes into the overlay before the overlay is added to this view.
        rewardCommonView.addClose(context);
        addView(rewardCommonView, adParams);
    }

    /**
     * adItemData is dereferenced without a check, so setData must have stored a non-null ad before
     * any click arrives.
     */
    private void reportClickEvent(int clickResponse, int rawX, int rawY, int x, int y, int scene, int btnClickArea, boolean isTrigger, Constants.TriggerAction triggerAction) {
        isClicked = true;
        Analysis analysis = new Analysis().
                setRawX(rawX).
                setRawY(rawY).
                setX(x).
                setY(y).
                setScene(scene).
                setClickResponse(clickResponse).
                setBtnClickArea(btnClickArea).
                setTriggerAction(triggerAction).
                setSourceAppend(sourceAppend).
                setAdType(adItemData.getAdReportType()).
                setInterfaceVersion(1).
                setNative(formWebView);
        ReportUtil.reportVideoAdClick(adItemData, rewardCommonView.getIconStatus(), analysis, ParserField.MediaSource.VIVO + "");
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, rawX, rawY, x, y, -999, -999, -999, -999, sourceAppend, triggerAction);
    }

    @Override
    public void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String source, int renderType, int orientation) {
        this.adItemData = adItemData;
        this.sourceAppend = source;
        this.renderType = renderType;
        if (this.adItemData != null) {
            // The material type 70001 is written onto the ad item before the overlay or the web
            // view receive it.
            this.adItemData.setMaterialType(70001);

            // Without a config the defaults of 10 and 15 stay in force.
            if (this.adItemData.getAdConfig() != null) {
                AdConfig adConfig = this.adItemData.getAdConfig();
                this.formCloseLoad = adConfig.getShowCloseBtnCountDownSec();
                this.formVideoGetRewardSec = adConfig.getIncentiveVideoGetRewardSec();
            }
            rewardCommonView.setData(this.adItemData, formClickListener);
            rewardCommonView.addFeedbackAndAdTag(source);
            rewardCommonView.showToast();
            loadWb();
            // A close threshold of 0 shows the close button at once, since no tick would come
            // before it.
            if (formCloseLoad == 0) {
                rewardCommonView.showClose();
            }
        }
    }

    /**
     * Acts only on a visible web view; a hidden one was already paused when the error view
     * replaced it.
     */
    @Override
    public void pause() {
        if (formWebView != null && formWebView.getVisibility() == VISIBLE) {
            formWebView.pause();
        }
    }

    @Override
    public void resume() {
        // dialogHide clears isDialog before calling here, so closing the dialog does resume the
        // page.
        if (!this.isDialog) {
            if (formWebView != null && formWebView.getVisibility() == VISIBLE) {
                formWebView.resume();
            }
        }
    }

    /**
     * Also drops the pre-draw listener, in case destroy runs while the view is still attached.
     */
    @Override
    public void destroy() {
        if (formWebView != null) {
            formWebView.destroy();
        }
        getViewTreeObserver().removeOnPreDrawListener(OnPreDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(OnPreDrawListener);
    }

    /**
     * Attach adds the exposure listener and detach removes it, so each attach has at most one
     * registration.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(OnPreDrawListener);
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener videoAdListener) {
        rewardVideoAdListener = videoAdListener;
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Back does not close the ad. It shows one of two toast messages, picked by whether the close
     * button is already visible.
     */
    @Override
    public void onBackPressed() {
        if (getContext() == null || rewardCommonView == null) {
            return;
        }

        String message;
        if (rewardCommonView.isCloseShown()) {
            message = EncryptedStrings.decryptString(new byte[]{}, 81);
        } else {
            message = EncryptedStrings.decryptString(new byte[]{}, 79);
        }
        rewardCommonView.showToast(message);
    }

}
