/*
 * Runs one full-screen interstitial video ad inside a host Activity. The constructor reads the
 * close behaviour and icon status from the ad data, and startVideo then wires the
 * InterstitialPlayer with the ad data, playback callbacks, light-components listener, bottom
 * banner and feedback tag. Player events come back through mediaCallback, which reports starts,
 * completions, clicks and errors and forwards them to the optional media and interstitial
 * listeners. After completion, a matching error or an early close, the user is sent to a web page
 * or an end card. Boolean flags shared by the callbacks and the lifecycle methods (onResume,
 * onPause, onBackPressed, onRelease) decide when the Activity finishes.
 */
package com.vivo.mobilead.unified.interstitial.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ADMarkInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdDownloadComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;

import strings.strings.strings.codec.codec.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * Holds a single InterstitialPlayer, created in the constructor, for a single ADItemData; every
 * callback object below reads and writes the same instance fields.
 */
public class InterstitalVideoAdView {

    private static final String TAG = "InterstitalVideoAdView";
    /**
     * Created in the constructor and returned as the ad's view; it receives the ad data and
     * callbacks only when startVideo runs.
     */
    private InterstitialPlayer interstitialPlayer;
    private UnifiedVivoInterstitialAdListener interstitialListener;

    /**
     * 默认图标类型
     */
    private int currentIconStatus = -1;

    /**
     * Optional; every call through it is null-checked.
     */
    private MediaListener mediaListener;

    private Activity activity;
    private ADItemData adItemData;
    private String sourceAppend;
    private String adReportType;

    // 返回拉取
    private BackUrlInfo backUrlInfo;

    /**
     * Starts at 1, and initIconStatus sets it to 0 when the title, description or icon URL is
     * empty; it is sent with the show report in videoExposure.
     */
    private int iconStatus = 1;

    /**
     * Set by the light-components onLoadFinish; timeTick shows the light components only if this
     * is true, and otherwise reports an error and destroys their web view.
     */
    private boolean isLightComponentsLoad;
    /**
     * Written to FPSetting in the constructor and reset in onRelease; reportVideoMonitor sends its
     * report only while this is false.
     */
    private boolean isClicked = false;
    /**
     * Set on playback completion, or on an early close that leads to the end content; it limits
     * the PLAYEND third-party event to one send, makes the next close finish the Activity, and
     * lets onResume finish it after a web page.
     */
    private boolean isCompleted = false;
    /**
     * Keeps the STARTPLAY third-party event to one send even if onVideoStart fires more than once.
     */
    private boolean isReported = false;
    /**
     * Set on any playback error; onAdClose then finishes the Activity at once instead of showing
     * end content.
     */
    private boolean isError = false;
    /**
     * Set once the renderHtml page is opened; after that jumpWeb declines and onResume checks
     * whether to finish.
     */
    private boolean isOld = false;
    /**
     * Guards startVideo so the player is set up and exposure is reported only once until
     * onRelease.
     */
    private boolean isPlayed = false;
    /**
     * Set only for the one error message matched in onVideoError; onResume then finishes the
     * Activity after the page it opened.
     */
    private boolean isCloseVideo = false;
    /**
     * While a privacy or feedback dialog is up, onResume leaves the player paused.
     */
    private boolean isFeedbackShowing = false;
    /**
     * True while the light-components web view is on screen; back press and onClose clear it.
     */
    private boolean mIsShowLightComponents;
    // 当前视频播放进度
    private long mCurrentPosition;
    // 是否已上报视频监测
    private boolean isReportVideoMonitor;
    // 视频开始播放时间
    private long mVideoStartTime;
    /**
     * Marks that an H5 page has been opened from here; gotoMiddlePageOrEndPage opens no second
     * page while it is set, and onResume clears it.
     */
    private boolean mJumpH5 = false;

    // 点击处理结果
    private int clickResponse;
    /**
     * Passed unchanged into click analysis and web-page opening.
     */
    private int renderType;

    /**
     * When true, the close button ends the ad right away; when false, an unfinished video first
     * shows end content.
     */
    private boolean isQuiteVideo = true;

