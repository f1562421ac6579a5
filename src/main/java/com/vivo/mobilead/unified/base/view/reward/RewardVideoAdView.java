/*
 * Hosts a rewarded video ad: a looping VVideoView under a RewardCommonView overlay, plus a bottom
 * banner, button or action view chosen from the orientation and layout codes in the ad data.
 * initView builds the video and the overlay and must run before setData, which dereferences both
 * while it reads the AdConfig, picks the layout, starts loading the video and registers the
 * app-store callback. Playback callbacks arrive through rewardClickListener, whose onProgress
 * grants the reward at the configured second, unlocks closing at the configured percentage,
 * detects stalls and brings in the reward banner. Clicks go through adClick and its siblings,
 * which call JumpUtil.dealClick and report through ReportUtil and ThirdReportUtil; app-store
 * status can also grant the reward. Completion, stalls and several close paths lead to showEnd,
 * which swaps the video for an end card, an H5 page or an old-style prompt, and closeVideo
 * finishes the host Activity.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.model.Video;
import com.vivo.ad.video.video.ADBtnView;
import com.vivo.ad.video.video.CloseVideoPromptView;
import com.vivo.ad.video.video.DialogEndView;
import com.vivo.ad.video.video.IFullEndView;
import com.vivo.ad.video.video.LandscapeFullEndView;
import com.vivo.ad.video.video.LandscapeFullEndViewNew;
import com.vivo.ad.video.video.PoriraitFullEndView;
import com.vivo.ad.video.video.PoriraitFullEndViewNew;
import com.vivo.ad.video.video.VBannerView;
import com.vivo.ad.view.CustomLottieAnimationView;
import com.vivo.ad.view.OnBannerExpandClickListener;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.extendvideo.VVideoView;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.BannerClickListener;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.callback.RewardClickExpandListener;
import com.vivo.mobilead.unified.base.view.banner.BannerAdAppView;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebManager;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebViewCallback;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdDownloadComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.Fastblur;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.AppStoreNotifyUtil;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoProxyManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.strings.StringDecoder2;

/**
 * As InteractionListener it receives shake events from the VivoActionViewManager built in
 * getActionView. As AppStoreNotifyCallback it receives app-store status pushes once
 * observeAppStoreNotify has been called with this view, and turns matching statuses into a reward.
 */
public class RewardVideoAdView extends IRewardAdView implements InteractionListener, AppStoreNotifyCallback {


    private static final String TAG = null;
    public VVideoView vvVideo;
    /**
     * Set in setData from bit 3 of the AdConfig activity control; when true, closeClick either
     * closes at once after the reward or pauses and asks through the interrupt dialog, and it does
     * not go to the end card.
     */
    public boolean isQuiteVideo;
    public int interfaceVersion;
    public RewardCommonView rewardCommonView;
    public VBannerView bvBanner;
    public BannerAdView101 mBanner101;
    public BannerAdAppView mNewBannerView;
    public BannerRewardView mBannerAdRewardView;
    /**
     * Set in the progress callback once the light-component web view is shown and cleared by
     * destroyLightComponentsWebView; while true, a video click is handled even if the ad data says
     * the video itself is not clickable.
     */
    public boolean mIsShowLightComponents;
    public ADItemData adItemData;
    /**
     * Holds the result of the most recent JumpUtil.dealClick call so that the following click
     * report carries it.
     */
    public int clickResponse;
    public BackUrlInfo backUrlInfo;
    public String sourceAppend;
    private String adReportType;
    public int renderType;
    public UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    public ADBtnView adBtnView;
    public CloseVideoPromptView endingView;
    private IFullEndView fullEndView;
    private boolean isEndingShown;
    /**
     * Set by the light-component listener when its page finishes loading; if it is still false
     * when the appear time is reached, the progress callback reports an error and tears the
     * component down instead of showing it.
     */
    private boolean isLightComponentsLoad;
    /**
     * True only when the style data asks for show style 1 and supplies a widget URL; cleared when
     * the component is destroyed, so the progress callback stops trying to show it.
     */
    public boolean mPossibleShowLightComponentsView;
    private WipeImageView mWipeView;
    /**
     * Guards the top card so onProgress adds it to the video view only once.
     */
    private boolean mIsShowRewardTopCardView;
    /**
     * Time at which the top card appears, compared against the whole seconds that the progress
     * callback passes to onProgress; it is also sent with show and click reports.
     */
    private int mShowTopCardTimes;
    /**
     * Time after which the top card is hidden; zero or less keeps it visible.
     */
    private int mDepartureTopCardTimes;
    /**
     * Percentage of the video after which closing is allowed; 0 makes loadVideo unlock closing
     * before playback starts.
     */
    private int closePercent = 80;
    /**
     * Number of progress callbacks between two stall checks; the position must advance by at least
     * 1000 ms between checks.
     */
    private int closeLoad = 5;
    /**
     * Seconds of playback needed before the reward is granted; 0 grants it as soon as the video
     * starts.
     */
    private int rewardSecond = 30;
    /**
     * Tracks window focus so the network receiver can re-prepare the video at once or defer it
     * until focus returns.
     */
    private boolean hasWindowFocus;
    private boolean isReportFirstFrame;
    private boolean isReportVideoMonitor;
    /**
     * Counts progress callbacks; only its remainder by closeLoad is used, to time the stall check.
     */
    private int progressTime = 0;
    /**
     * Playback position in ms seen at the previous stall check.
     */
    private long lastPostition = 0;
    /**
     * Seconds shown in the reward countdown, the smaller of the video length and rewardSecond,
     * computed on prepare.
     */
    private int countDown = 0;
    /**
     * Single-thread scheduler that polls for the first played frame to send the show report.
     */
    private ScheduledExecutorService executorService;
    public MediaListener mediaListener;
    private boolean isOld = false;//是否是老模板广告
    public boolean isMute = false;//是否静音
    /**
     * True when the AdConfig play-end interaction is 2; showOldEnd then shows the prompt dialog
     * even for web ads.
     */
    private boolean isShowPopWindowConfirm = true;
    /**
     * Button state computed by getBtnText from the install and deeplink state of the ad; it stays
     * -1 until getBtnText runs and is sent with show and click reports.
     */
    private int currentIconStatus = -1;//按钮状态
    private boolean isReport = false;//是否上报过后台
    public boolean isComplete = false;//是否完成
    private boolean isEnd = false;//是否结束
    public boolean isDialog = false;//是否属于弹框
    public boolean isError = false;//是否视频播放错误
    private boolean isConfigClose = false;//是否到达配置的可关闭点
    public volatile boolean isConfigVerify = false;//是否到达配置的完播点
    private boolean isTriggerClickAfterSlide = true;//后续滑动
    /**
     * True when AdItemDataUtil marks the ad as smart H5; clicks and the end then show the page
     * preloaded by mRewardWebManager instead of opening a web view.
     */
    private boolean mSmartH5 = false;
    private boolean mSmartH5LoadFinished = false;
    /**
     * An early load error lets showSmartH5 pass true to the first show call instead of waiting for
     * the close-button delay.
     */
    private boolean mSmartH5LoadError = false;
    /**
     * Layout code sent with reports: -999 by default, else 101, 102 or 103 in landscape and 1, 2
     * or 3 in portrait, as chosen in setData.
     */
    public int mMaterialStyle;
    /**
     * Computed once in setData; background taps on banners only count as ad clicks when this is
     * true, while their buttons stay clickable.
     */
    public boolean mIsBannerClickable;
    /**
     * Main-thread handler used for the delayed second show call in showSmartH5.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    public VivoActionViewManager mVivoActionViewManager;
    private RewardWebManager mRewardWebManager;
    /**
     * Seconds before showSmartH5 makes its second show call; multiplied by 1000 for postDelayed.
     */
    private long mH5CloseBtnDelayShowTime = 0;

    /**
     * Delegates to the three-argument constructor, which only stores the context; the views are
     * built later by initView.
     */
    public RewardVideoAdView(Context context) {
        this(context, null);
    }

