/*
 * Hosts a full-screen interactive reward ad. setData loads the ad's interactive content through
 * ZkViewSDK from a local file, adds an optional download bubble, lays the shared RewardCommonView
 * controls over both and wires their listeners. After the renderer reports a successful load, a
 * main-thread Handler runs a one-second tick that counts toward the configured reward time and the
 * close-button delay. Clicks from the rendered content, the download bubble and the retain dialog
 * each go through JumpUtil.dealClick and are reported, and the first visible pre-draw reports the
 * exposure. Dialog and lifecycle callbacks pause and restart the tick, and close notifies the
 * listener, finishes the host Activity and reports the close.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.InteractiveClickListener;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.interactive.InteractiveDownloadView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.wrapper.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.strings.runtime.codec.text.StringDecoder;

public class ZkInteractiveAdView extends IRewardAdView {

    private static final String TAG = null;

    /**
     * Overlay holding close, mute, reward countdown, toasts and the retain dialog. It is created
     * in setData, and several callbacks use it without a null check, so they rely on setData
     * having run first.
     */
    private RewardCommonView rewardCommonView;
    private ADItemData adItemData;
    private String sourceAppend;
    private BackUrlInfo backUrlInfo;
    private UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    private MediaListener mediaListener;
    /**
     * Root view returned by the renderer. It stays null when the context is not an Activity or
     * loading returns nothing, and it is the view passed to the renderer's pause, resume, mute and
     * release calls.
     */
    private View mActiveView;
    private long start;
    /**
     * Tick count at which the plain close control appears; when it is 0, setData shows the close
     * button at once.
     */
    private int interactiveCloseLoad;
    private boolean isMute;
    /**
     * Guards the exposure callback and reports so that they fire only on the first visible
     * pre-draw.
     */
    private boolean isExposure;
    private InteractiveDownloadView ivDownload;
    /**
     * Main-looper handler, so the tick runs on the UI thread. stop sets it to null for good, after
     * which pause, resume and onLoadSuccess skip it and the tick cannot restart.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by a failed render; it lets a close click close directly instead of opening the
     * interrupt dialog.
     */
    private boolean isError = false;
    /**
     * True once the reward is granted, either by the countdown or by a retain-dialog click; it
     * keeps onRewardVerify to a single call.
     */
    private boolean isConfigVerify = false;
    /**
     * Seconds counted so far. pause does not reset it, so a resumed tick continues from the same
     * count.
     */
    private int interactiveProgressTime = 0;
    /**
     * Seconds needed for the reward, read from AdConfig. It stays 0 without a config, and then the
     * first tick grants the reward.
     */
    private int incentiveVideoGetRewardSec;

    /**
     * One tick per second: count up, grant the reward once the count reaches
     * incentiveVideoGetRewardSec, otherwise update the countdown, and show the plain close once
     * the count reaches interactiveCloseLoad. For example, with a reward time of 15 and a close
     * delay of 5, tick 5 shows the plain close, and tick 15 grants the reward, shows close and
     * stops the handler.
     */
    private SafeRunnable runnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            interactiveProgressTime++;
            if (interactiveProgressTime >= incentiveVideoGetRewardSec && !isConfigVerify) {
                isConfigVerify = true;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVerify();
                }
                rewardCommonView.showClose();
                // stop nulls the handler, so the repost at the end of this run is skipped and this
                // is the last tick.
                stop();
            } else if (isConfigVerify) {
                rewardCommonView.showClose();
            } else {
                rewardCommonView.updateReward(incentiveVideoGetRewardSec, interactiveProgressTime);
            }
            // Checked apart from the reward branch. After a countdown reward the tick stops, so a
            // close delay longer than the reward time is never reached here, but showClose has
            // already run by then.
            if (interactiveProgressTime >= interactiveCloseLoad) {
                rewardCommonView.showJustClose();
            }
            if (handler != null) {
                handler.postDelayed(runnable, 1000);
            }
        }

    };
    private int renderType;
    private int interfaceVersion;
    /**
     * Renderer events. Only load success, load failure and ad clicks do anything; the other
     * callbacks are empty.
     */
    private final ZkViewSDK.ActionCallBack mActionCallBack = new ZkViewSDK.ActionCallBack() {
        @Override
        public void preLoadInfo(Map params, Map extInfos) {

        }

        @Override
        public void onLoadSuccess(Map params, String sourceId, int layoutId, Map extInfos) {
            // Resets the display to the full reward time and clears the queue before posting, so a
            // repeated success callback leaves only one tick pending.
            rewardCommonView.updateReward(incentiveVideoGetRewardSec, 0);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(runnable, 1000);
            }
            // Render report with status 1 and error code 0.
            ReportUtil.reportZkRender(adItemData, EncryptedStrings.decode(new byte[]{}, 65), adItemData.getToken(), EncryptedStrings.decode(new byte[]{}, 89), 1, 0);
        }

        @Override
        public void onLoadFailed(Map params, String sourceId, Map extInfos) {
            // After a failure only the plain close is shown and the close click closes directly.
            // Here nothing posts the tick; only onLoadSuccess or resume do.
            isError = true;
            rewardCommonView.showJustClose();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(402135, StringDecoder.decode(new byte[]{}, 196)));
            }
            // Failure render report with status 0 and the same code 402135 that is sent to the
            // media listener.
            ReportUtil.reportZkRender(adItemData, StringDecoder.decode(new byte[]{}, 61), adItemData.getToken(), EncryptedStrings.decode(new byte[]{}, 109), 0, 402135);
        }

        @Override
        public void onSceneExpose(Map params, String sceneId, String type, int realEvent, Map extInfos) {

        }

        @Override
        public void doOtherAction(Map params, String sourceId, ZkViewSDK.Event event, int viewId, Map extInfos) {

        }

        @Override
        public void doAction(Map params, String sourceId, ZkViewSDK.Event event, String actionId, int viewId, Map extInfos) {

        }

        @Override
        public void doAdClick(Map params, String sourceId, ZkViewSDK.Event event, int viewId, String actionId, int realEvent, Map extInfos) {
            // An exception anywhere in the block ends handling with no further effect, so
            // onAdClick is not called when an earlier step throws.
            try {
                // Registers appStoreNotifyCallback for this ad before the click is handled.
                PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                Analysis analysis = new Analysis()
                        .setSourceAppend(sourceAppend)
                        .setAdType(adItemData.getAdReportType())
                        .setBackUrlInfo(backUrlInfo)
                        .setInterfaceVersion(interfaceVersion)
                        .setRenderType(renderType)
                        .setBtnClick(false);

                // dealClick handles the jump and returns a response type, which is written back
                // into the same Analysis for the report.
                int dealType = JumpUtil.dealClick(getContext(), adItemData, analysis);
                // This callback receives no touch coordinates, so all four are -999. Scene 6 and
                // area 1 here differ from the 5 and 2 used by the download bubble and the scene 4
                // used by the retain dialog.
                analysis.setClickResponse(dealType)//刷新参数
                        .setScene(6)
                        .setBtnClickArea(1)
                        .setRawX(-999)
                        .setRawY(-999)
                        .setX(-999)
                        .setY(-999)
                        .setTriggerAction(Constants.TriggerAction.CLICK);

                // 视频广告点击事件上报
                reportClickEvent(analysis);

                // 视频广告二跳处理后回调
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onVideoPlayEnd(Map params, String sourceId, int viewId, int position, int duration, Map extInfos) {

        }

        @Override
        public void onVideoPause(Map params, String sourceId, int viewId, int position, int duration, Map extInfos) {

        }

        @Override
        public void onVideoProgress(Map params, String sourceId, int viewId, int position, int duration, Map extInfos) {

        }

        @Override
        public void onVideoStart(Map params, String sourceId, int viewId, int duration, Map extInfos) {

        }
    };

    /**
     * Notifies the listener, finishes the host activity and reports the close.
     *
     * @param typeRetained 504 when closed from the retain dialog
     */
    private void close(int typeRetained) {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClose();
        }
        Context context = getContext();
        // The host is finished only when the view was built with an Activity context.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        // Only 504 selects the report arguments (1, 0, 7). Every other value, including the 0
        // passed by the close and interrupt buttons, sends (5, 0, 6).
        if (typeRetained == 504) {
            ReportUtil.reportAdClosed(adItemData, sourceAppend, adItemData.getAdReportType(), 1, 0, 7);
        } else {
            ReportUtil.reportAdClosed(adItemData, sourceAppend, adItemData.getAdReportType(), 5, 0, 6);
        }
    }

    /**
     * Each constructor chains to the three-argument one, which calls initView.
     */
    public ZkInteractiveAdView(Context context) {
        this(context, null);
    }

    public ZkInteractiveAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ZkInteractiveAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView is empty here; all content is built later in setData.
        initView();
    }

    @Override
    public void initView() {

    }

    /***
     * Reports a click on the ad to the ad server and to third parties.
     * @param event click data
     */
    private void reportClickEvent(Analysis event) {
        // Sets source, ad type and interface version again so callers need not. The overlay's icon
        // status goes into the server report, and the four trailing -999 values fill the remaining
        // coordinate slots of the third-party report.
        event.setSourceAppend(sourceAppend)
                .setAdType(adItemData.getAdReportType())
                .setInterfaceVersion(interfaceVersion);
        ReportUtil.reportVideoAdClick(adItemData, rewardCommonView.getIconStatus(), event, ParserField.MediaSource.VIVO + "");
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, event.rawX, event.rawY, event.x, event.y,
                -999, -999, -999, -999, sourceAppend, event.triggerAction);
    }

    /**
     * Handles retain-dialog buttons. 503 and 505 send a click through dealClick, grant a pending
     * reward and report the click with an app status; 504 closes; any other code is ignored.
     */
    private void setInteractiveRetainClickListener() {
        if (rewardCommonView != null) {
            rewardCommonView.setInteractiveRetainClickListener(new InteractiveRetainClickListener() {
                @Override
                public void onClick(Analysis analysis, int dialogBtnClick) {
                    switch (dialogBtnClick) {
                        case 503:
                        case 505:
                            PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);

                            Map extraMap = new HashMap<>();
                            // Both click codes put the value 10 under one key and a flag under a
                            // second key: 505 gives 0 with btnClick false, and 503 gives 1 with
                            // btnClick true.
                            extraMap.put(EncryptedStrings.decode(new byte[]{}, 3), String.valueOf(10));
                            if (dialogBtnClick == 505) {
                                extraMap.put(StringDecoder.decode(new byte[]{}, 16), String.valueOf(0));
                                analysis.setBtnClick(false);
                            } else {
                                extraMap.put(EncryptedStrings.decode(new byte[]{}, 50), String.valueOf(1));
                                analysis.setBtnClick(true);
                            }
                            int dealType;
                            analysis
                                    .setSourceAppend(sourceAppend)
                                    .setAdType(adItemData.getAdReportType())
                                    .setBackUrlInfo(backUrlInfo)
                                    .setInterfaceVersion(interfaceVersion)
                                    .setRenderType(renderType);
                            // Uses the four-argument dealClick with null as the last argument,
                            // unlike the other click paths.
                            dealType = JumpUtil.dealClick(getContext(), adItemData, analysis, null);

                            // A dialog click grants the reward at once if the countdown has not.
                            // The tick keeps running, so its isConfigVerify branch then shows
                            // close again each second.
                            if (!isConfigVerify) {
                                isConfigVerify = true;
                                if (rewardVideoAdListener != null) {
                                    rewardVideoAdListener.onRewardVerify();
                                }
                                rewardCommonView.showClose();
                            }

                            // Raw coordinates here are 0, 0 rather than the -999 used by the other
                            // click paths.
                            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, 0, 0, analysis.x, analysis.y,
                                    -999, -999, -999, -999, sourceAppend, analysis.triggerAction);

                            // App status reported with the click
                            int appStatus = -1;
                            // Web and rpk ads give 3. Appointment ads give 2 when the appointment
                            // package is installed, else 4. Other ads give 1 when not installed, 3
                            // when installed with a deeplink of status 1, and 2 otherwise. With no
                            // NormalAppInfo the status stays -1.
                            if (adItemData.isWebAd() || adItemData.isRpkAd()) {
                                appStatus = 3;
                            } else {
                                NormalAppInfo appInfo = adItemData.getNormalAppInfo();
                                if (appInfo != null) {
                                    if (adItemData.isAppointmentAd()) {
                                        appStatus = CommonHelper.isAppInstalled(getContext(), appInfo.getAppointmentPackage()) ? 2 : 4;
                                    } else {
                                        if (CommonHelper.isAppInstalled(getContext(), appInfo.getAppPackage())) {
                                            Deeplink normalDeeplink = adItemData.getNormalDeeplink();
                                            if (normalDeeplink != null && 1 == normalDeeplink.getStatus()) {
                                                appStatus = 3;
                                            } else {
                                                appStatus = 2;
                                            }
                                        } else {
                                            appStatus = 1;
                                        }
                                    }
                                }
                            }

                            // Speed and angle are zero and the scene is 4, set after dealClick so
                            // they do not reach the jump.
                            analysis.setSpeed(0D)
                                    .setAngle(0D)
                                    .setBtnClickArea(1)
                                    .setClickResponse(dealType).setScene(4);

                            ReportUtil.reportVideoAdClick(adItemData, appStatus, analysis, ParserField.MediaSource.VIVO + "", false, "", -999, extraMap);
                            break;
                        case 504:
                            // Passing 504 makes close use the retain-dialog close report.
                            close(504);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Reports each showing of the retain popup with the config's click-reward style; nothing is
     * sent when the ad or its config is missing.
     */
    private void setRetainReportShowListener() {
        if (rewardCommonView != null) {
            rewardCommonView.setRetainReportShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (adItemData != null && adItemData.getAdConfig() != null) {
                        ReportUtil.reportRewardBannerOrRetainPopupShow(1,
                                adItemData.getAdConfig().getClickRewardStyleType(), adItemData, sourceAppend, adItemData.getAdReportType(), ParserField.MediaSource.VIVO + "", 1);
                    }
                }
            });
        }
    }

    /***
     * Stops the reward countdown for good.
     */
    private void stop() {
        // Setting the handler to null is what makes the stop final, because every later post site
        // checks it for null.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void pause() {
        // Clears every pending tick. interactiveProgressTime is kept, so resume continues from the
        // same count.
        ZkViewSDK.getInstance().pause(mActiveView);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void resume() {
        // Ignored while an overlay dialog is up, so a lifecycle resume cannot restart the tick
        // behind it; dialogHide clears isDialog before calling resume.
        if (isDialog) {
            return;
        }
        ZkViewSDK.getInstance().resume(mActiveView);
        if (handler != null) {
            // Clearing first keeps at most one tick pending even if resume is called twice.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    public void destroy() {
        // Removes the exposure listener and releases the renderer's view. part2Global is called
        // with the same ad that the click paths pass to register.
        getViewTreeObserver().removeOnPreDrawListener(OnPreDrawListener);
        ZkViewSDK.getInstance().release(mActiveView);
        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The exposure listener is attached only while the view is in a window, and it is removed
        // on detach and in destroy.
        getViewTreeObserver().addOnPreDrawListener(OnPreDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(OnPreDrawListener);
    }

    @Override
    public void onBackPressed() {
        if (getContext() == null) {
            return;
        }

        if (rewardCommonView != null) {
            String content = rewardCommonView.isCloseShown() ? StringDecoder.decode(new byte[]{}, 207) : StringDecoder.decode(new byte[]{}, 242);
            rewardCommonView.showToast(content);
        }
    }

    /**
     * True while an overlay dialog is showing; it makes resume return early.
     */
    private boolean isDialog = false;
    /**
     * Overlay callbacks. Dialog show and hide pause and restart the tick and renderer, mute
     * toggles the renderer's audio, and the close button either closes or asks first.
     */
    private InteractiveClickListener interactiveClickListener = new InteractiveClickListener() {
        @Override
        public void dialogShow() {
            isDialog = true;
            pause();
        }

        @Override
        public void dialogHide() {
            // Cleared before resume is called, since resume returns early while it is set.
            isDialog = false;
            resume();
        }

        @Override
        public void muteClick() {
            isMute = !isMute;
            ZkViewSDK.getInstance().setVideoMute(mActiveView, isMute);
        }

        @Override
        public void playCloseClick() {
            // Closes directly after a render error or once the reward is granted. Otherwise the
            // interrupt dialog opens, and its buttons come back as interuptCloseClick or
            // interuptResumeClick.
            if (isError) {
                close(0);
            } else if (isConfigVerify) {
                close(0);
            } else {
                rewardCommonView.showInterruptDialog();
            }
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

        @Override
        public void interuptCloseClick() {
            close(0);
        }

        @Override
        public void interuptResumeClick() {
            // Continuing from the interrupt dialog restarts the renderer and the tick, unless
            // isDialog is still set.
            resume();
        }
    };
    /**
     * Fires the show callback and both show reports once, on the first pre-draw in which isShown
     * is true. Returning true lets every draw proceed.
     */
    private ViewTreeObserver.OnPreDrawListener OnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!isExposure && isShown()) {
                isExposure = true;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdShow();
                }
                ReportUtil.reportAdShow(adItemData, rewardCommonView.getIconStatus(), sourceAppend, adItemData.getAdReportType(),
                        ParserField.MediaSource.VIVO + "", interfaceVersion, -999);

                ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, sourceAppend);
                AppStoreBroadcast.send();
            }
            return true;
        }
    };
    /**
     * Download bubble clicks. Auto download is off, btnClick is true, area is 2 and scene is 5;
     * then the click takes the same dealClick and reportClickEvent path as content clicks.
     */
    private final OnADWidgetItemClickListener onADWidgetItemClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis event) {
            PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
            event.setAutoDownload(false).setBtnClick(true).setSourceAppend(sourceAppend)
                    .setAdType(adItemData.getAdReportType())
                    .setBackUrlInfo(backUrlInfo)
                    .setInterfaceVersion(interfaceVersion)
                    .setBtnClickArea(2)
                    .setScene(5)
                    .setRenderType(renderType);
            int dealType = JumpUtil.dealClick(getContext(), adItemData, event);
            event.setClickResponse(dealType);
            reportClickEvent(event);
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
        }
    };
    /**
     * Receives the app-store notifications registered by the click paths. It acts only when the
     * context is an Activity, because handlerJump takes one.
     */
    private AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData appStoreNotifyData) {
            Context context = getContext();
            if (context instanceof Activity) {
                PartAppStoreNofityHandler.handlerJump(appStoreNotifyData, adItemData, (Activity) context);
            }
        }
    };

    @Override
    public void setData(ADItemData itemData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType, int templateType) {

        adItemData = itemData;
        this.sourceAppend = sourceAppend;
        this.interfaceVersion = templateType;
        this.backUrlInfo = backUrlInfo;
        this.renderType = renderType;
        if (adItemData != null) {
            // Content loads only when the interact URL is non-empty. MaterialHelper maps the URL
            // to a local file path before the renderer gets it.
            if (adItemData.getInteractInfo() != null && !TextUtils.isEmpty(adItemData.getInteractInfo().getInteractUrl())) {
                start = System.currentTimeMillis();
                // loadFullView needs an Activity. With any other context mActiveView stays null,
                // and the 402129 error below is sent.
                if (context instanceof Activity) {
                    mActiveView = ZkViewSDK.getInstance().loadFullView(
                            (Activity) context,
                            context.getApplicationContext(),
                            MaterialHelper.from().getZkFilePath(adItemData.getInteractInfo().getInteractUrl()),
                            true,
                            null,
                            0,
                            null,
                            mActionCallBack);
                }
                if (mActiveView != null) {
                    addView(mActiveView);
                } else {
                    if (mediaListener != null) {
                        // Code 402129 marks a missing content view, distinct from the 402135 sent
                        // when rendering fails.
                        mediaListener.onVideoError(new VivoAdError(402129, EncryptedStrings.decode(new byte[]{}, 196)));
                    }
                }
            }
            if (adItemData.getAdConfig() != null) {
                AdConfig adConfig = adItemData.getAdConfig();
                // Without an AdConfig both values stay 0, so the close button shows at once and
                // the first tick grants the reward.
                interactiveCloseLoad = adConfig.getShowCloseBtnCountDownSec();
                incentiveVideoGetRewardSec = adConfig.getIncentiveVideoGetRewardSec();
                int activityControl = adConfig.getActivityControl();
                // The download bubble is added only when getBit(activityControl, 2) returns 1.
                boolean hasStaus = (1 == CommonHelper.getBit(activityControl, 2));
                showDownload(adItemData, hasStaus, onADWidgetItemClickListener);
            }

            rewardCommonView = new RewardCommonView(context);
            rewardCommonView.addClose(context);
            rewardCommonView.addMute(context, 0);
            // Added after the content and the bubble, so the overlay is drawn above them.
            addView(rewardCommonView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rewardCommonView.setData(adItemData, interactiveClickListener);
            rewardCommonView.addFeedbackAndAdTag(sourceAppend);
            rewardCommonView.showToast(StringDecoder.decode(new byte[]{}, 15));
            // The five-element block is created only when FiveElementCheckUtil allows it for this
            // ad.
            if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                rewardCommonView.createFiveElement(sourceAppend);
            }

            // No countdown configured: the close button is shown at once
            if (interactiveCloseLoad == 0) {
                rewardCommonView.showClose();
            }

            // Runs last because both setters do nothing while rewardCommonView is null.
            setInteractiveRetainClickListener();
            setRetainReportShowListener();
        }
    }

    /** The download bubble at the right: it starts the ad's app; hasStatus: the ad lets it show. */
    private void showDownload(ADItemData adItemData, boolean hasStatus, OnADWidgetItemClickListener listener) {
        if (!hasStatus) {
            return;
        }
        ivDownload = new InteractiveDownloadView(context);
        ivDownload.setDownloadListener(listener);
        ivDownload.showOrHideTextView(adItemData, context);
        // Pinned to the right edge and centred vertically, above the content but below the overlay
        // added later.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(ivDownload, params);
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener videoAdListener) {
        // The listeners may be set before or after setData; every use checks them for null first.
        this.rewardVideoAdListener = videoAdListener;
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }
}