    public InterstitalVideoAdView(@NonNull Activity activity,
                                  @NonNull ADItemData adItemData,
                                  String sourceAppend,
                                  String adReportType,
                                  BackUrlInfo backUrlInfo,
                                  int renderType,
                                  UnifiedVivoInterstitialAdListener interstitialListener,
                                  MediaListener mediaListener) {
        // The player is built before the fields are assigned and gets its data and callbacks later
        // in startVideo.
        interstitialPlayer = new InterstitialPlayer(activity, sourceAppend);
        this.interstitialListener = interstitialListener;
        this.mediaListener = mediaListener;
        this.activity = activity;
        this.adItemData = adItemData;
        this.sourceAppend = sourceAppend;
        this.adReportType = adReportType;
        this.backUrlInfo = backUrlInfo;
        this.renderType = renderType;

        // A bit value of 1 keeps immediate close; any other value switches to showing end content
        // on an early close.
        if (null != adItemData && null != adItemData.getAdConfig()) {
            isQuiteVideo = CommonHelper.getBit(adItemData.getAdConfig().getActivityControl(), 3) == 1;
        }
        // Needs adItemData already assigned; it returns early when there is no video.
        initIconStatus();
        // Stores the current click flag, false at this point, under a fixed key.
        FPSetting.getInstance().putBoolean(StringDecoder.decode(new byte[]{}, 137), isClicked);
    }

    /**
     * Returns the player itself, so the host adds InterstitialPlayer directly to its layout.
     */
    public View getVideoView() {
        return interstitialPlayer;
    }