    public RewardVideoAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardVideoAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    private boolean mJumpH5 = false;
    private boolean mIsLandscape;
    /**
     * Stall list copied from the video view in removeVideoView before release, so closeVideo can
     * still report it after the video is gone.
     */
    private List<Long> mStucklist;
    /**
     * Passed to JumpUtil.dealClick; jumpWeb returns true when it handled the click itself by
     * opening the smart H5 page or the in-app web view, and false to let JumpUtil carry on with
     * its own jump.
     */
    private JumpUtil.JumpListener mJumpListener = new JumpUtil.JumpListener() {

        @Override
        public void globalJumpWeb(ADItemData adItemData) {
            // from value 1 and firstClose false mean the page opens over the paused video, and
            // closing it resumes playback.
            if (mSmartH5) {
                showSmartH5(false, 1);
            } else {
                mJumpH5 = true;
                openUrlInWebView(false, 1);
            }
        }

        @Override
        public boolean jumpWeb(ADItemData adItemData, boolean isClick) {
            // Old-template ads never open the in-app web view here; JumpUtil decides what to do.
            if (isOld) {
                return false;
            }
            if (mSmartH5) {
                showSmartH5(false, 1);
                return true;
            }
            // H5-style ads open the in-app web view with browserNativeEnable false, so the web
            // view is told whether playback already finished or failed.
            if (adItemData.isH5Style()) {
                mJumpH5 = true;
                openUrlInWebView(false, 1);
                return true;
            }
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (mSmartH5) {
                if (normalAppInfo != null && normalAppInfo.getJumpH5() == 1) {
                    showSmartH5(false, 1);
                    return true;
                }
            }

            if (normalAppInfo != null && normalAppInfo.getJumpH5() == 1) {
                if (adItemData.isH5Style()) {
                    if (!CommonHelper.isAppInstalled(mContext, normalAppInfo.getAppPackage())) {
                        mJumpH5 = true;
                        openUrlInWebView(false, 1);
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Reports a click both to third parties and to the ad backend, adding extra request parameters
     * by click source dfrom. Extra parameters appear only when the AdConfig click-reward style
     * type is 1 and its first style config exists. Example: dfrom 3 with triggering behavior 30
     * adds one entry with value "30"; dfrom 503 with behavior 10 adds an entry with "10" plus the
     * 503 flag entry with "1".
     */
    public void reportClickEvent(Analysis analysis, boolean isVideoAppDirect, String desc, int dfrom) {
        this.isClicked = true;
        // Shake data starts from the ad's active button and takes the sensor angle and speed from
        // the analysis, which callers set to 0 for taps.
        ShakeData shakeData = new ShakeData(this.adItemData.getActiveButton());
        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);
        // The third-party report uses the coordinates last recorded by dispatchTouchEvent, not
        // those in the analysis.
        ThirdReportUtil.reportAdThirdPartyEvent(this.adItemData, Constants.AdEventType.CLICK, rawX, rawY, x, y, -999, -999, -999, -999, shakeData, sourceAppend, analysis.triggerAction);
        Map<String, String> extraRequstParams = new HashMap<>();
        if (dfrom == 3 || dfrom == 4 || dfrom == 505 || dfrom == 503) {
            if (adItemData != null && adItemData.getAdConfig() != null && adItemData.getAdConfig().getClickRewardStyleType() == 1) {
                List<RetentionPopWinStyleConfig> mClickRewardStyleList = adItemData.getAdConfig().getClickRewardStyleList();
                if (mClickRewardStyleList != null && mClickRewardStyleList.size() > 0 && mClickRewardStyleList.get(0) != null) {
                    RetentionPopWinStyleConfig retentionPopWinStyleConfig = mClickRewardStyleList.get(0);
                    int triggeringBehavior = retentionPopWinStyleConfig.getTriggeringBehavior();
                    // For the direct-reward sources 503 and 505 the value sent is fixed at 10 once
                    // the behavior is 10 or more; other sources send the configured behavior when
                    // it is positive.
                    if (dfrom == 505 || dfrom == 503) {
                        if (triggeringBehavior >= 10) {
                            extraRequstParams.put(StringDecoder2.decryptString(new byte[]{}, 45), String.valueOf(10));
                        }
                    } else if (triggeringBehavior > 0) {
                        extraRequstParams.put(StringDecoder.decryptString(new byte[]{}, 132), String.valueOf(triggeringBehavior));
                    }
                }
            }
        }
        // These two entries are added whatever the style configuration and tell the two
        // direct-reward sources apart with 0 and 1.
        if (dfrom == 505) {
            extraRequstParams.put(StringDecoder2.decryptString(new byte[]{}, 64), String.valueOf(0));
        } else if (dfrom == 503) {
            extraRequstParams.put(StringDecoder2.decryptString(new byte[]{}, 251), String.valueOf(1));
        }
        analysis.setClickResponse(clickResponse).setSourceAppend(sourceAppend).setAdType(adReportType).setInterfaceVersion(1);
        // Unlike the three-argument overload, this one also sends the extra parameters and the top
        // card time.
        ReportUtil.reportVideoAdClick(this.adItemData, currentIconStatus, analysis, ParserField.MediaSource.VIVO + "", isVideoAppDirect, desc, mMaterialStyle, extraRequstParams, mShowTopCardTimes);
    }

    /**
     * Handles end-card clicks that are not direct-reward clicks. It does nothing once the host
     * Activity is finishing or when the context is not an Activity, registers the app-store jump
     * callback, runs JumpUtil.dealClick without a jump listener and reports with dfrom -2, so
     * reportClickEvent adds no extra parameters. analysis.dfrom 2 marks the click as a button
     * click.
     */
    private void adEndCardClick(Analysis analysis) {
        Context context = getContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                analysis.setBtnClick(analysis.dfrom == 2).setSourceAppend(sourceAppend).setAdType(adReportType).setBackUrlInfo(backUrlInfo).setInterfaceVersion(1).setRenderType(renderType);
                clickResponse = JumpUtil.dealClick(context, adItemData, analysis);
                reportClickEvent(analysis.setClickResponse(clickResponse).setAngle(0.0).setSpeed(0.0).setRawX(rawX).setRawY(rawY), false, StringDecoder2.decryptString(new byte[]{}, 171), -2);
            }
        }
    }

    /**
     * Blurs the video cover for the full-screen end card and keeps the result in blurBitmapGlobal.
     * It skips a null or recycled bitmap, ads without app info and direction 0. With direction -1
     * a 1280x720 cover is not blurred while a 720x1280 one is.
     */
    private void fastBlurInner(Bitmap temp) {
        if (temp == null || temp.isRecycled()) {
            return;
        }
        if (adItemData.getNormalAppInfo() == null) {
            return;
        } else if (adItemData.getNormalAppInfo().getDirection() == 0) {
            return;
        }
        // 方向未知且图片宽不小于高时不做模糊
        boolean shouldBlur = !(adItemData.getNormalAppInfo().getDirection() == -1 && temp.getWidth() >= temp.getHeight());
        if (shouldBlur) {
            // The blur finishes in a callback; the result is kept only if the host Activity is not
            // finishing, and showNewEnd falls back to the cover bitmap when no blur exists.
            Fastblur.fastBlur(temp, 0.4f, 20, new Fastblur.FastBlurListener() {
                @Override
                public void onError() {
                    VADLog.e(StringDecoder2.decryptString(new byte[]{}, 68), StringDecoder2.decryptString(new byte[]{}, 87));
                }

                @Override
                public void onReady(Bitmap blurbit) {
                    if (!isFinish(getContext())) {
                        if (blurbit != null && !blurbit.isRecycled()) {
                            blurBitmapGlobal = blurbit;
                        }
                    }
                }
            });
        }
    }

    /**
     * Only ads without render HTML and not on the old template reach showNewEnd, so only they need
     * the blurred background.
     */
    private void preLoadFastBlur() {
        if (TextUtils.isEmpty(adItemData.getRenderHtml()) && !isOld) {
            preLoadFastBlurImg(adItemData);
        }
    }

    /**
     * Uses the same ad styles 2, 8 and 12 as the full-screen branch of showNewEnd. With the
     * image-loader switch on, the cover is fetched asynchronously and blurred in the callback;
     * otherwise the cached bitmap from MaterialHelper is blurred at once, which may be null and is
     * then skipped.
     */
    private void preLoadFastBlurImg(ADItemData data) {
        int adStyle = data.getAdStyle();
        Video video = data.getVideo();
        if (video == null) {
            return;
        }
        String img = video.getPreviewImgUrl();
        if (adStyle == 2 || adStyle == 8 || adStyle == 12) {
            if (data.getImageLoaderSwitch()) {
                VivoImageloader.get().loadImage(img, new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        fastBlurInner(bitmap);
                    }
                });
            } else {
                fastBlurInner(MaterialHelper.from().getBitmap(img));
            }
        }
    }