    /**
     * Passed to JumpUtil.dealClick; returning true tells it the click was handled here by opening
     * a web page.
     */
    private JumpUtil.JumpListener mJumpListener = new JumpUtil.JumpListener() {

        @Override
        public boolean jumpWeb(ADItemData adItemData, boolean isWinLive) {
            // After the renderHtml page has been opened, declines so JumpUtil falls back to its
            // own handling.
            if (isOld) {
                return false;
            }
            NormalAppInfo appInfo = adItemData.getNormalAppInfo();
            if (appInfo != null) {
                // Opens the H5 page only for an H5-style ad whose app is not installed and whose
                // jumpH5 is 1; with jumpH5 0 or the app installed it returns false.
                if (adItemData.isH5Style() && !CommonHelper.isAppInstalled(activity, appInfo.getAppPackage())
                        && appInfo.getJumpH5() == 1) {
                    mJumpH5 = true;
                    openUrlInWebView(false, 1);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void globalJumpWeb(ADItemData adItemData) {
            // Unlike jumpWeb, opens the page with no checks.
            mJumpH5 = true;
            openUrlInWebView(false, 1);
        }
    };

    /**
     * The single playback callback installed on the player; most branches report and then forward
     * to a listener.
     */
    private InterstitialPlayer.InterstitialMediaCallback mediaCallback =
            new InterstitialPlayer.InterstitialMediaCallback() {

                @Override
                public void onVideoStart() {
                    // The start-play report goes out on every start, while the third-party event
                    // below goes out only once.
                    ReportUtil.reportVideoStartPlay(adItemData, sourceAppend, adReportType, ParserField.MediaSource.VIVO + "");
                    if (!isReported) {
                        isReported = true;
                        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.STARTPLAY, sourceAppend);
                    }

                    if (interstitialListener != null) {
                        interstitialListener.onAdShow();
                    }
                    if (mediaListener != null) {
                        mediaListener.onVideoStart();
                    }
                    // 记录视频开始播放时间
                    mVideoStartTime = System.currentTimeMillis();
                }

                @Override
                public void onRenderedFirstFrame() {

                }

                @Override
                public void onVideoResume() {
                    if (mediaListener != null) {
                        mediaListener.onVideoPlay();
                    }
                }

                @Override
                public void onVideoPause() {
                    if (mediaListener != null) {
                        mediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoError(int what, int extra, String msg) {
                    // Only when the message equals this fixed string is the video marked closed
                    // and the next page opened; every error still falls through to the reports
                    // below.
                    if (StringDecoder.decode(new byte[]{}, 41).equals(msg)) {
                        isCloseVideo = true;
                        gotoMiddlePageOrEndPage();
                    }

                    ReportUtil.reportAdShowFailed(adItemData, 1, sourceAppend, adReportType);
                    isError = true;
                    if (mediaListener != null) {
                        // The player's what code is converted to an SDK error code before it
                        // reaches the media listener.
                        mediaListener.onVideoError(new VivoAdError(
                                com.vivo.mobilead.unified.base.config.Error.vivoVideoCodeConvert(what), msg));
                    }

                    // The monitor report may fire here, carrying an error close type.
                    reportVideoMonitor(EncryptedStrings.decryptString(new byte[]{}, 11));
                }

                @Override
                public void onProgress(long duration, long durationTotal) {
                    // The first argument is the current position in milliseconds;
                    // reportVideoMonitor divides it by 1000.
                    mCurrentPosition = duration;
                }

                @Override
                public void onAdClick(View view, Analysis analysis, boolean isVideoClick, boolean isLight) {
                    // Registers for app-store notifications for this ad so they are routed through
                    // handlerJump; onRelease hands the ad back to global handling.
                    PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);

                    if (isLight) {
                        boolean isVideoClickable = AdClickComplianceUtil.isVideoClickable(adItemData);
                        // Handled when a listener is set and the video is clickable under the
                        // compliance rules, or while the light components are showing.
                        if (null != interstitialListener && isVideoClickable || mIsShowLightComponents) {
                            // Light clicks are fixed to scene 1 and click area 3, with auto
                            // download and button click off.
                            analysis.setAutoDownload(false).setBtnClick(false).setSourceAppend(sourceAppend).
                                    setAdType(adReportType).setBackUrlInfo(backUrlInfo).setInterfaceVersion(1)
                                    .setRenderType(renderType).setScene(1).setBtnClickArea(3);
                            // The result is kept in clickResponse so that reportClickEvent can
                            // send it.
                            clickResponse = JumpUtil.dealClick(activity, adItemData, analysis, mJumpListener);
                            interstitialListener.onAdClick();
                            reportClickEvent(analysis, false);
                        }
                    } else {
                        if (activity != null) {
                            // Counts as a button click only when the click area is 2, as set by
                            // commonClick for non-video areas.
                            analysis.setAutoDownload(false).setBtnClick(analysis.btnClickArea == 2 ? true : false)
                                    .setSourceAppend(sourceAppend)
                                    .setAdType(adReportType)
                                    .setBackUrlInfo(backUrlInfo)
                                    .setInterfaceVersion(1)
                                    .setRenderType(renderType);
                            clickResponse = JumpUtil.dealClick(activity, adItemData, analysis, mJumpListener);
                            // isVideoClick is reported as the icon-request flag.
                            reportClickEvent(analysis, isVideoClick);
                        }
                        // The listener hears about the click even when activity is null and no
                        // jump was made.
                        if (interstitialListener != null) {
                            interstitialListener.onAdClick();
                        }
                    }
                }

                @Override
                public void onVideoCompletion() {
                    if (mediaListener != null) {
                        mediaListener.onVideoCompletion();
                    }
                    // Reports the full duration with flag 1, compared with the current position
                    // and flag 0 on an early close.
                    ReportUtil.reportVideoPlay(adItemData, interstitialPlayer.getDuration(), -1, 1, sourceAppend,
                            adReportType);
                    if (!isCompleted) {
                        isCompleted = true;
                        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.PLAYEND, sourceAppend);
                    }
                    // Completion always tries to move on to the next page or end card.
                    gotoMiddlePageOrEndPage();

                    reportVideoMonitor(EncryptedStrings.decryptString(new byte[]{}, 230));
                }

                @Override
                public void netWorkReceiver(int netWorkType) {

                }

                @Override
                public void onVideoPrepared() {

                }

                @Override
                public void onAdClose() {
                    // Example with isQuiteVideo false, no error, closed at 5 s: isCompleted
                    // becomes true, the end card shows, and 5000 ms with close type 7 is reported;
                    // a second close then takes the first branch and finishes the Activity.
                    if (isCompleted || isQuiteVideo) {
                        if (interstitialListener != null) {
                            interstitialListener.onAdClose();
                        }
                        ReportUtil.reportVideoRemove(adItemData, sourceAppend);

                        if (activity != null) {
                            activity.finish();
                        }
                    } else {
                        if (isError) {
                            if (activity != null) {
                                activity.finish();
                            }
                        } else {
                            // Setting this before openUrlInWebView makes it open as a next page
                            // with the completion button text.
                            isCompleted = true;
                            if (adItemData.isH5Style()) {
                                mJumpH5 = true;
                                openUrlInWebView(true, 2);
                            } else {
                                showEnd();
                                ReportUtil.reportVideoPlay(adItemData, interstitialPlayer.getCurrentPosition(), -1, 0, sourceAppend, adReportType);
                                ReportUtil.reportAdClosed(adItemData, sourceAppend, adReportType, 1, interstitialPlayer.getCurrentPosition(), 7, "", interstitialPlayer.getMaterialStyle(), null);
                            }
                        }
                    }

                    // Runs after every close, whatever branch was taken.
                    reportVideoMonitor(StringDecoder.decode(new byte[]{}, 200));
                }

                @Override
                public void timeTick(int leftSeconds) {
                    if (interstitialPlayer != null) {
                        StyleData styleData = adItemData.getStyleData();
                        if (styleData == null) return;
                        // Shows the widget once the remaining seconds are at or above the appear
                        // time and a light-components view exists; the flag keeps it from showing
                        // twice.
                        if (leftSeconds >= styleData.getWidgetAppearTime()
                                && interstitialPlayer.getLightInteractiveComponents() != null
                                && !mIsShowLightComponents) {
                            if (isLightComponentsLoad) {
                                mIsShowLightComponents = true;
                                interstitialPlayer.showLightComponentsWebView();
                                interstitialPlayer.interceptAction(true);
                            } else {
                                // A widget that is not loaded at its first chance is reported with
                                // error code 2 and destroyed.
                                ReportUtil.reportLightComponentsError(adItemData, sourceAppend, 2);
                                interstitialPlayer.destroyLightComponentsWebView();
                            }
                        }
                    }
                }
            };

    /**
     * Forwards app-store notifications for this ad to a jump from the current activity.
     */
    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            PartAppStoreNofityHandler.handlerJump(data, adItemData, activity);
        }
    };

    /**
     * Builds the end card from the video's title, description and preview image; it expects
     * getVideo to be non-null.
     */
    private void showEnd() {
        Video video = adItemData.getVideo();
        int adStyle = adItemData.getAdStyle();

        String title = video.getTitle();
        String desc = video.getDesc();
        String imgUrl = video.getPreviewImgUrl();

        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        // The return value is not used.
        adItemData.getRpkAppInfo();

        // Score and download count stay -1 and empty unless the ad style is 2 or 12 and app info
        // exists.
        float score = -1;
        String downloadTimes = "";

        String iconUrl = AdItemDataUtil.getIconUrl(adItemData);

        boolean isClickable = AdClickComplianceUtil.isEndingCardClickable(adItemData);
        boolean isAutoDownload = AdDownloadComplianceUtil.isEndingCardAutoDownload(adItemData);
        boolean isAutoDownloadForBtn = AdDownloadComplianceUtil.isEndingCardBtnAutoDownload(adItemData);

        // 图标地址以该后缀结尾时不加载图标位图
        boolean skipIconLoad = !TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(EncryptedStrings.decryptString(new byte[]{}, 146));
        Bitmap logo = null;
        if (!skipIconLoad) {
            logo = MaterialHelper.from().getBitmap(iconUrl);
        }

        // When the preview image is not cached, a bundled asset image is used as the background.
        Bitmap bg = MaterialHelper.from().getBitmap(imgUrl);
        if (bg == null) {
            bg = AssetsTool.getBitmap(activity, StringDecoder.decode(new byte[]{}, 152));
        }

        if (adStyle == 2 || adStyle == 12) {
            if (appInfo != null) {
                score = appInfo.getScore();
                downloadTimes = appInfo.getDownloadCount();
            }
        }

        // iconUrl is passed even when the bitmap load was skipped.
        interstitialPlayer.showEndView(bg, logo, title, desc, score, downloadTimes, adItemData, adItemData.getAdLogo(),
                adItemData.getAdText(), adItemData.getTag(), isClickable, isAutoDownload, isAutoDownloadForBtn, iconUrl);
    }

    /**
     * Listener for the bottom banner's privacy dialog: it pauses playback while the dialog is
     * shown and resumes it on dismiss.
     */
    private PrivacyPermissionDialog.OnDialogListener dialogListener = new PrivacyPermissionDialog.OnDialogListener() {
        @Override
        public void onShow() {
            isFeedbackShowing = true;
            if (interstitialPlayer != null) {
                interstitialPlayer.onPause();
            }
        }

        @Override
        public void dismiss() {
            isFeedbackShowing = false;
            if (interstitialPlayer != null) {
                interstitialPlayer.onResume();
            }
        }
    };