    /**
     * A context that is not an Activity is treated as not finishing.
     */
    private boolean isFinish(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing();
        }
        return false;
    }

    private Bitmap blurBitmapGlobal;

    @Override
    public void initView() {
        // Size of the old-template end prompt, 320x165 dp converted to pixels for
        // showOldEndDialog.
        oldEndViewWidth = DensityUtils.dip2px(context, 320);
        oldEndViewHeight = DensityUtils.dip2px(context, 165);
        vvVideo = new VVideoView(context);
        vvVideo.setId(ViewUtils.generateViewId());
        // Enables stall recording so stall lists can be attached to play, close and failure
        // reports.
        vvVideo.setEnableStuckSwitch(true);
        // Taps on the video use the x and y recorded by dispatchTouchEvent on the preceding
        // ACTION_UP.
        vvVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analysis analysis = new Analysis().setX(x).setY(y).setNative(v).setTriggerAction(Constants.TriggerAction.CLICK);
                videoClick(analysis);
            }
        });
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(vvVideo, videoParams);
        // Added after the video so the overlay with close, mute and reward views draws on top of
        // it.
        showCommonView(context);
    }

    /**
     * Runs from initView, when adItemData may still be null; setData calls
     * rewardCommonView.setData again with the real data.
     */
    public void showCommonView(Context context) {
        rewardCommonView = new RewardCommonView(context);
        rewardCommonView.setData(adItemData, sourceAppend, rewardClickListener);
        rewardCommonView.addClose(getContext());//播放过程中手动关闭按钮
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rewardCommonView, params);
    }

    /**
     * Hides every bottom banner variant that exists so the reward banner can take the bottom area
     * without overlap.
     */
    public void setBannerOtherRewardLayoutGone() {
        if (mNewBannerView != null) {//横幅
            if (mNewBannerView.getVisibility() == VISIBLE) {
                mNewBannerView.setVisibility(GONE);
            }
        }
        if (bvBanner != null) {//底部
            if (bvBanner.getVisibility() == VISIBLE) {
                bvBanner.setVisibility(GONE);
            }
        }

        if (mBanner101 != null) {//101
            if (mBanner101.getVisibility() == VISIBLE) {
                mBanner101.setVisibility(GONE);
            }
        }

        if (adBtnView != null) {//底部安装
            if (adBtnView.getVisibility() == VISIBLE) {
                adBtnView.setVisibility(GONE);
            }
        }
    }

    /**
     * No hint for old-template ads or once the end stage is shown; otherwise the hint text changes
     * when the close button is already visible.
     */
    public void showBackPressedToast() {
        if (isOld || isEndingShown) {
            return;
        }

        if (getContext() != null && rewardCommonView != null) {
            String hint = StringDecoder.decryptString(new byte[]{}, 194);
            if (rewardCommonView.isCloseShown()) {
                hint = StringDecoder2.decryptString(new byte[]{}, 170);
            }
            rewardCommonView.showToast(hint);
        }
    }

    /**
     * Back does not close the ad; it only shows a hint and tears down a visible light component.
     */
    @Override
    public void onBackPressed() {
        showBackPressedToast();
        if (mIsShowLightComponents) {
            destroyLightComponentsWebView();
        }
    }

    /**
     * Landscape layout 101: a banner aligned to the bottom end, mute button offset by 30 dp.
     * Button taps always go to bannerBtnClick with speed and angle zeroed, while container and
     * view taps only count when mIsBannerClickable is true.
     */
    private void showLandScapeStyle101() {
        mBanner101 = new BannerAdView101(mContext);
        mBanner101.renderRewardBanner(adItemData,sourceAppend);
        mBanner101.setBtnClick(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (rewardClickListener != null && adItemData != null && analysis != null) {
                    analysis.setSpeed(0).setAngle(0);
                    rewardClickListener.bannerBtnClick(analysis);
                }
            }
        });//点击button
        mBanner101.setBgClick(new OnADWidgetItemClickListener() {

            @Override
            public void onClick(View view, Analysis analysis) {
                if (rewardClickListener != null && mIsBannerClickable) {
                    if (adItemData != null && analysis != null) {
                        rewardClickListener.bannerBgClick(analysis);
                    }
                }
            }
        });//点击容器
        mBanner101.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardClickListener != null && mIsBannerClickable) {
                    Analysis analysis = new Analysis().setX(x).setY(y).setTriggerAction(Constants.TriggerAction.CLICK).setNative(v);
                    rewardClickListener.bannerBgClick(analysis);
                }
            }
        });
        mBanner101.setFiveElementDialogListener(dialogListener);
        rewardCommonView.addMute(getContext(), DensityUtils.dp2px(getContext(), 30));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rewardCommonView.addView(mBanner101, params);

        // The wipe view and action view are added 100 ms later, and skipped if destroy ran in the
        // meantime.
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (mIsDestroy) {
                    return;
                }
                addWipeView();
                mActionView = getActionView();
                if (mActionView != null) {
                    // The action view is pinned to the bottom of the overlay, next to the banner.
                    if (mActionView.getLayoutParams() instanceof LayoutParams) {
                        LayoutParams params = (LayoutParams) mActionView.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    rewardCommonView.addView(mActionView);
                }
            }
        }, 100);

    }

    /**
     * Landscape layout 102 reuses the bottom VBannerView of showBottom in install style, with its
     * own overlay color and background color.
     */
    private void showLandscapeStyle102() {
        mIconGifRoundWithOverlayColor = ColorUtil.parseColor(StringDecoder2.decryptString(new byte[]{}, 232));
        showBottom(false, adItemData);
        bvBanner.setInstallStyle();
        bvBanner.setBackgroundColor(ColorUtil.parseColor(StringDecoder.decryptString(new byte[]{}, 218)));
    }

    public void showLandscapeStyle103() {

    }

    /**
     * Portrait layout 1: a full-width banner at the bottom with the mute button lifted by 146.3 dp
     * to clear it.
     */
    private void showPortraitStyle1() {
        mNewBannerView = new BannerAdAppView(mContext, -1);
        mNewBannerView.renderRewardBanner(adItemData, mIconGifRoundWithOverlayColor);
        mNewBannerView.setId(ViewUtils.generateViewId());//设置id
        mNewBannerView.setBannerClickListener(new BannerClickListener() {
            @Override
            public void onBgClick(ADItemData adItemData, Analysis analysis) {
                if (rewardClickListener != null && mIsBannerClickable && adItemData != null && analysis != null) {
                    rewardClickListener.bannerBgClick(analysis);
                }
            }

            @Override
            public void onCloseClick() {

            }

            @Override
            public void onFeedbackClick() {

            }

            @Override
            public void onBtnClick(ADItemData adItemData, Analysis analysis) {
                if (rewardClickListener != null && adItemData != null && analysis != null) {
                    analysis.setSpeed(0).setAngle(0);
                    rewardClickListener.bannerBtnClick(analysis);
                }
            }
        });
        mNewBannerView.setFiveElementDialogListener(dialogListener);
        rewardCommonView.addMute(getContext(), DensityUtils.dp2px(getContext(), 146.3f));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rewardCommonView.addView(mNewBannerView, params);

        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                addWipeView();
                mActionView = getActionView();
                if (mActionView != null) {
                    // The action view gets an id and its bottom rule is replaced with ABOVE the
                    // banner id, so it sits right over the banner.
                    mActionView.setId(ViewUtils.generateViewId());
                    if (mActionView.getLayoutParams() instanceof LayoutParams) {
                        LayoutParams params = (LayoutParams) mActionView.getLayoutParams();
                        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.ABOVE, mNewBannerView.getId());
                    }
                    rewardCommonView.addView(mActionView);
                }
            }
        }, 100);
    }

    public void showPortraitStyle2() {

    }

    public void showPortraitStyle3() {

    }

    /**
     * Reads the configuration, builds the layout and starts loading the video; it requires
     * initView to have run because it uses vvVideo and rewardCommonView without null checks. The
     * order matters: rewardSecond and closePercent must be set before loadVideo, and mIsLandscape
     * before showBottom, which passes it to VBannerView.
     */
    @Override
    public void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType, int interfaceVersion) {
        this.adItemData = adItemData;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        this.interfaceVersion = interfaceVersion;
        this.adReportType = adItemData.getAdReportType();
        this.renderType = renderType;
        mSmartH5 = AdItemDataUtil.isSmartH5(adItemData);
        int videoBtnStyle = 0;
        AdConfig adConfig = adItemData.getAdConfig();
        if (adConfig != null) {
            mShowTopCardTimes = adConfig.getShowTopCardTimes();
            mDepartureTopCardTimes = adConfig.getDepartureTopCardTimes();
            // When the advertised app is already installed, the first click-reward style is forced
            // to behavior 10, so a click grants the reward directly instead of waiting for
            // app-store download or install status.
            if (adItemData.getNormalAppInfo() != null) {
                if (CommonHelper.isAppInstalled(getContext(), adItemData.getNormalAppInfo().getAppPackage())) {
                    if (adConfig != null && adConfig.getClickRewardStyleList() != null && adConfig.getClickRewardStyleList().size() > 0) {
                        RetentionPopWinStyleConfig config = adConfig.getClickRewardStyleList().get(0);
                        config.setTriggeringBehavior(10);
                    }
                }
            }
            isTriggerClickAfterSlide = adConfig.isTriggerClickAfterSlide();
            isQuiteVideo = CommonHelper.getBit(adConfig.getActivityControl(), 3) == 1;
            closePercent = adConfig.getPlayPercentCloseBtn();
            closeLoad = adConfig.getVideoLoadCloseBtn();
            videoBtnStyle = adConfig.getVideoBtnStyle();
            // Without an AdConfig, closePercent 80, closeLoad 5 and rewardSecond 30 keep their
            // defaults.
            isShowPopWindowConfirm = adConfig.getPlayEndInteraction() == 2;
            rewardSecond = adConfig.getIncentiveVideoGetRewardSec();//视频激励时长
            mH5CloseBtnDelayShowTime = adConfig.getH5CloseBtnDelayShowTime();
        }
        StyleData styleData = adItemData.getStyleData();
        if (styleData != null) {
            // The light component is shown later from the progress callback once play time reaches
            // the widget appear time.
            mPossibleShowLightComponentsView = styleData.getShowStyleType() == 1 && !TextUtils.isEmpty(styleData.getH5WidgetUrl());
            mLightComponentsApprearTime = styleData.getWidgetAppearTime();
            rewardCommonView.setLightComponentsListener(mLightComponentsListener);
        }

        // With slide-after-click off, the video view stops intercepting touches, so slides are not
        // turned into clicks.
        if (!isTriggerClickAfterSlide) {
            vvVideo.setOnTouchListenerIntercept(false);//是否拦截滑动事件，从而拦截点击
        }
        rewardCommonView.setData(adItemData, sourceAppend, rewardClickListener);
        this.isOld = dataVerify(adItemData);
        // Disables the overlay controls until onVideoPrepared calls enableClick.
        unableClick();
        loadVideo(adItemData);

        mMaterialStyle = -999;

        mIsBannerClickable = AdClickComplianceUtil.isBannerClickable(adItemData);

        // Material type 45 with interact info can dictate the orientation, compared with
        // Configuration.ORIENTATION_LANDSCAPE; otherwise the current resource configuration
        // decides.
        int orientation = -1;
        if (adItemData.getMaterialType() == 45 && adItemData.getInteractInfo() != null) {
            orientation = adItemData.getInteractInfo().getScreenOrientation();
        }
        if (orientation != -1) {
            mIsLandscape = Configuration.ORIENTATION_LANDSCAPE == orientation;
        } else {
            mIsLandscape = isLandscape();
        }
        if (mIsLandscape) {//横版模板
            if (adItemData.getLandscapeLayout() == 101) {//横版101样式
                mIconGifRoundWithOverlayColor = ColorUtil.parseColor(StringDecoder.decryptString(new byte[]{}, 100));
                showLandScapeStyle101();
                mMaterialStyle = 101;
            } else if (adItemData.getLandscapeLayout() == 102) {

                showLandscapeStyle102();
                mMaterialStyle = 102;
            } else if (adItemData.getLandscapeLayout() == 103) {
                mMaterialStyle = 103;
                showLandscapeStyle103();
            } else {
                // Default landscape layout: the old template or button style 0 gets the small
                // ADBtnView, any other style the VBannerView.
                mIconGifRoundWithOverlayColor = -1;
                showBottom(isOld || videoBtnStyle == 0, adItemData);
            }
        } else {
            if (adItemData.getPortraitScreenLayout() == 1) {
                mIconGifRoundWithOverlayColor = ColorUtil.parseColor(StringDecoder2.decryptString(new byte[]{}, 8));
                showPortraitStyle1();
                mMaterialStyle = 1;
            } else if (adItemData.getPortraitScreenLayout() == 2) {
                mMaterialStyle = 2;
                showPortraitStyle2();
            } else if (adItemData.getPortraitScreenLayout() == 3) {
                mMaterialStyle = 3;
                showPortraitStyle3();
            } else {
                mIconGifRoundWithOverlayColor = -1;
                boolean showAdBtn = isOld || videoBtnStyle == 0;
                showBottom(showAdBtn, adItemData);
            }
        }
        // Runs after the layout so the feedback and ad tag go on top of whatever bottom view was
        // added.
        rewardCommonView.addFeedbackAndAdTag(sourceAppend);
        //预加载毛玻璃底图
        preLoadFastBlur();

        // The smart H5 page is created once and preloaded here so later clicks or the end can show
        // it without waiting; its callbacks record load finish and error for showSmartH5.
        if (mSmartH5) {
            if (mRewardWebManager == null) {
                mRewardWebManager = new RewardWebManager(getContext());
                mRewardWebManager.setRewardWebViewCallback(new RewardWebViewCallback() {
                    private boolean mReportLandingPage = false;

                    @Override
                    public void onFinish(String url) {
                        mSmartH5LoadFinished = true;
                        // The landing-page report is sent once per callback instance even if the
                        // page finishes loading several times.
                        if (!mReportLandingPage) {
                            ReportUtil.reportLandingPage(adItemData, StringDecoder2.decryptString(new byte[]{}, 181), sourceAppend, "");
                            mReportLandingPage = true;
                        }
                    }

                    @Override
                    public void onError() {
                        mSmartH5LoadError = true;
                    }

                    @Override
                    public void onProgress() {

                    }

                    @Override
                    public void onClick(int area, boolean isAutoDownloadApp, Constants.TriggerAction triggerAction) {

                    }
                });
            }
            mRewardWebManager.setData(adItemData, sourceAppend, backUrlInfo, interfaceVersion, renderType);
        }

        // When the retention popup shows, its show report carries the AdConfig click-reward style
        // type.
        rewardCommonView.setRetainReportShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                int triggeringBehavior = -1;
                if (adItemData != null && adItemData.getAdConfig() != null) {
                    triggeringBehavior = adItemData.getAdConfig().getClickRewardStyleType();
                    ReportUtil.reportRewardBannerOrRetainPopupShow(1, triggeringBehavior, adItemData, sourceAppend, adItemData.getAdReportType(), ParserField.MediaSource.VIVO + "", 1);
                }
            }
        });
        // Registers the app-store jump callback for this ad; click paths register it again before
        // each dealClick.
        PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
    }


    private boolean dataVerify(ADItemData adItemData) {
        return AdItemDataUtil.isOldOfRewardVideo(adItemData);
    }

    private boolean isLandscape() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private String mVideoUrl;

    /**
     * 加载视频
     */
    private void loadVideo(ADItemData adItemData) {
        Video video = adItemData.getVideo();
        mVideoUrl = "";
        if (video != null) {
            mVideoUrl = video.getVideoUrl();
            if (!TextUtils.isEmpty(mVideoUrl)) {
                if (vvVideo != null) {
                    boolean repeat = true;
                    vvVideo.setNeedLooper(repeat);
                    boolean isEnable = FPSetting.getInstance().getVideoOptFlag() && VideoProxyManager.getProxy() != null;
                    Log.e(StringDecoder2.decryptString(new byte[]{}, 123), StringDecoder2.decryptString(new byte[]{}, 183) + mVideoUrl);
                    vvVideo.setVideoPath(mVideoUrl, adItemData.getPositionId(), adItemData.getRequestID(), isEnable);
                    vvVideo.setMediaCallback(rewardClickListener);
                    vvVideo.prepare();
                }
            }
        }
        // A close percentage of 0 unlocks closing before playback starts; otherwise the progress
        // callback sets isConfigClose.
        if (closePercent == 0) {
            isConfigClose = true;
            rewardCommonView.showRewardAndClose();
        }
    }

    /**
     * Adds a translucent overlay that turns a wipe gesture into a video click, only for ads whose
     * active button is wipe type. The view is created once and added over the whole video; its
     * trigger distance comes from the trigger threshold, or 10 without one. Each call resets the
     * overlay drawable.
     */
    public void addWipeView() {
        if (adItemData == null || adItemData.getActiveButton() == null || !adItemData.getActiveButton().isWipeType()) {
            return;
        }
        if (mWipeView == null) {
            mWipeView = new WipeImageView(getContext());
            mWipeView.setTag(9);
            mWipeView.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View view, Analysis analysis) {
                    // The overlay hides itself on the first completed wipe before the click is
                    // handled.
                    mWipeView.setVisibility(GONE);
                    if (adItemData == null || analysis == null) {
                        return;
                    }
                    videoClick(analysis);
                }
            });
            TriggerThreshold triggerThreshold = adItemData.getActiveButton().getTriggerThreshold();
            if (triggerThreshold != null) {
                mWipeView.setDistanceThreshold(triggerThreshold.getDistance());
            } else {
                mWipeView.setDistanceThreshold(10);
            }

            vvVideo.addView(mWipeView, -1, -1);
        }

        mWipeView.setImageDrawable(new ColorDrawable(0x66333333));

    }

    /**
     * Builds the bottom area for the default layouts and for 102. With isAppointment true it adds
     * a 100x36 dp button at the bottom right with 15 dp margins; otherwise a full-width
     * VBannerView whose height is 90 dp in portrait when the five app elements are shown and 75 dp
     * otherwise. The mute button is lifted by the same height in both cases.
     */
    private void showBottom(boolean isAppointment, ADItemData adItemData) {
        // Also sets currentIconStatus, which the show and click reports read later.
        String btnText = getBtnText();
        if (isAppointment) {
            adBtnView = new ADBtnView(getContext());
            adBtnView.setText(btnText);
            adBtnView.setId(ViewUtils.generateViewId());
            LayoutParams params = new LayoutParams(DensityUtils.dp2px(getContext(), 100), DensityUtils.dp2px(getContext(), 36));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            int margin = DensityUtils.dip2px(getContext(), 15);
            params.setMargins(0, 0, margin, margin);
            adBtnView.setOnAWClickListener(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View view, Analysis analysis) {
                    if (rewardClickListener != null && adItemData != null && analysis != null) {
                        rewardClickListener.oldBottomBtnClick(analysis);
                    }
                }
            });
            addView(adBtnView, params);
            rewardCommonView.addMute(getContext(), DensityUtils.dp2px(getContext(), 36));
        } else {
            bvBanner = new VBannerView(getContext(), mIsLandscape);
            bvBanner.hidAdLogo();
            bvBanner.setId(ViewUtils.generateViewId());
            int height = (FiveElementCheckUtil.shouldShowElement(adItemData)
                    && !mIsLandscape) ? 90 : 75;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), height));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bvBanner.setLayoutParams(params);
            addView(bvBanner);
            bvBanner.render(adItemData, mIsLandscape, mIconGifRoundWithOverlayColor);
            bvBanner.renderFiveElement(adItemData, dialogListener, sourceAppend);
            bvBanner.setBtnClick(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View view, Analysis analysis) {
                    if (rewardClickListener != null && adItemData != null && analysis != null) {
                        analysis.setSpeed(0).setAngle(0);
                        rewardClickListener.bannerBtnClick(analysis);
                    }
                }
            });

            // Clickability is captured once here, so the background and five-element handlers use
            // the value from build time.
            boolean isFull = AdClickComplianceUtil.isBannerClickable(adItemData);
            bvBanner.setBgClick(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View view, Analysis analysis) {
                    if (rewardClickListener != null && isFull && adItemData != null && analysis != null) {
                        rewardClickListener.bannerBgClick(analysis);
                    }
                }
            });
            rewardCommonView.addMute(getContext(), DensityUtils.dp2px(getContext(), height));

            bvBanner.setFiveElementClickListener(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View view, Analysis analysis) {
                    if (rewardClickListener != null && isFull && adItemData != null && analysis != null) {
                        // With the five app elements shown, a tap on them is reported as a
                        // five-element click; otherwise it counts as a background click.
                        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                            rewardClickListener.bannerFiveClick(analysis);
                        } else {
                            rewardClickListener.bannerBgClick(analysis);
                        }
                    }
                }
            });
            // After 100 ms the wipe and action views are added, with the action view placed above
            // the banner, unless destroy already ran.
            postDelayed(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (mIsDestroy) {
                        return;
                    }
                    addWipeView();
                    mActionView = getActionView();
                    if (mActionView != null) {
                        mActionView.setId(ViewUtils.generateViewId());
                        if (mActionView.getLayoutParams() instanceof LayoutParams) {
                            LayoutParams params = (LayoutParams) mActionView.getLayoutParams();
                            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            params.addRule(RelativeLayout.ABOVE, bvBanner.getId());
                        }
                        addView(mActionView);
                    }
                }
            }, 100);
        }
    }

    /**
     * Picks the button text and currentIconStatus. Web and quick-app ads get status 3; appointment
     * ads get 2 when the appointment package is installed and 4 otherwise; installed apps get 3
     * with a successful deeplink and 2 without; uninstalled apps get 1 and may use the AdConfig
     * install text. Without app info the text is empty and the status is left as it was.
     */
    private String getBtnText() {
        String btnText = "";
        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            btnText = StringDecoder.decryptString(new byte[]{}, 161);
            currentIconStatus = 3;
        } else {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                if (adItemData.isAppointmentAd()) {
                    if (CommonHelper.isAppInstalled(getContext(), normalAppInfo.getAppointmentPackage())) {
                        btnText = StringDecoder.decryptString(new byte[]{}, 158);
                        currentIconStatus = 2;
                    } else {
                        btnText = StringDecoder.decryptString(new byte[]{}, 252);
                        currentIconStatus = 4;
                    }
                } else {
                    if (CommonHelper.isAppInstalled(getContext(), normalAppInfo.getAppPackage())) {
                        Deeplink deeplink = adItemData.getNormalDeeplink();
                        if (deeplink != null && 1 == deeplink.getStatus()) {
                            btnText = StringDecoder2.decryptString(new byte[]{}, 169);
                            currentIconStatus = 3;
                        } else {
                            btnText = StringDecoder.decryptString(new byte[]{}, 81);
                            currentIconStatus = 2;
                        }
                    } else {
                        btnText = StringDecoder.decryptString(new byte[]{}, 120);
                        AdConfig adConfig = adItemData.getAdConfig();
                        // The configured install text replaces the default only when the AdConfig
                        // passes isVivo and the text is not empty.
                        if (AdItemDataUtil.isVivo(adConfig)) {
                            if (adConfig != null) {
                                String installText = adConfig.getInstallText();
                                if (!TextUtils.isEmpty(installText)) {
                                    btnText = installText;
                                }
                            }
                        }
                        currentIconStatus = 1;
                    }
                }
            }
        }
        return btnText;
    }

    /**
     * A shake counts as a banner click with no tap position and the SHAKE trigger action.
     */
    @Override
    public void onShake(Analysis analysis) {
        if (rewardClickListener != null && analysis != null) {
            rewardClickListener.bannerShakeClick(analysis.setX(-999).setY(-999).setTriggerAction(Constants.TriggerAction.SHAKE));
        }
    }

    @Override
    public void onSlide(View view, Analysis analysis) {

    }

    /**
     * Resumes playback unless the app is in the background, a dialog is up or playback failed. A
     * replay requested by the network receiver re-prepares from the last saved position. The video
     * stays paused while the smart H5 page is showing, but the page itself is resumed.
     */
    @Override
    public void resume() {
        if (InstallToastHelper.from().isBackground() || isDialog || isError) {
            return;
        }
        // Releases and prepares again from mCurrentPosition, the last progress or error position,
        // so playback continues where it stopped.
        if (isNeedRePlay) {
            if (vvVideo != null) {
                isNeedRePlay = false;
                vvVideo.release();
                vvVideo.prepare(mCurrentPosition);
            }
        }
        if (mRewardWebManager == null || (mRewardWebManager != null && !mRewardWebManager.isShowOfSmartH5(this))) {
            if (vvVideo != null) {
                vvVideo.resume();
            }
        }


        if (mRewardWebManager != null) {
            mRewardWebManager.resume();
        }
    }

    /**
     * Last playback position in ms, written by the progress and error callbacks and read by resume
     * and reportVideoMonitor.
     */
    private long mCurrentPosition;
    private Context mContext;
    /**
     * Set when the network returns without focus or when an error happens offline; consumed by
     * resume or onWindowFocusChanged.
     */
    private boolean isNeedRePlay;
    /**
     * Wall-clock time of onVideoStart, sent with the play monitor report.
     */
    private long mVideoStartTime;

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        this.rewardVideoAdListener = rewardVideoAdListener;
    }

    public View mActionView;//行为区

    /**
     * Creates a new VivoActionViewManager on every call and replaces the stored one, so destroy
     * reads gesture metrics from the last manager built.
     */
    public View getActionView() {
        mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData, mOnADWidgetClickListener, this);
        View actionView = mVivoActionViewManager.getActionView();
        return actionView;
    }

    /**
     * Click handler given to the action view manager. A Lottie action view counts as a video
     * click; other views count only when they are one of the two banner views and banners are
     * clickable, then as five-element or background clicks.
     */
    private final OnADWidgetItemClickListener mOnADWidgetClickListener = new OnADWidgetItemClickListener() {

        @Override
        public void onClick(View view, Analysis analysis) {
            if (rewardClickListener != null && adItemData != null && analysis != null) {
                if (view instanceof CustomLottieAnimationView) {
                    analysis.setSpeed(0).setAngle(0);
                    rewardClickListener.videoClick(analysis);
                    return;
                }
                if (view != mBanner101 && view != mNewBannerView) {
                    return;
                }

                if (!mIsBannerClickable) {
                    return;
                }

                if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                    rewardClickListener.bannerFiveClick(analysis);
                } else {
                    rewardClickListener.bannerBgClick(analysis);
                }

            }
        }
    };

    /**
     * Stops playback resources without removing views: disables mute, cancels the toast, drops the
     * light component, shuts down the video proxy for mVideoUrl, releases the video and stops the
     * exposure poller. It is called from many paths and does not null vvVideo, so later calls
     * release again; a failing executor shutdown is ignored.
     */
    public void release() {
        if (rewardCommonView != null) {
            rewardCommonView.setMuteClickable(false);
            rewardCommonView.cancelToast();
            if (mIsShowLightComponents) {
                destroyLightComponentsWebView();
            }
        }
        VideoProxyManager.from().shutdown(mVideoUrl);
        if (vvVideo != null) {
            vvVideo.release();
        }
        try {
            if (executorService != null) {
                executorService.shutdown();
            }
        } catch (Exception e) {

        }
    }

    private boolean mIsDestroy;//是否已经调用了destroy方法

    /**
     * Marks the view destroyed so pending delayed layout tasks stop, and sends the ad-over report
     * with gesture angle, speed and distance before releasing. For a wipe-type button the wipe
     * distance replaces the action view distance.
     */
    @Override
    public void destroy() {
        mIsDestroy = true;
        double speed = 0;
        double angle = 0;
        double distance = 0;
        if (mVivoActionViewManager != null) {
            angle = mVivoActionViewManager.getAngel();
            speed = mVivoActionViewManager.getSpeed();
            distance = mVivoActionViewManager.getDistance();
        }
        if (adItemData != null && adItemData.getActiveButton() != null) {
            if (adItemData.getActiveButton().isWipeType() && mWipeView != null) {
                distance = mWipeView.getDistance();
            }
        }
        if (mIsShowLightComponents && rewardCommonView != null) {
            destroyLightComponentsWebView();
        }
        ReportUtil.reportAdOver(adItemData, sourceAppend, angle, speed, distance);
        release();
        if (mRewardWebManager != null) {
            mRewardWebManager.destroy();
        }
        AppStoreNotifyUtil.getInstance().unBindAppStoreNotify(this);
        // Unless a path handed the user to a web page or a jump and cleared isGlobal, the per-ad
        // app-store callback is moved to the global handler.
        if (isGlobal) {
            PartAppStoreNofityHandler.part2Global(adItemData);
        }
        if (rewardCommonView != null) {
            rewardCommonView.destroy();
        }
    }

    /**
     * Ignored while a dialog is showing and after removeVideoView has cleared vvVideo.
     */
    private void videoClick(Analysis analysis) {
        if (isDialog) {
            return;
        }
        if (vvVideo != null) {
            analysis.setSpeed(0).setAngle(0);
            rewardClickListener.videoClick(analysis);
        }
    }

    /**
     * Decides what the in-play close button does. Quit-video mode closes at once after the reward
     * and otherwise pauses and shows the interrupt dialog. In the other mode a granted reward goes
     * to the end stage; without reward, an unlocked close point or an error pauses and asks, and
     * anything else goes to the end stage directly.
     */
    public void closeClick() {
        if (isQuiteVideo) {
            if (isConfigVerify) {
                closeVideo();
            } else {
                if (vvVideo != null) vvVideo.pause();
                rewardCommonView.showInterruptDialog();
            }
            return;
        }
        if (isConfigVerify) {
            release();
            showEnd(adItemData);
        } else {
            if (isConfigClose || isError) {
                if (vvVideo != null) vvVideo.pause();
                rewardCommonView.showInterruptDialog();
            } else {
                release();
                showEnd(adItemData);
            }
        }
    }

    /**
     * Runs on completion: grants the reward if still pending, notifies the media listener, reports
     * playback with duration and stalls, sends PLAYEND and the monitor report only on the first
     * completion, then releases and shows the end stage.
     */
    public void cancel() {
        handReward();
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        int duration = vvVideo == null ? 0 : vvVideo.getDuration();
        List<Long> stuckList = null;
        if (vvVideo != null) {
            stuckList = vvVideo.getStuckList();
        }

        ReportUtil.reportVideoPlay(adItemData, duration, -1, 1, sourceAppend, adReportType, stuckList);
        if (!isComplete) {
            isComplete = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.PLAYEND, sourceAppend);
            reportVideoMonitor(StringDecoder.decryptString(new byte[]{}, 121));
        }
        release();
        showEnd(adItemData);


    }

    /**
     * Polls every 100 ms on a background thread until the video position is above 0, then sends
     * the show report and stops the poller, so exposure is counted only after playback really
     * started.
     */
    private void checkExposureTask() {
        executorService = Executors.newScheduledThreadPool(1);
        executorService.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                int playCurrentPosition = vvVideo == null ? 0 : vvVideo.getCurrentPosition();
                if (playCurrentPosition > 0) {
                    reportShowEvent();
                    executorService.shutdown();
                }
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * Re-enables the overlay, banner and button, called when the video is prepared or fails.
     */
    public void enableClick() {
        if (rewardCommonView != null) {
            rewardCommonView.setUiClickable(true);
        }
        if (bvBanner != null) {
            bvBanner.setClickable(true);
        }
        if (adBtnView != null) {
            adBtnView.setClickable(true);
        }
    }

    /**
     * Disabled at setData and in the last 500 ms of playback so no tap lands while the end stage
     * is coming in.
     */
    public void unableClick() {
        if (rewardCommonView != null) {
            rewardCommonView.setUiClickable(false);
        }
        if (bvBanner != null) {
            bvBanner.setClickable(false);
        }
        if (adBtnView != null) {
            adBtnView.setClickable(false);
        }
    }

    /**
     * 上报展现
     */
    private void reportShowEvent() {
        ReportUtil.reportAdShow(adItemData, currentIconStatus, sourceAppend, adReportType, ParserField.MediaSource.VIVO + "", 1, mMaterialStyle, mShowTopCardTimes);
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, sourceAppend);
        AppStoreBroadcast.send();
    }

    /**
     * Sends a play-based third-party CLICK event once, only if the user never clicked and play
     * time exceeded the video's attribution seconds. Play time is whole seconds plus one: at 14500
     * ms it is 15, which with attribution 10 passes, while attribution 0 never passes.
     */
    private void reportVideoMonitor(String failureReason) {
        int playDuration = (int) (mCurrentPosition / 1000);
        Video video = adItemData.getVideo();
        boolean isValid = false;
        if (video != null) {
            int time = adItemData.getVideo().getVideoAttribution();
            ++playDuration;
            isValid = playDuration > time && time != 0;
        }
        if (!isClicked && isValid && !isReportVideoMonitor) {
            isReportVideoMonitor = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData,
                    Constants.AdEventType.CLICK, sourceAppend,
                    2, String.valueOf(playDuration),
                    String.valueOf(mVideoStartTime),
                    String.valueOf(System.currentTimeMillis()),
                    failureReason, null);
        }
    }


    /**
     * Switches from playback to the end stage and sets isEndingShown, which stops the back-press
     * hint. Render HTML opens a web view and closes the ad; the old template shows the prompt;
     * otherwise the video is removed and the smart H5 page, an H5 web view with closing, or the
     * native end card follows.
     */
    private void showEnd(ADItemData adItemData) {
        if (mActionView instanceof CustomLottieAnimationView) {
            ((CustomLottieAnimationView) mActionView).release();
        }
        isEndingShown = true;
        if (!TextUtils.isEmpty(adItemData.getRenderHtml())) {
            removeVideoView();
            isGlobal = false;
            CommonHelper.openUrlInWebView(getContext(), adItemData, false, true, backUrlInfo, sourceAppend, -1, 1, renderType, false, "", -1, false);
            closeVideo();
        } else {
            if (isOld) {
                isEnd = true;
                showOldEnd(adItemData);
            } else {
                removeVideoView();
                if (mSmartH5) {
                    // firstClose true means closing this page ends the ad instead of resuming a
                    // video.
                    showSmartH5(true, 2);
                } else {
                    if (adItemData.isH5Style()) {
                        isGlobal = false;
                        openUrlInWebView(true, 2);
                        // The close report for this path uses the isUpAd parameter set.
                        closeVideo(true);
                    } else {
                        showNewEnd(adItemData);
                        ReportUtil.reportLandingPage(adItemData, StringDecoder.decryptString(new byte[]{}, 218), sourceAppend, "");
                    }
                }
            }
        }
    }

    /**
     * browserNativeEnable false marks a click during play; the web view is then told the load
     * already finished when playback completed or failed. The tag depends on whether playback
     * completed without error, and the current position goes along, 0 once the video view is gone.
     */
    private void openUrlInWebView(boolean browserNativeEnable, int from) {
        boolean isLoadFinishState = false;
        if (!browserNativeEnable) {
            if (isError || isComplete) {
                isLoadFinishState = true;
            }
        }
        String tag = StringDecoder2.decryptString(new byte[]{}, 215);
        if (isComplete && !isError) {
            tag = StringDecoder2.decryptString(new byte[]{}, 155);
        }
        int playDuration = vvVideo == null ? 0 : vvVideo.getCurrentPosition();
        CommonHelper.openUrlInWebView(mContext, adItemData, false, false, backUrlInfo, sourceAppend, -1, 1, renderType, isLoadFinishState, tag, playDuration, browserNativeEnable, from);
    }

    /**
     * Builds the native end card. Ad styles other than 2, 8 and 12 get DialogEndView. For those
     * three, the card depends on isHorizontal and device orientation; isHorizontal comes from app
     * direction 1, or with direction -1 from a cover taller than it is wide. Missing video data
     * shows nothing.
     */
    private void showNewEnd(final ADItemData data) {
        int adStyle = data.getAdStyle();
        Video video = data.getVideo();
        if (video == null) {
            return;
        }
        String title = video.getTitle(); //视频标题
        // When the five app elements are shown, the app name replaces the video title.
        if (FiveElementCheckUtil.shouldShowElement(data)) {
            NormalAppInfo normalAppInfo = data.getNormalAppInfo();
            if (normalAppInfo != null) {
                title = normalAppInfo.getName();
            }
        }

        String desc = video.getDesc(); //视频描述
        String img = video.getPreviewImgUrl(); //视频封面
        NormalAppInfo normalAppInfo = data.getNormalAppInfo();
        data.getRpkAppInfo();
        String iconUrl = AdItemDataUtil.getIconUrl(data);
        boolean endingCardClickable = AdClickComplianceUtil.isEndingCardClickable(data);
        boolean isHorizontal = false;
        float score = -1;//应用评分
        String downloadCnt = ""; //下载次数
        long appSize = 0;
        Bitmap imgBitmap = MaterialHelper.from().getBitmap(img);
        // A missing cached cover falls back to a bitmap from the app assets.
        if (imgBitmap == null) {
            imgBitmap = AssetsTool.getBitmap(mContext, StringDecoder2.decryptString(new byte[]{}, 237));
        }
        // Called only to refresh currentIconStatus for reports from the end card.
        getBtnText();
        if (adStyle != 2 && adStyle != 8 && adStyle != 12) {
            fullEndView = new DialogEndView(getContext());
            fullEndView.setAppElement(data, true, sourceAppend);
        } else {
            if (normalAppInfo != null) {
                score = normalAppInfo.getScore();
                int direction = normalAppInfo.getDirection();
                if (direction == -1 && imgBitmap != null) {
                    isHorizontal = imgBitmap.getWidth() >= imgBitmap.getHeight() ? false : true;
                } else {
                    isHorizontal = direction == 1;
                }
                downloadCnt = normalAppInfo.getDownloadCount();
                appSize = normalAppInfo.getSize();
            }
            if (isHorizontal) {
                if (isLandscape()) {
                    if (blurBitmapGlobal != null && !blurBitmapGlobal.isRecycled()) {
                        // Takes the top third of the blur, truncated: a 1080x1920 blur gives a
                        // 1080x640 bitmap.
                        float y = blurBitmapGlobal.getHeight() / 3.0f;
                        imgBitmap = Bitmap.createBitmap(blurBitmapGlobal, 0, 0, blurBitmapGlobal.getWidth(), (int) y);
                    }
                    fullEndView = new LandscapeFullEndViewNew(getContext());
                    fullEndView.setAppElement(adItemData, false, sourceAppend);
                } else {
                    fullEndView = new PoriraitFullEndViewNew(getContext());
                    fullEndView.setAppElement(adItemData, false, sourceAppend);
                }
            } else {
                if (isLandscape()) {
                    fullEndView = new LandscapeFullEndView(getContext());
                    fullEndView.setAppElement(adItemData, false, sourceAppend);
                } else {
                    fullEndView = new PoriraitFullEndView(getContext());
                    fullEndView.setAppElement(adItemData, true, sourceAppend);
                }
            }
        }

        // The blurred bitmap is the background only for the isHorizontal cards; the others use the
        // cover bitmap.
        if (blurBitmapGlobal != null && !blurBitmapGlobal.isRecycled() && isHorizontal) {
            fullEndView.setBg(blurBitmapGlobal);// 设置背景
        } else {
            fullEndView.setBg(imgBitmap);// 设置背景
        }
        fullEndView.setAdTag(adItemData.getAdLogo(), adItemData.getAdText(), adItemData.getTag());
        Bitmap iconBitmap = null;
        // For icon URLs with the suffix from StringDecoder2 the icon loads asynchronously and
        // setIconGif runs on the UI thread through post; setIcon then gets null. Other URLs use
        // the cached bitmap.
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder2.decryptString(new byte[]{}, 81))) {
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, final byte[] gif, final File file) {
                    super.onSuccess(url, gif, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            fullEndView.setIconGif(gif, file);
                        }
                    });
                }
            });
        } else {
            iconBitmap = MaterialHelper.from().getBitmap(iconUrl);
        }
        fullEndView.setIcon(iconBitmap);// 设置图标
        fullEndView.setTitle(title);// 设置标题
        fullEndView.setDesc(desc);// 设置描述
        // Score stays -1 for DialogEndView and for ads without app info, which hides the score
        // row; the app size shows only with the five elements.
        if (score == -1) {// 评分为-1不显示
            fullEndView.setScoreState(false);
        } else {
            fullEndView.setScoreState(true);
            fullEndView.setScore(score); // 设置评分
            fullEndView.setDownloadCount(downloadCnt);// 设置下载次数
            if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                fullEndView.setAppSize(appSize);
            }
        }
        fullEndView.setBtnText(adItemData);//设置按钮
        fullEndView.setBtnClick(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (rewardClickListener != null && adItemData != null && analysis != null) {
                    rewardClickListener.endingBtnClick(analysis);
                }
            }
        });//设置按钮组件的点击点击
        // When the card is not clickable, an empty handler is installed so background taps do
        // nothing.
        if (endingCardClickable) {
            fullEndView.setBgClick(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View view, Analysis analysis) {
                    if (rewardClickListener != null && adItemData != null && analysis != null) {
                        rewardClickListener.endingClick(analysis);
                    }
                }
            });//背景的点击事件
        } else {
            fullEndView.setBgClick(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View view, Analysis analysis) {
                    //空实现
                }
            });//背景的点击事件
        }


        fullEndView.setCloseClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardClickListener != null) {
                    rewardClickListener.endingCloseClick();
                }
            }
        });

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added last so the end card covers the whole view, and filled with e-commerce data only
        // after it is attached.
        addView((View) fullEndView.getView(), params);
        fullEndView.setVideoEndViewECommerce(adItemData, title);
    }

    private int mLightComponentsApprearTime;
    private int mIconGifRoundWithOverlayColor;
    /**
     * Cleared by paths that hand the user to a web page or jump; destroy then skips moving the
     * app-store callback to the global handler.
     */
    private boolean isGlobal = true;
    /**
     * Events from the light-component web view, posted to the UI thread. Area 1 counts as a video
     * click; any other area counts as a banner button click with speed and angle zeroed, both
     * using the last recorded tap position.
     */
    private final LightComponentsListener mLightComponentsListener = new LightComponentsListener() {
        @Override
        public void onLoadFinish() {
            isLightComponentsLoad = true;
        }

        @Override
        public void commonClick(int area, Analysis analysis) {
            post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (area == 1) {
                        analysis.setX(x).setY(y).setTriggerAction(Constants.TriggerAction.CLICK);
                        videoClick(analysis);
                    } else if (rewardClickListener != null) {
                        analysis.setX(x).setY(y).setSpeed(0).setAngle(0).setTriggerAction(Constants.TriggerAction.CLICK);
                        rewardClickListener.bannerBtnClick(analysis);
                    }
                }
            });
        }

        @Override
        public void onProgressChanged(int progress) {

        }

        @Override
        public void onClose() {
            post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    destroyLightComponentsWebView();
                }
            });
        }
    };

    /**
     * Resets a Lottie action view, destroys the web view, lets the action view manager handle
     * gestures again and clears both light-component flags so the progress callback does not try
     * to show it again. Nothing happens without rewardCommonView.
     */
    private void destroyLightComponentsWebView() {
        if (rewardCommonView != null) {
            if (mActionView instanceof CustomLottieAnimationView) {
                ((CustomLottieAnimationView) mActionView).statusChange(0, true);
            }
            rewardCommonView.destroyLightComponentsWebView();
            if (mVivoActionViewManager != null) {
                mVivoActionViewManager.interceptAction(false);
            }
            mPossibleShowLightComponentsView = false;
            mIsShowLightComponents = false;
        }
    }

    /**
     * Keeps the stall list before release, then removes the video and nulls the field, so later
     * pause, resume, click and position reads skip the video.
     */
    public void removeVideoView() {
        if (vvVideo != null) {
            mStucklist = vvVideo.getStuckList();
            vvVideo.release();
            removeView(vvVideo);
            vvVideo = null;
        }
    }

    private int rawX;
    private int rawY;
    private int x;
    private int y;

    private int oldEndViewWidth;
    private int oldEndViewHeight;

    /**
     * Records raw and local coordinates on ACTION_UP before children handle the event, so click
     * handlers and reports read the tap that triggered them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Pauses while a dialog using this listener is showing and resumes on dismiss; isDialog also
     * blocks video clicks and makes resume return early.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            isDialog = true;
            pause();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isDialog = false;
            resume();
        }
    };


    /**
     * Old-template end: a prompt dialog unless the ad is a web ad with no required confirmation
     * and no successful deeplink. Example: a web ad with play-end interaction not 2 and no
     * deeplink jumps directly, reports the click with dfrom -2 and closes the ad.
     */
    private void showOldEnd(ADItemData adItemData) {
        Deeplink deeplink = adItemData.getNormalDeeplink();
        boolean isInstall = false;
        if ((deeplink != null && 1 == deeplink.getStatus())) {//当前直达成功
            isInstall = true;
        }
        if (!adItemData.isWebAd() || isShowPopWindowConfirm || isInstall) {
            openPopWindowClick();
        } else {
            isGlobal = false;
            Analysis analysis = new Analysis().setRawX(-999).setRawY(-999).setX(-999).setY(-999).setSpeed(0).setAngle(0)
                    .setSourceAppend(sourceAppend).setAdType(adReportType).setBackUrlInfo(backUrlInfo)
                    .setInterfaceVersion(1).setRenderType(renderType).setBtnClick(false)
                    .setScene(3).setBtnClickArea(1).setTriggerAction(Constants.TriggerAction.CLICK);
            this.clickResponse = JumpUtil.dealClick(getContext(), adItemData, analysis);
            reportClickEvent(analysis, false, "", -2);
            closeVideo();
        }
    }

    /**
     * Given to banners for the privacy and permission dialog of the five elements; playback pauses
     * while it is open.
     */
    public PrivacyPermissionDialog.OnDialogListener dialogListener = new PrivacyPermissionDialog.OnDialogListener() {
        @Override
        public void onShow() {
            isDialog = true;
            pause();
        }

        @Override
        public void dismiss() {
            isDialog = false;
            resume();
        }
    };

    /**
     * Registered before each click; app-store pushes then drive PartAppStoreNofityHandler jumps,
     * only when the context is an Activity.
     */
    public final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData appStoreNotifyData) {
            if (mContext instanceof Activity) {
                PartAppStoreNofityHandler.handlerJump(appStoreNotifyData, adItemData, (Activity) mContext);
            }
        }
    };

    /**
     * Centers the old-template prompt at the 320x165 dp size set in initView, with the button text
     * from getBtnText. isDialog is set while it is shown and cleared by either button.
     */
    private void showOldEndDialog(String btnText) {
        endingView = new CloseVideoPromptView(getContext());
        LayoutParams params = new LayoutParams(oldEndViewWidth, oldEndViewHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        endingView.setText(StringDecoder.decryptString(new byte[]{}, 56));
        endingView.setCloseButtonText(StringDecoder.decryptString(new byte[]{}, 229));
        endingView.setContinueButtonTextColor(StringDecoder.decryptString(new byte[]{}, 156));
        endingView.setContinueButtonText(btnText);

        endingView.setCloseButtonClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                isDialog = false;
                if (rewardClickListener != null) {
                    rewardClickListener.oldCloseClick();
                }
            }
        });

        endingView.setContinueButtonClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                isDialog = false;
                if (rewardClickListener != null && adItemData != null && analysis != null) {
                    rewardClickListener.oldBtnClick(analysis);
                }
            }
        });
        isDialog = true;
        addView(endingView, params);
    }

    private void openPopWindowClick() {
        // Disables the overlay and banners so only the prompt buttons react.
        unableClick();
        showOldEndDialog(getBtnText());
    }

    public void dialogOldCloseClick() {
        removeView(endingView);
        closeVideo();
        ReportUtil.reportVideoRemove(adItemData, sourceAppend);
    }

    public void dialogNewCloseClick() {
        closeVideo();
    }

    public void showHalfBannerRewardText() {

    }

    private void closeVideo() {
        closeVideo(false);
    }

    /**
     * Ends the ad: notifies the listener, reports the close with play position and stall list,
     * sends the monitor report, releases and finishes the Activity. isUpAd picks the second
     * parameter set used after an H5 end page.
     */
    public void closeVideo(boolean isUpAd) {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClose();
        }
        int playDuration = vvVideo == null ? 0 : vvVideo.getCurrentPosition();
        String tag = StringDecoder2.decryptString(new byte[]{}, 115);
        if (isComplete && !isError) {
            tag = StringDecoder.decryptString(new byte[]{}, 248);
        }
        if (!isUpAd) {
            ReportUtil.reportAdClosed(adItemData, sourceAppend, adReportType, 1, playDuration, 7, tag, mMaterialStyle, mStucklist);
        } else {
            ReportUtil.reportAdClosed(adItemData, sourceAppend, adReportType, -1, playDuration, 16, tag, mMaterialStyle, mStucklist);
        }
        reportVideoMonitor(StringDecoder.decryptString(new byte[]{}, 75));
        release();
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    @Override
    public void pause() {
        if (vvVideo != null) {
            vvVideo.pause();
        }

        if (mRewardWebManager != null) {
            mRewardWebManager.pause();
        }
    }

    /**
     * The mute state is kept in isMute so onVideoPrepared applies it again after a re-prepare.
     */
    public void rewardMuteClick() {
        isMute = !isMute;
        if (vvVideo != null) {
            vvVideo.setMute(isMute);
        }
    }

    /**
     * Grants the reward only if it was not granted yet and shows the close button. It returns true
     * only when this call made the grant and a listener was notified, which applyCheckReward uses
     * to skip its style rules.
     */
    private boolean handReward() {
        boolean rewarded = false;
        if (!isConfigVerify) {
            isConfigVerify = true;
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
                rewarded = true;
            }
            rewardCommonView.showClose();
        }
        return rewarded;
    }

    /**
     * Shows the preloaded smart H5 page over the view. During play (firstClose false) the video
     * and action animation pause, and closing the page resumes both and hides it; at the end
     * closing releases the manager and closes the ad. With a close delay above 0, show first
     * passes true only if loading failed without finishing, then passes true after the delay (3 s
     * becomes 3000 ms).
     */
    private void showSmartH5(boolean firstClose, int from) {
        try {
            if (!firstClose && vvVideo != null) {
                vvVideo.pause();
            }
            if (mVivoActionViewManager != null) {
                mVivoActionViewManager.pauseAnimation();
            }
            if (mRewardWebManager != null) {
                mRewardWebManager.setAdTag(adItemData.getAdLogo(), adItemData.getAdText(), adItemData.getTag());
                mRewardWebManager.setFrom(from);
                mRewardWebManager.setCloseClick(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (!firstClose) {
                                if (mVivoActionViewManager != null) {
                                    mVivoActionViewManager.resumeAnimation();
                                }
                                if (vvVideo != null) {
                                    vvVideo.resume();
                                }
                                mRewardWebManager.hide(RewardVideoAdView.this);
                            } else {
                                if (mVivoActionViewManager != null) {
                                    mVivoActionViewManager.release();
                                }
                                closeVideo(true);
                                ReportUtil.reportVideoRemove(adItemData, sourceAppend);
                            }
                        } catch (Exception e) {
                            VADLog.w(StringDecoder.decryptString(new byte[]{}, 217), StringDecoder.decryptString(new byte[]{}, 72) + e.getMessage());
                        }
                    }
                });
                if (mH5CloseBtnDelayShowTime > 0) {
                    mRewardWebManager.show(this, !mSmartH5LoadFinished && mSmartH5LoadError);
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRewardWebManager.show(RewardVideoAdView.this, true);
                        }
                    }, mH5CloseBtnDelayShowTime * 1000);
                } else {
                    mRewardWebManager.show(this, true);
                }
            }
        } catch (Exception e) {
            VADLog.w(StringDecoder2.decryptString(new byte[]{}, 128), StringDecoder2.decryptString(new byte[]{}, 212) + e.getMessage());
        }
    }

    /**
     * Portrait reward banner, created once and added only if not yet a child. Other bottom views
     * are hidden, the banner is full width at the bottom, and the action view and mute button are
     * lifted by 214.33 dp so they sit above it. Its show report is sent once, when it is added.
     */
    private void showVerticalRewardLayout() {
        if (mBannerAdRewardView == null) {
            mBannerAdRewardView = new BannerRewardView(mContext);
            mBannerAdRewardView.setPermissionDialogListener(new PrivacyPermissionDialog.OnDialogListener() {
                @Override
                public void onShow() {
                    isDialog = true;
                }

                @Override
                public void dismiss() {
                    isDialog = false;
                }
            });
        }
        if (rewardCommonView.indexOfChild(mBannerAdRewardView) == -1) {
            setBannerOtherRewardLayoutGone();
            mBannerAdRewardView.setAdData(adItemData);
            mBannerAdRewardView.setLayoutOrientation(0);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rewardCommonView.addView(mBannerAdRewardView, params);
            //重新设置mActionView 的位置
            mBannerAdRewardView.setId(ViewUtils.generateViewId());
            int bannerHeight = DensityUtils.dip2px(mContext, 214.33333f);
            if (mActionView != null && mActionView.getVisibility() == View.VISIBLE) {
                if (mActionView.getLayoutParams() instanceof LayoutParams) {
                    LayoutParams lp = (LayoutParams) mActionView.getLayoutParams();
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.bottomMargin = bannerHeight;
                    mActionView.requestLayout();
                }
            }

            rewardCommonView.setMute(bannerHeight);
            mBannerAdRewardView.setBtnClick(new OnBannerExpandClickListener() {
                @Override
                public void onBgClick(ADItemData adItemData, Analysis analysis, int dfrom) {
                    if (rewardClickListener != null && adItemData != null && analysis != null) {
                        rewardClickListener.bannerBgClick(analysis, dfrom);
                    }
                }

                @Override
                public void onBtnClick(ADItemData adItemData, Analysis analysis, int dfrom) {
                    if (rewardClickListener != null && adItemData != null && analysis != null) {
                        analysis.setSpeed(0).setAngle(0);
                        rewardClickListener.bannerBtnClick(analysis, dfrom);
                    }
                }
            });
            ReportUtil.reportRewardBannerOrRetainPopupShow(0, -1, adItemData, sourceAppend, adReportType, ParserField.MediaSource.VIVO + "", 1);
        }
    }

    /**
     * Landscape reward banner, 263 dp wide at the bottom right. The mute offset is reset to 0 and
     * background taps count only when banners are clickable.
     */
    private void showHorizontalRewardLayout() {
        if (mBannerAdRewardView == null) {
            mBannerAdRewardView = new BannerRewardView(mContext);
            mBannerAdRewardView.setPermissionDialogListener(new PrivacyPermissionDialog.OnDialogListener() {
                @Override
                public void onShow() {
                    isDialog = true;
                }

                @Override
                public void dismiss() {
                    isDialog = false;
                }
            });
        }

        if (rewardCommonView.indexOfChild(mBannerAdRewardView) == -1) {
            setBannerOtherRewardLayoutGone();
            mBannerAdRewardView.setAdData(adItemData);
            mBannerAdRewardView.setLayoutOrientation(1);
            LayoutParams params = new LayoutParams(DensityUtils.dip2px(getContext(), 263), LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rewardCommonView.addView(mBannerAdRewardView, params);
            if (mActionView != null && mActionView.getVisibility() == View.VISIBLE) {
                if (mActionView.getLayoutParams() instanceof LayoutParams) {
                    LayoutParams lp = (LayoutParams) mActionView.getLayoutParams();
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
            }

            rewardCommonView.setMute(0);
            mBannerAdRewardView.setBtnClick(new OnBannerExpandClickListener() {
                @Override
                public void onBgClick(ADItemData adItemData, Analysis analysis, int dfrom) {
                    if (rewardClickListener != null && mIsBannerClickable) {
                        if (adItemData != null && analysis != null) {
                            rewardClickListener.bannerBgClick(analysis, dfrom);
                        }
                    }
                }

                @Override
                public void onBtnClick(ADItemData adItemData, Analysis analysis, int dfrom) {
                    if (rewardClickListener != null && adItemData != null && analysis != null) {
                        analysis.setSpeed(0).setAngle(0);
                        rewardClickListener.bannerBtnClick(analysis, dfrom);
                    }
                }
            });
            ReportUtil.reportRewardBannerOrRetainPopupShow(0, -1, adItemData, sourceAppend, adReportType, ParserField.MediaSource.VIVO + "", 1);
        }
    }


    /**
     * @param mMsec 当前播放时长
     */
    public void onProgress(long mMsec) {
        if (!mIsShowRewardTopCardView && mShowTopCardTimes <= mMsec) {
            mIsShowRewardTopCardView = true;
            RewardTopCardView rewardTopCardView = rewardCommonView.getRewardTopCardView(adItemData);
            vvVideo.addView(rewardTopCardView);
        } else if (mIsShowRewardTopCardView && mDepartureTopCardTimes > 0 && mDepartureTopCardTimes < mMsec) {
            rewardCommonView.HidRewardTopCardView();
        }
    }

    /**
     * Central handler for video callbacks and for clicks from the overlay, banners, end cards and
     * dialogs; the end-stage and close paths start from here.
     */
    public RewardClickExpandListener rewardClickListener = new RewardClickExpandListener() {

        @Override
        public void netWorkReceiver(int networkInfo) {
            // A non-zero network state after loss prepares the video at once when focused,
            // otherwise it defers to onWindowFocusChanged or resume; nothing happens after the old
            // end stage.
            if (vvVideo != null && !isEnd && networkInfo != 0) {
                if (hasWindowFocus) {
                    vvVideo.prepare();
                } else {
                    isNeedRePlay = true;
                }
            }
        }

        // Handles a tap on the video area when the ad allows video clicks and a reward listener
        // exists, or when the light component is showing. If the reward banner is visible and its
        // behavior is not 10, app-store status is observed and a fallback reward is scheduled
        // after the configured seconds.
        @Override
        public void videoClick(Analysis analysis) {
            boolean videoClickable = AdClickComplianceUtil.isVideoClickable(adItemData);
            if ((rewardVideoAdListener != null && videoClickable) || mIsShowLightComponents) {
                if (mBannerAdRewardView != null) {
                    if (mBannerAdRewardView.getVisibility() == VISIBLE) {
                        if (adItemData != null && adItemData.getAdConfig() != null && adItemData.getAdConfig().getClickRewardStyleList() != null && adItemData.getAdConfig().getClickRewardStyleList().size() > 0) {
                            RetentionPopWinStyleConfig config = adItemData.getAdConfig().getClickRewardStyleList().get(0);
                            if (config != null && config.getTriggeringBehavior() != 10) {
                                AppStoreNotifyUtil.getInstance().observeAppStoreNotify(adItemData.getAppStoreStatusCallbackId(), RewardVideoAdView.this);
                                if (config.getStoreCallbackFailSecAward() > 0) {
                                    postDelayed(new SafeRunnable() {
                                        @Override
                                        public void safelyRun() {
                                            handReward();
                                        }
                                    }, config.getStoreCallbackFailSecAward() * 1000);
                                }
                            }
                        }
                    }
                }
                PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                // The jump listener may route the click to the smart H5 page or the in-app web
                // view instead of a JumpUtil jump.
                RewardVideoAdView.this.clickResponse = JumpUtil.dealClick(getContext(), adItemData, analysis.setSourceAppend(sourceAppend).setAdType(adReportType).setBackUrlInfo(backUrlInfo).setInterfaceVersion(1).setRenderType(renderType).setBtnClick(false), mJumpListener);
                rewardVideoAdListener.onAdClick();
                analysis.setRawX(rawX).setRawY(rawY).setScene(1).setBtnClickArea(3);
                reportClickEvent(analysis, false, "", -2);
            }
        }

        @Override
        public void muteClick() {
            RewardVideoAdView.this.rewardMuteClick();
        }

        @Override
        public void playCloseClick() {
            RewardVideoAdView.this.closeClick();
        }

        @Override
        public void feedbackClick() {

        }

        // Runs for each progress tick with position and total in ms and drives most timed
        // behavior: disabling clicks near the end, stall detection, reward, light component,
        // countdown, close unlock, the reward banner and the top card.
        @Override
        public void onProgress(long mMsec, long allTime) {//当前播放时长，播放总时长
            if ((allTime - mMsec) <= 500) {
                unableClick();
            }
            progressTime++;
            mCurrentPosition = mMsec;
            // Every closeLoad ticks the position must have moved at least 1000 ms since the
            // previous check. Example with closeLoad 5: 12000 ms then 12400 ms counts as a stall,
            // so playback is released, error 40221 is sent and the end stage opens.
            if (progressTime % closeLoad == 0) {
                if (Math.abs(lastPostition - mMsec) < 1000) {
                    release();
                    if (mediaListener != null) {
                        mediaListener.onVideoError(new VivoAdError(40221, StringDecoder2.decryptString(new byte[]{}, 98)));
                    }
                    vvVideo.recordStuckTime();
                    showEnd(adItemData);
                    return;
                }
                lastPostition = mMsec;
            }
            int play = (int) (mMsec / 1000);

            if (!isConfigVerify) {
                // Example: rewardSecond 30 grants the reward at the first tick at or past 30000
                // ms.
                boolean shouldShowClose = play >= rewardSecond;
                if (shouldShowClose) {
                    isConfigVerify = true;
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onRewardVerify();
                    }
                    rewardCommonView.showClose();
                }
            }

            // The component appears only if its page has loaded; otherwise an error is reported
            // and it is destroyed so it is not retried.
            if (mPossibleShowLightComponentsView && play >= mLightComponentsApprearTime) {
                if (rewardCommonView != null && !mIsShowLightComponents) {
                    if (isLightComponentsLoad) {
                        mIsShowLightComponents = true;
                        rewardCommonView.showFullAnimationWebView();
                        if (mVivoActionViewManager != null) {
                            mVivoActionViewManager.interceptAction(true);
                        }
                    } else {
                        ReportUtil.reportLightComponentsError(adItemData, sourceAppend, 2);
                        destroyLightComponentsWebView();
                    }
                }
            }

            if (!isConfigVerify) {
                rewardCommonView.updateReward(countDown, play);
            }
            // Closing unlocks when one second past the position exceeds closePercent of the
            // duration. With 30000 ms and 80, 23000 ms gives 24000/30000 = 0.8, not enough; 23100
            // ms gives 0.803 and unlocks.
            if (!isConfigClose && ((mMsec + 1000) / (float) allTime) > (closePercent / 100f)) {
                isConfigClose = true;
                // If the reward was already granted, only the close button is shown, keeping the
                // close point after the reward point.
                if (isConfigVerify) {    // 如果已经达到领取奖励点，则只显示可关闭（保证关闭点在完播点后）
                    rewardCommonView.showClose();
                } else {
                    rewardCommonView.showRewardAndClose();
                }
            }
            if (adItemData != null && adItemData.getAdConfig() != null) {
                int clickRewardChangeClickTime = adItemData.getAdConfig().getClickRewardChangeClickTime();
                // The reward banner only appears when its change time is positive and below
                // rewardSecond, from that second on; the show methods add the banner only once.
                if (clickRewardChangeClickTime < rewardSecond && clickRewardChangeClickTime > 0) {
                    if (play >= clickRewardChangeClickTime) {
                        if (mMaterialStyle == 2 || mMaterialStyle == 3 || mMaterialStyle == 103) {
                            showHalfBannerRewardText();
                        } else {
                            if (mIsLandscape) {
                                showHorizontalRewardLayout();
                            } else {
                                showVerticalRewardLayout();
                            }
                            // The light component stays above the newly added banner.
                            if (mIsShowLightComponents) {
                                WebView lightView = rewardCommonView.getLightInteractiveComponents();
                                if (lightView != null) {
                                    lightView.bringToFront();
                                }
                            }
                        }
                    }
                }
                // Runs only when AdConfig exists and gets whole seconds, not ms.
                RewardVideoAdView.this.onProgress(play);
            }
        }

        @Override
        public void onVideoStart() {
            mVideoStartTime = System.currentTimeMillis();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdShow();
            }

            // A reward time of 0 grants the reward as soon as playback starts.
            if (!isConfigVerify) {
                if (rewardSecond == 0) {
                    isConfigVerify = true;
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onRewardVerify();
                    }
                    rewardCommonView.showClose();
                }
            }

            ReportUtil.reportVideoStartPlay(adItemData, sourceAppend, adReportType, ParserField.MediaSource.VIVO + "", mVideoUrl);

            // isReport limits the third-party start-play event to the first start, while the
            // start-play report itself goes out on each start.
            if (!isReport) {
                isReport = true;
                ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.STARTPLAY, sourceAppend);
            }

            if (!isConfigVerify) {
                rewardCommonView.showToast();
            }
            // Exposure is reported from the background poller once the position moves past 0.
            checkExposureTask();
        }

        @Override
        public void onVideoPrepared() {
            if (vvVideo != null) {
                vvVideo.setMute(isMute);
            }
            isError = false;
            enableClick();
            // countDown becomes the smaller of the video length in whole seconds and rewardSecond:
            // a 15 s video with rewardSecond 30 counts down from 15.
            calculationCountDown();
            if (!isConfigVerify) {
                rewardCommonView.updateReward(countDown, 0);
            }
        }

        @Override
        public void onVideoCompletion() {
            cancel();
        }

        // A playback error unlocks closing and shows the close button, keeps the last position for
        // a later replay and requests a replay when offline. It also reports the show failure with
        // the stall list and sends the monitor report.
        @Override
        public void onVideoError(int what, int extra, String reason) {
            isConfigClose = true;
            isError = true;
            enableClick();
            rewardCommonView.showClose();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.vivoVideoCodeConvert(what), reason));
            }

            if (vvVideo != null) {
                mCurrentPosition = vvVideo.getLastCurrentPosition();
            }

            if (!NetUtils.isNetworkAvailable(getContext())) {
                isNeedRePlay = true;
            }

            List<Long> list = null;
            if (vvVideo != null) {
                list = vvVideo.getStuckList();
            }
            ReportUtil.reportAdShowFailed(adItemData, 1, sourceAppend, adReportType, list);
            reportVideoMonitor(StringDecoder2.decryptString(new byte[]{}, 240));
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onRenderedFirstFrame() {//视频首帧回调
            if (!isReportFirstFrame) {
                isReportFirstFrame = true;
                ReportUtil.reportVideoFirstFrame(adItemData, sourceAppend, adReportType, ParserField.MediaSource.VIVO + "", vvVideo.getStartPlayDuration(), mVideoUrl);
            }
        }

        // End-card area click. Source 505 is a direct-reward click: it jumps through adClick and
        // then grants the reward. Other sources use adEndCardClick, and both notify the listener.
        @Override
        public void endingClick(Analysis analysis, final int dfrom) {//展示区点击事件
            AdDownloadComplianceUtil.isEndingCardAutoDownload(adItemData);

            analysis.setScene(4).setDfrom(1);
            if (dfrom == 505) {
                adClick(analysis, mJumpListener, dfrom);
                handReward();
            } else {
                adEndCardClick(analysis);
            }
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
        }

        // Ignored entirely when banners are not clickable. With a first style config whose
        // behavior is not 10, reward checking runs before the click is handled.
        @Override
        public void bannerBgClick(Analysis analysis, int dfrom) {

            if (!mIsBannerClickable) {
                return;
            }

            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
            if (adItemData != null && adItemData.getAdConfig() != null && adItemData.getAdConfig().getClickRewardStyleList() != null && adItemData.getAdConfig().getClickRewardStyleList().size() > 0) {
                RetentionPopWinStyleConfig config = adItemData.getAdConfig().getClickRewardStyleList().get(0);
                if (config != null && config.getTriggeringBehavior() != 10) {
                    applyCheckReward(dfrom);
                }
            }

            AdDownloadComplianceUtil.isBannerAutoDownload(adItemData);
            analysis.setScene(1).setBtnClickArea(1);
            adClick(analysis, mJumpListener, dfrom);
        }

        @Override
        public void bannerFiveClick(Analysis analysis) {
            // Passes true as isVideoAppDirect and 2 as dfrom, which adds no extra request
            // parameters.
            analysis.setScene(1).setDfrom(1).setSpeed(0).setAngle(0);
            adClick(analysis, true, 2, mJumpListener);
        }

        // Reward checking runs for every button click; source 503 reports as scene 4, others as
        // scene 1.
        @Override
        public void bannerBtnClick(Analysis analysis, int dfrom) {

            applyCheckReward(dfrom);
            if (dfrom == 503) {
                analysis.setScene(4).setDfrom(2);
                adClick(analysis, false, dfrom, mJumpListener);
            } else {
                analysis.setScene(1).setDfrom(2);
                adClick(analysis, false, dfrom, mJumpListener);
            }
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
        }

        @Override
        public void bannerShakeClick(Analysis analysis) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
            if (mBannerAdRewardView != null && mBannerAdRewardView.getVisibility() == VISIBLE) {
                if (adItemData != null && adItemData.getAdConfig() != null && adItemData.getAdConfig().getClickRewardStyleList() != null && adItemData.getAdConfig().getClickRewardStyleList().size() > 0) {
                    RetentionPopWinStyleConfig config = adItemData.getAdConfig().getClickRewardStyleList().get(0);
                    if (config != null && config.getTriggeringBehavior() != 10) {
                        AppStoreNotifyUtil.getInstance().observeAppStoreNotify(adItemData.getAppStoreStatusCallbackId(), RewardVideoAdView.this);
                        if (config.getStoreCallbackFailSecAward() > 0) {
                            postDelayed(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    handReward();
                                }
                            }, config.getStoreCallbackFailSecAward() * 1000);
                        }
                    }
                }
            }
            // Clears the recorded tap so the shake click is reported without coordinates; adClick
            // copies rawX and rawY into the analysis.
            rawX = -999;
            rawY = -999;
            analysis.setScene(1).setDfrom(3);
            adClick(analysis, false, 1, mJumpListener);
        }

        // End-card button click. Source 503 jumps through adClick and then grants the reward;
        // others use adEndCardClick.
        @Override
        public void endingBtnClick(Analysis analysis, final int dfrom) {
            AdDownloadComplianceUtil.isEndingCardBtnAutoDownload(adItemData);

            if (dfrom == 503) {
                analysis.setScene(4).setDfrom(1);
                adClick(analysis, mJumpListener, dfrom);
                handReward();
            } else {
                analysis.setScene(4).setDfrom(2);
                adEndCardClick(analysis);
            }
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
        }

        @Override
        public void endingCloseClick() {
            closeVideo();
            ReportUtil.reportVideoRemove(adItemData, sourceAppend);
        }

        @Override
        public void oldCloseClick() {
            dialogOldCloseClick();
        }

        @Override
        public void oldBottomBtnClick(Analysis analysis) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
            //执行点击事件 直达 or 下载
            analysis.setScene(1).setDfrom(2);
            adClick(analysis, mJumpListener, -1);
        }

        // Continue button of the old prompt: removes it, clears isGlobal, runs the click without a
        // jump listener and closes the ad.
        @Override
        public void oldBtnClick(Analysis analysis) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
            isGlobal = false;
            removeView(endingView);
            analysis.setScene(4).setDfrom(2);
            adClick(analysis, null, 0);
            closeVideo();
        }

        @Override
        public void interuptCloseClick() {
            dialogNewCloseClick();
        }

        @Override
        public void interuptResumeClick() {
            resume();
        }

        @Override
        public void dialogShow() {
            isDialog = true;
            pause();
        }

        @Override
        public void dialogHide() {
            isDialog = false;
            resume();
        }
    };

    /**
     * Zeroes sensor speed and angle so taps are not reported as shakes, then delegates with
     * isFiveElement false.
     */
    private void adClick(Analysis analysis, JumpUtil.JumpListener mJumpListener, int dfrom) {
        analysis.setSpeed(0).setAngle(0);
        adClick(analysis, false, dfrom, mJumpListener);
    }

    /**
     * Does nothing unless the context is an Activity that is not finishing. Otherwise it registers
     * the jump callback, fills the analysis with the tap position and report data, marks button
     * clicks when analysis.dfrom is 2, runs the jump and reports with dfrom for the extra
     * parameters.
     */
    private void adClick(Analysis analysis, boolean isFiveElement, int dfrom, JumpUtil.JumpListener jumpListener) {
        Context context = getContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                analysis.setBtnClick(analysis.dfrom == 2).setRawX(rawX).setRawY(rawY).setSourceAppend(sourceAppend).setAdType(adReportType).setBackUrlInfo(backUrlInfo).setInterfaceVersion(1).setRenderType(renderType);
                int clickResponse = JumpUtil.dealClick(context, adItemData, analysis, jumpListener);
                this.clickResponse = clickResponse;
                reportClickEvent(analysis, isFiveElement, "", dfrom);
            }
        }
    }

    /**
     * Uses whole seconds, so a 29900 ms video counts as 29.
     */
    private void calculationCountDown() {
        if (vvVideo != null) {
            countDown = (vvVideo.getDuration() / 1000) < rewardSecond ? (vvVideo.getDuration() / 1000) : rewardSecond;
        }
    }

    private boolean isClicked;//是否点击过

    /**
     * 上报点击
     */
    public void reportClickEvent(Analysis analysis, boolean isVideoAppDirect, String form) {
        isClicked = true;
        ShakeData shakeData = new ShakeData(adItemData.getActiveButton());

        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, rawX, rawY, x, y, -999, -999, -999, -999, shakeData, sourceAppend, analysis.triggerAction);
        analysis.setClickResponse(clickResponse).setSourceAppend(sourceAppend).setAdType(adReportType).setInterfaceVersion(1);
        ReportUtil.reportVideoAdClick(adItemData, currentIconStatus, analysis, ParserField.MediaSource.VIVO + "", isVideoAppDirect, form, mMaterialStyle);

    }

    /**
     * Runs a deferred replay when focus returns; a replay set offline also runs here once focus
     * changes back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        this.hasWindowFocus = hasWindowFocus;
        if (hasWindowFocus) {
            if (null != vvVideo && isNeedRePlay) {
                vvVideo.prepare();
                isNeedRePlay = false;
            }
        }
    }

    /**
     * Acts only on pushes whose callback id matches this ad. Status 1, 2 and 3 grant the reward
     * when the first style behavior is 20, 30 or 40 in that order, e.g. status 2 with behavior 30
     * grants it; any other pair is ignored.
     */
    @Override
    public void onAppStoreNotifyData(AppStoreNotifyData appStoreNotifyData) {
        if (adItemData == null || appStoreNotifyData == null) {
            return;
        }
        if (appStoreNotifyData.getStatusCallbackID() == null) {
            return;
        }
        if (!appStoreNotifyData.getStatusCallbackID().equals(adItemData.getAppStoreStatusCallbackId())) {
            return;
        }

        if (adItemData != null && adItemData.getAdConfig() != null && adItemData.getAdConfig().getClickRewardStyleList() != null && adItemData.getAdConfig().getClickRewardStyleList().size() > 0) {
            RetentionPopWinStyleConfig config = adItemData.getAdConfig().getClickRewardStyleList().get(0);
            if (config != null) {
                int triggeringBehavior = config.getTriggeringBehavior();
                int status = appStoreNotifyData.getStatus();
                switch (status) {
                    case 3:
                        if (triggeringBehavior == 40) {
                            handReward();
                        }
                        break;
                    case 2:
                        if (triggeringBehavior == 30) {
                            handReward();
                        }
                        break;
                    case 1:
                        if (triggeringBehavior == 20) {
                            handReward();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Decides how a click earns the reward. Only positive sources with an AdConfig count; 503 and
     * 505 try to grant directly and stop if that works. Then behavior 10 grants at once, while 20,
     * 30 and 40 observe app-store status and, with a fallback time, grant later anyway, e.g. 8 s
     * becomes 8000 ms unless a matching status arrives first.
     */
    private void applyCheckReward(final int dfrom) {
        if (adItemData != null && adItemData.getAdConfig() != null && dfrom > 0) {
            if (dfrom == 503 || dfrom == 505) {//直接执行发奖
                if (handReward()) {
                    return;
                }
            }
            if (adItemData.getAdConfig().getClickRewardStyleList() != null && adItemData.getAdConfig().getClickRewardStyleList().size() > 0) {
                RetentionPopWinStyleConfig config = adItemData.getAdConfig().getClickRewardStyleList().get(0);
                if (config != null) {
                    int triggeringBehavior = config.getTriggeringBehavior();
                    switch (triggeringBehavior) {
                        case 10:
                            handReward();
                            break;
                        case 20:
                        case 30:
                        case 40:
                            AppStoreNotifyUtil.getInstance().observeAppStoreNotify(adItemData.getAppStoreStatusCallbackId(), this);
                            if (config.getStoreCallbackFailSecAward() > 0) {
                                postDelayed(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        handReward();
                                    }
                                }, config.getStoreCallbackFailSecAward() * 1000);
                            }
                            break;
                    }
                }
            }
        }
    }
}