    /**
     * getADBtnStyle also sets currentIconStatus, which later click reports send, so the banner
     * must be shown before any click.
     */
    private void showBottom() {
        interstitialPlayer.showBottomBanner(getADBtnStyle(), dialogListener, sourceAppend);
    }

    /**
     * Both listeners are set before the tag is shown, so the first dialog already pauses playback.
     */
    private void showFeedbackTag() {
        interstitialPlayer.setFeedBackShowListener(feedbackShowListener);
        interstitialPlayer.setFeedBackDismissListener(feedbackDismissListener);
        interstitialPlayer.showFeedbackTagNew();
    }

    /**
     * Pauses the player and blocks resume from onResume while the feedback dialog is open.
     */
    private DialogInterface.OnShowListener feedbackShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            if (interstitialPlayer != null) {
                interstitialPlayer.onPause();
            }
            isFeedbackShowing = true;
        }
    };

    private DialogInterface.OnDismissListener feedbackDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (interstitialPlayer != null) {
                interstitialPlayer.onResume();
            }
            isFeedbackShowing = false;
        }
    };

    /**
     * A renderHtml page takes precedence and is opened every time; otherwise an H5-style ad opens
     * its page once, and other styles show the end card.
     */
    private void gotoMiddlePageOrEndPage() {
        if (null == activity || null == adItemData) {
            return;
        }
        if (!TextUtils.isEmpty(adItemData.getRenderHtml())) {
            isOld = true;
            CommonHelper.openUrlInWebView(activity, adItemData, false, true, backUrlInfo, sourceAppend,
                    -1, 1, renderType,
                    false, "", -1, false, 2);
            ADMarkInfo aDMarkInfo = adItemData.getADMarkInfo();
            if (aDMarkInfo != null) {
                // Marks the close as already reported for this ad.
                aDMarkInfo.setReportClose(true);
            }
        } else {
            if (!mJumpH5) {
                if (adItemData.isH5Style()) {
                    mJumpH5 = true;
                    openUrlInWebView(true, 2);
                } else {
                    showEnd();
                }
            }
        }
    }

    /**
     * Example: finished without error gives nextPage true with the completion text; an error gives
     * nextPage true with the default text; a click mid-play gives nextPage false with the default
     * text and the current position.
     */
    private void openUrlInWebView(boolean isClick, int closeInfo) {
        String adBtnStr = StringDecoder.decode(new byte[]{}, 175);
        boolean nextPage = false;
        if (isError || isCompleted) {
            nextPage = true;
        }
        if (isCompleted && !isError) {
            adBtnStr = StringDecoder.decode(new byte[]{}, 124);
        }
        int currentPos = 0;
        if (interstitialPlayer != null) {
            currentPos = interstitialPlayer.getCurrentPosition();
        }

        CommonHelper.openUrlInWebView(activity, adItemData, false, false, backUrlInfo, sourceAppend,
                -1, 1, renderType,
                nextPage, adBtnStr, currentPos, isClick, closeInfo);
    }

    /**
     * 描述：活动生命周期onResume.
     */
    public void onResume() {

        // A dialog left open keeps the player paused when the Activity returns.
        if (interstitialPlayer != null && !isFeedbackShowing) {
            interstitialPlayer.onResume();
        }

        // Runs on return from a web page opened here; isOld is not cleared, so every later resume
        // checks again and finishes once playback is complete or the video was closed.
        if (isOld || mJumpH5) {
            mJumpH5 = false;

            if (isCompleted || isCloseVideo) {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }

                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 描述：活动生命周期onpause.
     */
    public void onPause() {
        // Pauses unconditionally; resuming depends on the dialog flag.
        if (interstitialPlayer != null) {
            interstitialPlayer.onPause();
        }
    }

    /**
     * Destroys the player and resets the play, click and page flags so startVideo could run again.
     */
    public void onRelease() {
        if (interstitialPlayer != null) {
            interstitialPlayer.onDestroy();
        }

        isClicked = false;
        isCompleted = false;
        isPlayed = false;
        isOld = false;
        // Moves app-store notify handling for this ad from this page back to global handling.
        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    /**
     * Returns true on both paths, so back never closes the ad: it first dismisses the light
     * components and otherwise only shows a toast.
     */
    public boolean onBackPressed() {
        if (mIsShowLightComponents) {
            mIsShowLightComponents = false;
            interstitialPlayer.destroyLightComponentsWebView();
            return true;
        }
        if (interstitialPlayer != null) {
            interstitialPlayer.showBackPressedToast();
        }
        return true;
    }

    /**
     * Runs once per instance until onRelease, and only when the ad has a video.
     */
    public void startVideo() {
        if (adItemData != null && adItemData.getVideo() != null) {
            if (!isPlayed) {

                // The material type is set before setData hands the ad to the player.
                this.adItemData.setMaterialType(42);
                interstitialPlayer.setLightComponentsListener(mLightComponentsListener);
                interstitialPlayer.setData(adItemData);
                interstitialPlayer.setCallback(mediaCallback);

                // Defaults to 1 with no config; with play type 2 the preview is shown instead of
                // starting, unless the connect type is 100.
                int playType = 1;
                if (adItemData.getAdConfig() != null) {
                    playType = adItemData.getAdConfig().getMonetVideoPlayType();
                }
                if (PrivacyHelper.from().getVivoConnectType() != 100 && playType == 2) {
                    interstitialPlayer.showPreViews();
                } else {
                    interstitialPlayer.start();
                }
                // Banner, feedback tag and exposure report follow the start request, so exposure
                // is reported even when only the preview is shown.
                showBottom();
                showFeedbackTag();
                videoExposure();

                isPlayed = true;
            }
        }
    }

    /**
     * Picks the icon source by ad style: styles 2 and 12, appointment and H5 ads use the normal
     * app info, style 8 uses the rpk info, and others use the source avatar. Example: style 8 with
     * no rpk info leaves the URL empty, so iconStatus becomes 0.
     */
    private void initIconStatus() {
        if (null == adItemData || null == adItemData.getVideo()) {
            return;
        }
        int adStyle = adItemData.getAdStyle();
        Video video = adItemData.getVideo();
        String title = video.getTitle();
        String desc = video.getDesc();

        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        AppAdInfo rpkAppInfo = adItemData.getRpkAppInfo();

        String iconUrl = "";
        if (adStyle == 2 || adItemData.isAppointmentAd() || adItemData.isH5Style()
                || adStyle == 12) {
            if (normalAppInfo != null) {
                iconUrl = normalAppInfo.getIconUrl();
            }
        } else if (adStyle == 8) {
            if (rpkAppInfo != null) {
                iconUrl = rpkAppInfo.getIconUrl();
            }
        } else {
            iconUrl = adItemData.getSourceAvatar();
        }

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(iconUrl)) {
            iconStatus = 0;
        }
    }

    /**
     * Returns the bottom button text and sets currentIconStatus: 1 app not installed, 2 app or
     * appointment package installed without an active deeplink, 3 web, rpk or mini-program ads, an
     * active deeplink or no app info, 4 appointment package not installed.
     */
    private String getADBtnStyle() {
        String adBtnStr;
        if (adItemData.isWebAd() || adItemData.isRpkAd() || adItemData.isWeChatProgram()) {
            adBtnStr = EncryptedStrings.decryptString(new byte[]{}, 208);
            currentIconStatus = 3;
        } else {
            NormalAppInfo appInfo = adItemData.getNormalAppInfo();
            if (appInfo != null) {
                if (adItemData.isAppointmentAd()) {
                    if (CommonHelper.isAppInstalled(activity, appInfo.getAppointmentPackage())) {
                        adBtnStr = StringDecoder.decode(new byte[]{}, 5);
                        currentIconStatus = 2;
                    } else {
                        adBtnStr = StringDecoder.decode(new byte[]{}, 107);
                        currentIconStatus = 4;
                    }
                } else {
                    if (CommonHelper.isAppInstalled(activity, appInfo.getAppPackage())) {
                        Deeplink deeplink = adItemData.getNormalDeeplink();
                        if (deeplink != null && 1 == deeplink.getStatus()) {
                            adBtnStr = EncryptedStrings.decryptString(new byte[]{}, 254);
                            currentIconStatus = 3;
                        } else {
                            adBtnStr = EncryptedStrings.decryptString(new byte[]{}, 181);
                            currentIconStatus = 2;
                        }
                    } else {
                        adBtnStr = StringDecoder.decode(new byte[]{}, 218);
                        AdConfig adConfig = adItemData.getAdConfig();

                        // The config's install text replaces the default only when
                        // AdItemDataUtil's source check accepts the config and the text is not
                        // empty.
                        if (AdItemDataUtil.isVivo(adConfig) && adConfig != null) {
                            String installText = adConfig.getInstallText();
                            if (!TextUtils.isEmpty(installText)) {
                                adBtnStr = installText;
                            }
                        }
                        currentIconStatus = 1;
                    }
                }
            } else {
                adBtnStr = EncryptedStrings.decryptString(new byte[]{}, 71);
                currentIconStatus = 3;
            }
        }
        return adBtnStr;
    }

    /**
     * Reports the impression with the icon status from initIconStatus, then sends the third-party
     * SHOW event and the app-store broadcast.
     */
    private void videoExposure() {
        ReportUtil.reportAdShow(adItemData, iconStatus, sourceAppend, adReportType, ParserField.MediaSource.VIVO + "", 1, interstitialPlayer.getMaterialStyle());
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, sourceAppend);

        AppStoreBroadcast.send();
    }

    /**
     * -999 marks the coordinates this path does not supply; the third-party event gets the raw
     * click data and shake values, and the own report adds clickResponse and currentIconStatus.
     */
    private void reportClickEvent(Analysis analysis, boolean isIconRequest) {
        ShakeData shakeData = new ShakeData(adItemData.getActiveButton());
        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y,
                -999, -999, -999, -999, shakeData, sourceAppend, analysis.triggerAction);
        analysis.setClickResponse(clickResponse).setSourceAppend(sourceAppend)
                .setAdType(adReportType).setInterfaceVersion(1);
        ReportUtil.reportVideoAdClick(adItemData, currentIconStatus, analysis, ParserField.MediaSource.VIVO + "",
                isIconRequest, "", interstitialPlayer.getMaterialStyle());
    }

    // 未点击且播放时长超过视频归因时长时，上报一次视频监测
    private void reportVideoMonitor(String closeType) {
        // Example: position 4500 ms gives 4, incremented to 5; with attribution 4, 5 > 4 sends one
        // report carrying "5". An attribution of 0 turns the report off, and isReportVideoMonitor
        // limits it to one send.
        int playSeconds = (int) (mCurrentPosition / 1000L);
        Video video = adItemData.getVideo();
        boolean overAttribution = false;
        if (video != null) {
            int videoAttribution = adItemData.getVideo().getVideoAttribution();
            if (++playSeconds > videoAttribution && videoAttribution != 0) {
                overAttribution = true;
            }
        }
        if (!isClicked && overAttribution && !isReportVideoMonitor) {
            isReportVideoMonitor = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, sourceAppend, 2,
                    String.valueOf(playSeconds), String.valueOf(mVideoStartTime),
                    String.valueOf(System.currentTimeMillis()), closeType, null);
        }
    }

    /**
     * Receives load, click and close events from the light-components web view.
     */
    private final LightComponentsListener mLightComponentsListener = new LightComponentsListener() {

        @Override
        public void onLoadFinish() {
            isLightComponentsLoad = true;
        }

        @Override
        public void commonClick(final int area, final Analysis analysis) {
            // Posts to the UI thread before it touches the player or runs click handling.
            WorkerThread.runOnUiThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Area 1 maps to click area 3 and counts as a video click; any other area maps
                    // to 2, which onAdClick turns into a button click.
                    int btnClickArea = area == 1 ? 3 : 2;
                    if (mediaCallback != null) {
                        analysis.setRawX(-999).setRawY(-999)
                                .setX(-999).setY(-999)
                                .setAngle(0.0).setSpeed(0.0)
                                .setBtnClickArea(btnClickArea)
                                .setScene(1);
                        // Sent with isLight false, so it takes the normal click branch.
                        mediaCallback.onAdClick(interstitialPlayer, analysis,
                                area == 1, false);
                    }
                }
            });

        }

        @Override
        public void onProgressChanged(int i) {
        }

        @Override
        public void onClose() {
            if (interstitialPlayer != null) {
                // The flag is cleared at once, while the web view is destroyed later on the UI
                // thread.
                mIsShowLightComponents = false;

                WorkerThread.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (interstitialPlayer != null) {
                            interstitialPlayer.destroyLightComponentsWebView();
                        }
                    }
                });
            }
        }
    };
}
