/*
 * Runs a rewarded video ad drawn from a dynamic view template: it plays the ad video, decides when
 * the reward is granted and when closing is allowed, and then switches to an end card, a smart H5
 * page or a web page. setData stores the ad, reads its thresholds from AdConfig and calls
 * renderView, which binds the template's named views, registers this object for template events
 * and starts the video. Playback events arrive in mMediaCallback and set shared flags:
 * mIsConfigVerify once the reward is granted, mIsConfigClose once closing is unlocked, and
 * mIsError. Those flags then steer the close click, the back-press toast and showEnd. Taps come in
 * through process, onClick, onSlide, onShake and the close dialog's area listener, and each one
 * ends in JumpUtil.dealClick or a click report. setData must run before the lifecycle and click
 * methods, because they read mAdItemData and the views it binds.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.core.IContainer;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewBaseFork;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.tmall.wireless.vaf.virtualview.view.image.NativeImage;
import com.tmall.wireless.vaf.virtualview.view.line.NativeLine;
import com.tmall.wireless.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.extendvideo.IMediaCallback;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.dynamic.util.DynamicStyleUtil;
import com.vivo.mobilead.unified.base.dynamic.view.MediaArea;
import com.vivo.mobilead.unified.base.dynamic.view.NAnim;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NRating;
import com.vivo.mobilead.unified.base.dynamic.view.NStateImage;
import com.vivo.mobilead.unified.base.view.CloseDialog;
import com.vivo.mobilead.unified.base.view.CloseVideoRetainDialog;
import com.vivo.mobilead.unified.base.view.CustomToast;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.unified.base.view.reward.web.RewardEndManager;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebViewCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AdDownloadComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class DynamicRewardAdView extends IRewardAdView implements IEventProcessor, DynamicInteractionListener {

    public static final String TAG = null;

    private static final String VIDOE_COMPLETE_TOAST = null;
    /**
     * Starts true and is overwritten from AdConfig in setData; when it is false, renderView turns
     * off touch interception on the media area.
     */
    private boolean isTriggerClickAfterSlide = true;
    public NInstall mAdBtn;
    public ADItemData mAdItemData;

    public String mAdReportType;
    public BackUrlInfo mBackUrlInfo;
    public MediaArea mMediaArea;
    public MediaListener mMediaListener;
    public NAnim mNAnim;
    public NStateImage mMuteStateImage;
    public UnifiedVivoRewardVideoAdListener mRewardVideoAdListener;
    public int mRenderType;
    public ViewBase mHomeLay;
    /**
     * Result of the last JumpUtil.dealClick in dynamicAdClick; later click reports carry it.
     */
    public int mClickResponse;
    /**
     * Last playback position and total length in milliseconds from onProgress; they are read
     * instead of the player once removeVideoView has set mMediaArea to null.
     */
    public long mCurrentPos;
    public long mDuration;
    public String mSourceAppend;
    private PrivacyPermissionDialog mDialog;
    /**
     * Set only by cancel when playback completes; afterwards, closes report a different reason and
     * openUrlInWebView picks a different url.
     */
    public boolean mIsComplete;
    private String mVideoUrl;
    private boolean mSmartH5;
    public boolean mIsMute;
    /**
     * Set by showEnd; from then on, back presses no longer show a toast.
     */
    private boolean mIsEndingShown;
    /**
     * Records whether the smart H5 page was opened at the end of playback (true) or mid-play
     * (false); endClose uses it to choose between closing and going back to the video.
     */
    private boolean mCompletion;
    private boolean mSmartH5LoadFinished;
    private boolean mSmartH5LoadError;
    /**
     * True once the reward has been granted. It is set by handReward, cancel, onProgress and
     * onVideoStart, and each of them checks it first, so onRewardVerify fires at most once per
     * view.
     */
    public volatile boolean mIsConfigVerify;
    /**
     * Becomes true when playback passes mClosePercent or the video fails; normalCloseClick then
     * shows the retain dialog instead of jumping to the end.
     */
    private boolean mIsConfigClose;
    public boolean mIsWebError;
    private boolean mIsShowInteractive;
    /**
     * Percentage of playback after which the close control is unlocked; the default of 80 applies
     * only when AdConfig is null.
     */
    private int mClosePercent = 80;
    /**
     * Stall check interval counted in progress callbacks, not in time; onProgress compares
     * positions every mCloseLoad-th callback.
     */
    private int mCloseLoad = 5;
    /**
     * Seconds of playback needed for the reward; 0 grants the reward as soon as the video starts.
     */
    private int mRewardSecond = 30;
    private int mProgressTime;
    /**
     * Position recorded at the previous stall check; if the next check is less than one second
     * ahead of it, the video is treated as stuck.
     */
    private long mLastPostition;
    private CustomToast mCustomToast;
    private int mCountDown;
    private Context mContext;
    private Handler mUiHandler;
    private VDialog<ADItemData> mCloseDialog;
    public RewardEndManager mRewardEndManager;
    private boolean mIsShowPopWindowConfirm = true;
    /**
     * Delay in seconds before the smart H5 page shows its close button; 0 or less shows the button
     * at once.
     */
    private long mH5CloseBtnDelayShowTime;
    public int mVideoPolicy;
    /**
     * Gate for template clicks handled in process. setData clears it, and only onVideoError or the
     * runnable posted near the end of the video sets it again.
     */
    private boolean mEnableClick;
    /**
     * When false, process ignores the mute action; release always sets it back to true.
     */
    private boolean mEnableMuteClick = true;
    private boolean mIsReport;


    /**
     * True only for material type 45; it changes how RewardEndManager web callbacks are handled.
     */
    private boolean mIsInteract;

    private int mMaterialType;
    private NativeText mRewardCloseNText;
    private NativeLine mRewardCloseDividerNImage;
    private NativeText mRewardCountDownNText;
    private NativeText mTagTextNText;
    private NativeImage mTagImage;
    private NativeImage mIndicatorNImage;
    private ScheduledExecutorService mExecutorService;
    private boolean mJumpH5;
    private DynamicInfo mDynamicInfo;
    public boolean isQuiteVideo;
    public boolean mIsDialog;
    private boolean mIsClicked;
    private boolean mIsReportFirstFrame;
    private boolean mIsError;
    /**
     * Playback position captured in onVideoError; resume prepares the player from this point when
     * a replay is pending.
     */
    private long mCurrentPosition;
    private boolean mHasWindowFocus;
    /**
     * Set when the network drops during an error, or comes back while the window is unfocused;
     * resume or regaining focus then reloads the video.
     */
    private boolean mIsNeedRePlay;
    /**
     * Url taken from the template's NAnim view; it is sent as the landing page with every dynamic
     * click and show report.
     */
    private String mButtonUrl;

    /**
     * Raw screen coordinates of the last touch, updated in dispatchTouchEvent; adEndCardClick
     * reports them because end-card clicks carry no coordinates of their own.
     */
    private int mRawX;
    private int mRawY;

    public DynamicRewardAdView(Context context, DynamicInfo dynamicInfo, int materialType) {
        super(context);
        mContext = context;
        mDynamicInfo = dynamicInfo;
        mMaterialType = materialType;
        // Material type 45 marks the interactive variant, and RewardEndManager receives this flag
        // in setData.
        mIsInteract = materialType == 45;
        mCustomToast = new CustomToast(mContext);
        // Default close dialog; setData may replace it with a retain-style dialog once the ad
        // config is known.
        mCloseDialog = new CloseDialog(context);
        mUiHandler = new Handler(Looper.getMainLooper());
        mRewardEndManager = new RewardEndManager(context);
    }


    @Override
    public void initView() {

    }

    @Override
    public void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType, int countDown) {
        mAdItemData = adItemData;
        mBackUrlInfo = backUrlInfo;
        mSourceAppend = sourceAppend;
        mAdReportType = adItemData.getAdReportType();
        mRenderType = renderType;
        mSmartH5 = AdItemDataUtil.isSmartH5(mAdItemData);
        if (adItemData != null) {
            if (adItemData.getAdConfig() != null) {
                if (mContext != null) {
                    // The retain-style close dialog is used only when the click reward style is 1
                    // and the content incentive type is not 1; any other combination gets the
                    // plain CloseDialog.
                    if (adItemData.getAdConfig().getClickRewardStyleType() == 1 && adItemData.getAdConfig().getShowContentIncentiveAdType() != 1) {
                        mCloseDialog = new CloseVideoRetainDialog(mContext);
                    } else {
                        mCloseDialog = new CloseDialog(mContext);
                    }
                }
            }
            if (mCloseDialog != null) {
                mCloseDialog.bindData(adItemData);
            }
        }
        // Template clicks stay ignored until playback is almost over or the video fails, because
        // only mMediaCallback turns them back on.
        unableClick();
        AdConfig adConfig = adItemData.getAdConfig();
        if (adConfig != null) {
            // Bit 3 of the activity control flags marks a video that may be closed outright once
            // the reward is granted; see normalCloseClick.
            isQuiteVideo = CommonHelper.getBit(adConfig.getActivityControl(), 3) == 1;
            mClosePercent = adConfig.getPlayPercentCloseBtn();
            mCloseLoad = adConfig.getVideoLoadCloseBtn();
            mIsShowPopWindowConfirm = adConfig.getPlayEndInteraction() == 2;
            mRewardSecond = adConfig.getIncentiveVideoGetRewardSec();
            mH5CloseBtnDelayShowTime = adConfig.getH5CloseBtnDelayShowTime();
            isTriggerClickAfterSlide = adConfig.isTriggerClickAfterSlide();
        }

        // RewardEndManager needs its data before renderView, because renderView attaches it to the
        // template and asks it to render the tag, rating and button.
        mRewardEndManager.setData(adItemData, sourceAppend, backUrlInfo, renderType, countDown);
        renderView(mAdItemData, null, mContext);
        mRewardEndManager.setSmartH5(mSmartH5);
        mRewardEndManager.setInteract(mIsInteract);
        mRewardEndManager.setRewardWebViewCallback(new RewardWebViewCallback() {

            // Ensures the landing page is reported only on the first finished load for this
            // callback, even if the page finishes loading several times.
            private boolean mReportLandingPage = false;

            @Override
            public void onProgress() {

            }

            @Override
            public void onFinish(String url) {
                // For interactive material, a finished load only clears the web error flag; for
                // other material, it marks the smart H5 page as loaded, which showSmartH5 uses to
                // decide whether to show its close button at once.
                if (mIsInteract) {
                    mIsWebError = false;
                } else {
                    mSmartH5LoadFinished = true;
                    if (!mReportLandingPage) {
                        //上报落地页链接
                        ReportUtil.reportLandingPage(mAdItemData, EncryptedStrings.decryptString(new byte[]{}, 187), sourceAppend, "");
                        mReportLandingPage = true;
                    }

                }

            }

            @Override
            public void onError() {
                // Both flags are set, so showSmartH5 shows the close button immediately if the
                // page failed before it ever finished loading.
                mIsWebError = true;
                mSmartH5LoadError = true;
            }

            @Override
            public void onClick(int btnClickArea, boolean backTrace, Constants.TriggerAction triggerAction) {
                if (mIsInteract) {
                    // Web clicks are reported only for interactive material; -999 marks
                    // coordinates that are not known, and zero angle and speed mean no gesture
                    // data.
                    Analysis analysis = new Analysis().setRawX(-999).setRawY(-999).setX(-999).setY(-999).setAngle(0.0).setSpeed(0.0).setScene(6).setBtnClickArea(1).setTriggerAction(triggerAction);
                    reportClickEvent(analysis, false, "", -1);
                    if (mRewardVideoAdListener != null) {
                        mRewardVideoAdListener.onAdClick();
                    }
                }
            }
        });
        // Rendering starts after the callback is set, so load events from the first render reach
        // it.
        mRewardEndManager.renderWeb();
    }

    /**
     * 装载播放视频的UI
     */
    private void loadVideo(ADItemData mAdItemData) {
        // mVideoUrl is reset first so that the first-frame report never carries a url from an
        // earlier ad; with no video, no url or no media area, nothing is started.
        Video video = mAdItemData.getVideo();
        mVideoUrl = "";
        if (video != null) {
            mVideoUrl = video.getVideoUrl();
            MediaArea mediaArea = this.mMediaArea;
            if (!TextUtils.isEmpty(mVideoUrl) && mediaArea != null) {
                mediaArea.setVideoUrl(mVideoUrl);
                mediaArea.setVideoWidth(video.getWidth());
                mediaArea.setVideoHeight(video.getHeight());
                mediaArea.setPuuid(mAdItemData.getPositionId());
                mediaArea.setReqId(mAdItemData.getRequestID());
                mediaArea.setMute(mIsMute);
                // The callback is attached before prepare and start, so the start, progress and
                // error events of this playback reach mMediaCallback.
                mediaArea.setMediaCallback(mMediaCallback);
                mediaArea.prepare();
                mediaArea.start();
            }

        }

    }

    /**
     * A close that the user did not trigger, reported with type 1 and reason 7.
     */
    private void closeVideo() {
        closeVideo(false);
    }

    /**
     * Notifies the listener, reports the close together with the current playback position,
     * releases the player and finishes the hosting activity; after this call the view is unusable.
     */
    public void closeVideo(boolean isUser) {
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClose();
        }
        // Position 0 is reported when the media area has already been removed.
        int currentPos = mMediaArea == null ? 0 : mMediaArea.getCurrentPosition();
        if (!isUser) {
            ReportUtil.reportAdClosed(mAdItemData, mSourceAppend, mAdReportType, 1, currentPos, 7);
        } else {
            String closedReason = EncryptedStrings.decryptString(new byte[]{}, 151);
            // A user close after a completed, error-free playback reports a different reason
            // string than an early or failed close.
            if (mIsComplete && !mIsError) {
                closedReason = EncryptedStrings.decryptString(new byte[]{}, 98);
            }
            ReportUtil.reportAdClosed(mAdItemData, mSourceAppend, mAdReportType, -1, currentPos, 16, closedReason, -1, null);
        }

        // The player is released before the activity finishes, so nothing keeps decoding while the
        // window goes away.
        release();
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private void openUrlInWebView(boolean isSmartH5, int btnClick) {
        String url = StringDecoder.decryptString(new byte[]{}, 111);
        boolean isDownload = false;
        // Non-smart-H5 pages open in download mode once the video has failed or completed.
        if (!isSmartH5) {
            if (mIsError || mIsComplete) {
                isDownload = true;
            }
        }
        if (mIsComplete && !mIsError) {
            url = StringDecoder.decryptString(new byte[]{}, 18);
        }
        // The position comes from the player if it still exists, otherwise from the last progress
        // callback.
        int currentPos = 0;
        if (mMediaArea == null) {
            currentPos = (int) mCurrentPos;
        } else {
            currentPos = mMediaArea.getCurrentPosition();
        }

        CommonHelper.openUrlInWebView(mContext, mAdItemData, false, false, mBackUrlInfo, mSourceAppend, -1, 1, mRenderType, isDownload, url, currentPos, isSmartH5, btnClick);
    }

    /**
     * Fills the six app detail views found by name. If FiveElementCheckUtil says they must not be
     * shown, each one found is hidden (visibility 2). Otherwise each text view is filled only when
     * the template left it empty, so text set in the template wins.
     */
    private void renderFiveElement(ViewBase rootViewBase, ADItemData adItemData) {
        ViewBase appNameVb = rootViewBase.findViewBaseByName(EncryptedStrings.decryptString(new byte[]{}, 65));
        ViewBase versionVb = rootViewBase.findViewBaseByName(EncryptedStrings.decryptString(new byte[]{}, 141));
        ViewBase sizeVb = rootViewBase.findViewBaseByName(EncryptedStrings.decryptString(new byte[]{}, 163));
        ViewBase permissionVb = rootViewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 56));
        ViewBase privacyVb = rootViewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 112));
        ViewBase developerVb = rootViewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 225));

        if (!FiveElementCheckUtil.shouldShowElement(adItemData)) {
            if (appNameVb != null) {
                appNameVb.setVisibility(2);
            }
            if (versionVb != null) {
                versionVb.setVisibility(2);
            }
            if (sizeVb != null) {
                sizeVb.setVisibility(2);
            }
            if (permissionVb != null) {
                permissionVb.setVisibility(2);
            }
            if (privacyVb != null) {
                privacyVb.setVisibility(2);
            }
            if (developerVb != null) {
                developerVb.setVisibility(2);
            }
        } else {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (appNameVb instanceof NativeText) {
                NativeText text = (NativeText) appNameVb;
                if (com.libra.TextUtils.isEmpty(text.getText())) {
                    text.setText(normalAppInfo.getName());
                }
            }
            if (versionVb instanceof NativeText) {
                NativeText text = (NativeText) versionVb;
                if (com.libra.TextUtils.isEmpty(text.getText())) {
                    text.setText(EncryptedStrings.decryptString(new byte[]{}, 239) + normalAppInfo.getVersionName());
                }
            }
            if (sizeVb instanceof NativeText) {
                NativeText text = (NativeText) sizeVb;
                if (com.libra.TextUtils.isEmpty(text.getText())) {
                    // Integer division by 1024 before the suffix is added; a size of 5242880
                    // becomes 5120.
                    text.setText(normalAppInfo.getSize() / 1024L + EncryptedStrings.decryptString(new byte[]{}, 186));
                }
            }
            if (permissionVb instanceof NativeText) {
                NativeText text = (NativeText) permissionVb;
                if (com.libra.TextUtils.isEmpty(text.getText())) {
                    text.setText(EncryptedStrings.decryptString(new byte[]{}, 44));
                }
            }
            if (privacyVb instanceof NativeText) {
                NativeText text = (NativeText) privacyVb;
                if (com.libra.TextUtils.isEmpty(text.getText())) {
                    text.setText(StringDecoder.decryptString(new byte[]{}, 211));
                }
            }
            if (developerVb instanceof NativeText) {
                NativeText text = (NativeText) developerVb;
                if (com.libra.TextUtils.isEmpty(text.getText())) {
                    text.setText(normalAppInfo.getDeveloper());
                }
            }
        }
    }

    /**
     * Rating, rating number and download count come from the app info. Without app info, all five
     * views are hidden.
     */
    private void renderRatingAndDownloadNum(ViewBase rootViewBase, ADItemData mAdItemData, Context context) {

        NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
        ViewBase ratingVb = rootViewBase.findViewBaseByName(EncryptedStrings.decryptString(new byte[]{}, 184));
        ViewBase ratingNumVb = rootViewBase.findViewBaseByName(EncryptedStrings.decryptString(new byte[]{}, 218));
        ViewBase ratingMarkVb = rootViewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 169));
        ViewBase downloadNumVb = rootViewBase.findViewBaseByName(EncryptedStrings.decryptString(new byte[]{}, 218));
        ViewBase downloadMarkVb = rootViewBase.findViewBaseByName(EncryptedStrings.decryptString(new byte[]{}, 230));

        if (normalAppInfo != null) {
            float rating = 5f;
            if (normalAppInfo != null) {

                // The score is clamped to the range 4 to 5: 3.2 shows as 4.0, 4.6 stays 4.6 and
                // 5.3 shows as 5.0.
                float request1 = normalAppInfo.getScore();
                request1 = request1 < 4f ? 4f : request1;
                request1 = request1 > 5f ? 5f : request1;
                rating = request1;

            } else {
                rating = 4f;
            }

            //设置星
            if (ratingVb instanceof NRating) {
                NRating nRating = (NRating) ratingVb;
                nRating.setRating(rating);
            }

            if (ratingNumVb instanceof NativeText) {
                NativeText text = (NativeText) ratingNumVb;
                if (com.libra.TextUtils.isEmpty(text.getText())) {
                    // Concatenating the float shows the decimal form, e.g. 4 becomes "4.0".
                    text.setText(rating + "");
                }
            }

            if (downloadNumVb instanceof NativeText) {
                NativeText text = (NativeText) downloadNumVb;
                if (com.libra.TextUtils.isEmpty(text.getText())) {
                    String downloadCount = normalAppInfo.getDownloadCount();
                    // An empty download count leaves the view untouched rather than showing the
                    // suffix alone.
                    if (!com.libra.TextUtils.isEmpty(downloadCount)) {
                        text.setText(downloadCount + StringDecoder.decryptString(new byte[]{}, 200));
                    }
                }
            }

            if (downloadMarkVb instanceof NativeImage) {
                NativeImage nativeImage = (NativeImage) downloadMarkVb;
                // The built-in download icon asset is used only when the template supplies no
                // image source.
                if (com.libra.TextUtils.isEmpty(nativeImage.getSrc())) {
                    Drawable downloadNumDrawable = AssetsTool.getDrawable(context, EncryptedStrings.decryptString(new byte[]{}, 68));
                    nativeImage.setImageDrawable(downloadNumDrawable, true);
                }
            }
        } else {
            if (ratingVb != null) {
                ratingVb.setVisibility(2);
            }
            if (ratingNumVb != null) {
                ratingNumVb.setVisibility(2);
            }
            if (ratingMarkVb != null) {
                ratingMarkVb.setVisibility(2);
            }
            if (downloadNumVb != null) {
                downloadNumVb.setVisibility(2);
            }
            if (downloadMarkVb != null) {
                downloadMarkVb.setVisibility(2);
            }
        }
    }

    /**
     * Captures the close text, the divider and the countdown text and hides all three at render
     * time; showClose, showRewardAndClose and updateReward reveal them later as playback goes on.
     */
    private void renderRewardCloseAndCount(ViewBase rootViewBase) {
        ViewBase closeVb = rootViewBase.findViewBaseByName(EncryptedStrings.decryptString(new byte[]{}, 108));
        if (closeVb instanceof NativeText) {
            closeVb.setVisibility(2);
            mRewardCloseNText = (NativeText) closeVb;
            if (com.libra.TextUtils.isEmpty(mRewardCloseNText.getText())) {
                mRewardCloseNText.setText(EncryptedStrings.decryptString(new byte[]{}, 12));
            }
        }
        ViewBase dividerVb = rootViewBase.findViewBaseByName(EncryptedStrings.decryptString(new byte[]{}, 126));
        if (dividerVb instanceof NativeLine) {
            dividerVb.setVisibility(2);
            mRewardCloseDividerNImage = (NativeLine) dividerVb;
        }
        ViewBase countDownVb = rootViewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 93));
        if (countDownVb instanceof NativeText) {
            countDownVb.setVisibility(2);
            mRewardCountDownNText = (NativeText) countDownVb;
        }
    }

    /**
     * Binds the tag text, tag image and feedback indicator inside the tag layout, builds the tag
     * string and passes the same tag and logo to RewardEndManager, so the video view and the end
     * view match.
     */
    private void renderTagAndDislike(ViewBase rootViewBase, ADItemData adItemData, Context context) {
        ViewBase tagLayoutVb = rootViewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 82));
        if (tagLayoutVb != null) {
            ViewBase tagTextVb = tagLayoutVb.findViewBaseByName(EncryptedStrings.decryptString(new byte[]{}, 1));
            if (tagTextVb instanceof NativeText) {
                mTagTextNText = (NativeText) tagTextVb;
            }
            ViewBase tagImageVb = tagLayoutVb.findViewBaseByName(EncryptedStrings.decryptString(new byte[]{}, 224));
            if (tagImageVb instanceof NativeImage) {
                mTagImage = (NativeImage) tagImageVb;
            }
        }
        String adText = adItemData.getAdText();
        String tag = adItemData.getTag();
        if (tag == null) {
            tag = "";
        }
        Bitmap bitmap = MaterialHelper.from().getBitmap(adItemData.getAdLogo());
        // Without a logo bitmap, the ad text is prefixed to the tag. Text that checkCnString
        // accepts keeps 4 characters, other text keeps 8: "ExampleBrand" becomes "ExampleB".
        if (bitmap == null && !TextUtils.isEmpty(adText)) {
            //中文最多保留4个字符，其他最多保留8个字符
            if (Utils.checkCnString(adText)) {
                if (adText.length() > 4) {
                    adText = adText.substring(0, 4);
                }
            } else if (adText.length() > 8) {
                adText = adText.substring(0, 8);
            }
            tag = adText + tag;
        }
        renderTag(tag, bitmap);
        ViewBase indicatorVb = null;
        if (tagLayoutVb != null) {
            indicatorVb = tagLayoutVb.findViewBaseByName(EncryptedStrings.decryptString(new byte[]{}, 146));
        }
        if (indicatorVb instanceof NativeImage) {
            NativeImage indicatorImage = (NativeImage) indicatorVb;
            // Kept so that process can open the feedback dialog only while this indicator is
            // visible.
            mIndicatorNImage = indicatorImage;
            if (com.libra.TextUtils.isEmpty(indicatorImage.getSrc())) {
                indicatorImage.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.decryptString(new byte[]{}, 171)), true);
            }
        }
        mRewardEndManager.renderTag(tag, bitmap);
    }

    /**
     * A logo bitmap is shown in the tag image; without one, the image is hidden. The tag text is
     * only overwritten when the new tag is non-empty.
     */
    public void renderTag(String tag, Bitmap bitmap) {
        if (bitmap != null) {
            if (mTagImage != null) {
                mTagImage.setBitmap(bitmap);
            }
        } else {
            if (mTagImage != null) {
                mTagImage.setVisibility(2);
            }
        }
        if (mTagTextNText != null && !TextUtils.isEmpty(tag)) {
            mTagTextNText.setText(tag);
        }
    }


    /**
     * Grants the reward if it has not been granted yet. It returns true only when this call
     * granted it and a listener was notified: the first call without a listener returns false but
     * still marks the reward granted and shows the close control, and any later call returns
     * false.
     */
    private boolean handReward() {
        boolean alreadyReward = true;
        if (!mIsConfigVerify) {
            alreadyReward = false;
            mIsConfigVerify = true;
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onRewardVerify();
                alreadyReward = true;
            }
            showClose();
        } else {
            alreadyReward = false;
        }
        return alreadyReward;
    }

    /**
     * Runs on video completion. It grants the reward if still pending, reports the final position
     * and duration, reports the third-party play-end event once, releases the player and moves to
     * the end screen.
     */
    public void cancel() {
        if (!mIsConfigVerify) {
            mIsConfigVerify = true;
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onRewardVerify();
            }
            showClose();
        }

        if (mMediaListener != null) {
            mMediaListener.onVideoCompletion();
        }
        int currentPos = 0;
        int duration = 0;
        // After removeVideoView, the last values from onProgress are reported instead of reading
        // the player.
        if (mMediaArea == null) {
            currentPos = (int) mCurrentPos;
            duration = (int) mDuration;
        } else {
            currentPos = mMediaArea.getCurrentPosition();
            duration = mMediaArea.getDuration();
        }

        ReportUtil.reportVideoPlay(mAdItemData, currentPos, duration, 1, mSourceAppend, mAdReportType);
        // Guarding on mIsComplete keeps the play-end third-party event to one, even if cancel runs
        // more than once.
        if (!mIsComplete) {
            mIsComplete = true;
            ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.PLAYEND, mSourceAppend);
        }
        release();
        showEnd(mAdItemData);
    }


    /**
     * Chooses the end screen. An ad with no render HTML goes to the smart H5 page, an external H5
     * page (closing this view) or the built-in end card. An ad with render HTML opens it in a web
     * view and closes this view.
     */
    private void showEnd(ADItemData adItemData) {

        if (mNAnim != null) {
            mNAnim.release();
        }

        // Set before any branch runs, so a back press during the switch no longer shows the
        // playback toast.
        mIsEndingShown = true;
        if (TextUtils.isEmpty(adItemData.getRenderHtml())) {
            removeVideoView();

            if (mSmartH5) {
                showSmartH5(true, 2);
            } else if (adItemData.isH5Style()) {
                openUrlInWebView(true, 2);
                // The web page replaces this view, so the close is reported as a user close and
                // the activity finishes.
                closeVideo(true);
            } else {
                if (mHomeLay != null) {
                    mHomeLay.setVisibility(2);
                }
                // The template's home layout is hidden first, so only the end card is visible.
                mRewardEndManager.showEndCard();

                ReportUtil.reportLandingPage(adItemData, StringDecoder.decryptString(new byte[]{}, 189), mSourceAppend, "");
            }
        } else {
            removeVideoView();

            CommonHelper.openUrlInWebView(getContext(), adItemData, false, false, mBackUrlInfo, mSourceAppend, -1, 1, mRenderType, false, "", -1, false);
            closeVideo();
        }
    }

    /**
     * Opens the smart H5 page over the video. When it opens mid-play, the video is paused so that
     * endClose can resume it. The flag stored here lets endClose choose between resuming and
     * closing.
     */
    private void showSmartH5(boolean isCompletion, int btnClickArea) {
        try {
            this.mCompletion = isCompletion;
            if (!isCompletion) {
                if (mMediaArea != null) {
                    mMediaArea.pause();
                }
            }

            if (mNAnim != null) {
                mNAnim.pauseAnimation();
            }

            if (mRewardEndManager != null) {
                // With a delay configured, the close button is shown at once only if the page
                // failed to load and never finished. Otherwise it is hidden, and the posted
                // runnable shows it after the delay: 3 seconds is posted as 3000 ms.
                if (mH5CloseBtnDelayShowTime > 0) {
                    //如果h5加载失败，显示右上角的关闭，加载成功，不显示
                    if (!mSmartH5LoadFinished && mSmartH5LoadError) {
                        mRewardEndManager.showClose();
                    } else {
                        mRewardEndManager.hideClose();
                    }
                    hideHome();
                    mRewardEndManager.showWeb();
                    mRewardEndManager.setFrom(btnClickArea);
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRewardEndManager.showClose();
                        }
                    }, (long) (mH5CloseBtnDelayShowTime * 1000));
                } else {
                    hideHome();
                    mRewardEndManager.showWeb();
                    mRewardEndManager.setFrom(btnClickArea);
                    mRewardEndManager.showClose();
                }
            }
        } catch (Exception e) {
            // Any exception while switching views is logged and ignored, which leaves the current
            // screen as it was.
            VADLog.w(StringDecoder.decryptString(new byte[]{}, 30), EncryptedStrings.decryptString(new byte[]{}, 144) + e.getMessage());
        }

    }

    /**
     * Stops playback and the exposure poller and cancels the toast. It may run several times, from
     * cancel, showEnd's callers and destroy, and each step tolerates an already-released state.
     */
    public void release() {
        mEnableMuteClick = true;
        cancelToast();
        if (mMediaArea != null) {
            mMediaArea.release();
        }

        try {
            if (mExecutorService != null) {
                // Stops the 100 ms exposure poll if the video ends before any position above zero
                // was seen.
                mExecutorService.shutdown();
            }
        } catch (Exception e) {

        }

    }

    public void cancelToast() {
        if (mCustomToast != null) {
            mCustomToast.cancel();
        }
    }

    /**
     * Resuming is skipped while a dialog is showing, because dialogHide resumes later, and after
     * an error, so that a failed player is not restarted.
     */
    @Override
    public void resume() {
        if (mIsDialog) {
            return;
        }
        if (mIsError) {
            return;
        }

        MediaArea mediaArea = this.mMediaArea;
        // A pending replay after a network loss reloads the player at the position captured in
        // onVideoError.
        if (mIsNeedRePlay && mediaArea != null) {
            mIsNeedRePlay = false;
            mediaArea.release();
            mediaArea.prepare(mCurrentPosition);
        }

        // Once the end view is shown, resume goes to RewardEndManager instead of the video.
        if (!mRewardEndManager.isEndShown()) {
            if (mediaArea != null) {
                mediaArea.resume();
            }
        } else {
            mRewardEndManager.resume();
        }

    }

    @Override
    public void pause() {
        if (mMediaArea != null) {
            mMediaArea.pause();
        }
        mRewardEndManager.pause();
    }

    /**
     * Reports the largest gesture angle, speed and slide distance seen by the NAnim view, or zeros
     * if there is none, then releases the player, the end view and the dynamic template.
     */
    @Override
    public void destroy() {
        double angle = 0.0;
        double speed = 0.0;
        double distance = 0.0;
        if (mNAnim != null) {
            angle = mNAnim.getMaxAngle();
            speed = mNAnim.getMaxSpeed();
            distance = mNAnim.getMaxSlideDistance();
        }
        ReportUtil.reportAdOver(mAdItemData, mSourceAppend, angle, speed, distance);
        release();
        mRewardEndManager.destroy();
        if (mDynamicInfo != null) {
            mDynamicInfo.destroy();
        }
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        mMediaListener = mediaListener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        mRewardVideoAdListener = rewardVideoAdListener;
    }

    /**
     * The back key never closes this view; it only shows one of two toasts.
     */
    @Override
    public void onBackPressed() {
        showBackPressedToast();
    }

    public void closeClick() {
        normalCloseClick();
    }

    /**
     * The close control counts as shown if the video's close text is visible (1) or
     * RewardEndManager shows its own close button.
     */
    private boolean isCloseShown() {
        if (mRewardCloseNText != null && mRewardCloseNText.getVisibility() == 1) {
            return true;
        }
        if (mRewardEndManager.isCloseShown()) {
            return true;
        }
        return false;
    }

    public void hideHome() {
        if (mHomeLay != null) {
            mHomeLay.setVisibility(2);
        }
    }

    public void showHome() {
        if (mHomeLay != null) {
            mHomeLay.setVisibility(1);
        }
    }

    /**
     * Releases and hides the player, then drops the reference; later position reads use
     * mCurrentPos and mDuration instead.
     */
    public void removeVideoView() {
        if (mMediaArea != null) {
            mMediaArea.release();
            mMediaArea.setVisibility(2);
            mMediaArea = null;
        }
    }

    /**
     * Toggles mute and applies it to the player if one is still attached.
     */
    public void rewardMuteClick() {
        mIsMute = !mIsMute;
        if (mMediaArea != null) {
            mMediaArea.setMute(mIsMute);
        }
    }

    /**
     * No toast once the end screen is showing. Otherwise, one message is used when closing is
     * possible and another when the user must keep watching.
     */
    public void showBackPressedToast() {
        if (mIsEndingShown) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (isCloseShown()) {
            String content = EncryptedStrings.decryptString(new byte[]{}, 65);
            showToast(content);
        } else {
            String content = EncryptedStrings.decryptString(new byte[]{}, 96);
            showToast(content);
        }
    }

    /**
     * Used when closing is unlocked before the reward is granted: countdown, divider and close
     * text are all made visible.
     */
    public void showRewardAndClose() {
        if (mRewardCountDownNText != null) {
            if (mRewardCountDownNText.getVisibility() != 1) {
                mRewardCountDownNText.setVisibility(1);
            }
        }
        if (mRewardCloseDividerNImage != null) {
            if (mRewardCloseDividerNImage.getVisibility() != 1) {
                mRewardCloseDividerNImage.setVisibility(1);
            }
        }
        if (mRewardCloseNText != null) {
            if (mRewardCloseNText.getVisibility() != 1) {
                mRewardCloseNText.setVisibility(1);
            }
        }

    }

    /**
     * Used once the reward is granted: the countdown and divider are hidden and only the close
     * text stays.
     */
    public void showClose() {
        if (mRewardCountDownNText != null) {
            if (mRewardCountDownNText.getVisibility() != 2) {
                mRewardCountDownNText.setVisibility(2);
            }
        }
        if (mRewardCloseDividerNImage != null) {
            if (mRewardCloseDividerNImage.getVisibility() != 2) {
                mRewardCloseDividerNImage.setVisibility(2);
            }
        }
        if (mRewardCloseNText != null) {
            if (mRewardCloseNText.getVisibility() != 1) {
                mRewardCloseNText.setVisibility(1);
            }
        }

    }

    /**
     * The divider is shown only when the countdown beside it is visible, so a lone close text has
     * no separator.
     */
    public void showJustClose() {
        if (mRewardCloseNText != null) {
            mRewardCloseNText.setVisibility(1);
        }
        if (mRewardCountDownNText != null) {
            if (mRewardCountDownNText.getVisibility() == 1) {
                if (mRewardCloseDividerNImage != null) {
                    if (mRewardCloseDividerNImage.getVisibility() != 1) {
                        mRewardCloseDividerNImage.setVisibility(1);
                    }
                }
            }
        }
    }


    /**
     * Shows the seconds left until the reward, as prefix + (rewardSec - currentPosition) + suffix:
     * rewardSec 30 at position 12 shows 18. A negative argument leaves the text unchanged.
     */
    public void updateReward(long rewardSec, long currentPosition) {
        if (rewardSec >= 0 && currentPosition >= 0) {
            if (mRewardCountDownNText != null) {
                if (mRewardCountDownNText.getVisibility() != 1) {
                    mRewardCountDownNText.setVisibility(1);
                }
                String tip = EncryptedStrings.decryptString(new byte[]{}, 224) + (rewardSec - currentPosition) + EncryptedStrings.decryptString(new byte[]{}, 178);
                mRewardCountDownNText.setText(tip);
            }
        }
    }

    public void showToast() {
        if (mCustomToast == null) {
            return;
        }
        // No-argument variant, shown when the video starts.
        mCustomToast.showToast(StringDecoder.decryptString(new byte[]{}, 115));
    }

    public void showToast(String toast) {
        if (mCustomToast != null) {
            mCustomToast.showToast(toast);
        }
    }

    private void enableClick() {
        mEnableClick = true;
    }

    private void unableClick() {
        mEnableClick = false;
    }

    /**
     * 重播
     */
    @Override
    public void onWindowFocusChanged(boolean isFocus) {
        // The focus state is kept for netWorkReceiver. On regaining focus, a pending replay
        // prepares the player again without a start position.
        this.mHasWindowFocus = isFocus;
        if (isFocus) {
            MediaArea mediaArea = this.mMediaArea;
            if (mIsNeedRePlay && mediaArea != null) {
                mediaArea.prepare();
                mIsNeedRePlay = false;
            }
        }
    }


    /**
     * Fills the report fields, runs the jump with the given listener and reports the click;
     * nothing happens while the activity is finishing. dfrom 2 marks a button click.
     */
    private void adClick(Analysis analysis, boolean isR, int btnClickArea, JumpUtil.JumpListener jumpListener) {
        Context context = getContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                boolean dfrom2 = analysis.dfrom == 2;
                analysis.setSourceAppend(mSourceAppend).setAdType(mAdReportType).setBackUrlInfo(mBackUrlInfo).setInterfaceVersion(1).setRenderType(mRenderType).setBtnClick(dfrom2);
                JumpUtil.dealClick(context, mAdItemData, analysis, jumpListener);
                reportClickEvent(analysis, isR, "", btnClickArea);
            }
        }
    }

    /**
     * End-card clicks use the raw coordinates of the last touch and zero speed and angle, and are
     * reported with click area -2 and no jump listener.
     */
    private void adEndCardClick(Analysis analysis) {
        Context context = getContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                boolean dfrom2 = analysis.dfrom == 2;
                analysis.setSourceAppend(mSourceAppend).setAdType(mAdReportType).setBackUrlInfo(mBackUrlInfo).setInterfaceVersion(1).setRenderType(mRenderType).setRawX(mRawX).setRawY(mRawY).setSpeed(0.0).setAngle(0.0).setBtnClick(dfrom2);
                JumpUtil.dealClick(context, mAdItemData, analysis);
                reportClickEvent(analysis, false, EncryptedStrings.decryptString(new byte[]{}, 5), -2);
            }
        }
    }

    public void reportClickEvent(Analysis analysis, boolean isR, String source, int btnClickArea) {
        // The shake data carries the gesture angle and speed taken from the analysis, for the
        // third-party click event.
        ShakeData shakeData = new ShakeData(mAdItemData.getActiveButton());
        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y, -999, -999, -999, -999, shakeData, mSourceAppend, analysis.triggerAction);

        Map<String, String> customMap = new HashMap<String, String>();


        if (btnClickArea == 3 || btnClickArea == 4 || btnClickArea == 505 || btnClickArea == 503) {
            if (mAdItemData != null && mAdItemData.getAdConfig() != null) {
                if (mAdItemData.getAdConfig().getClickRewardStyleType() == 1) {
                    List<RetentionPopWinStyleConfig> clickRewardStyleList = mAdItemData.getAdConfig().getClickRewardStyleList();
                    if (clickRewardStyleList != null && clickRewardStyleList.size() > 0) {
                        RetentionPopWinStyleConfig styleConfig = clickRewardStyleList.get(0);
                        if (styleConfig != null) {
                            int jsInputLength = styleConfig.getTriggeringBehavior();
                            if (btnClickArea == 505 || btnClickArea == 503) {
                                if (jsInputLength >= 10) {
                                    customMap.put(EncryptedStrings.decryptString(new byte[]{}, 97), String.valueOf(10));
                                }
                            } else {
                                if (jsInputLength > 0) {
                                    customMap.put(EncryptedStrings.decryptString(new byte[]{}, 37), String.valueOf(jsInputLength));
                                }
                            }
                        }
                    }
                }
            }
        }
        if (btnClickArea == 505) {
            customMap.put(StringDecoder.decryptString(new byte[]{}, 162), String.valueOf(0));
        } else if (btnClickArea == 503) {
            customMap.put(StringDecoder.decryptString(new byte[]{}, 241), String.valueOf(1));
        }


        // Click response, source and ad type are set just before the report, so every caller gets
        // the same fields.
        analysis.setClickResponse(mClickResponse).setSourceAppend(mSourceAppend).setAdType(mAdReportType).setInterfaceVersion(1);
        ReportUtil.reportVideoAdClick(mAdItemData, -1, analysis, "" + ParserField.MediaSource.VIVO, isR, source, -999);
    }


    /**
     * Runs when the end view's close is tapped. After completion, or for non-smart-H5 ads, it
     * closes and reports the view removal. A smart H5 page opened mid-play is dismissed instead,
     * and the video and animation resume.
     */
    public void endClose() {
        try {
            if (mCompletion || !mSmartH5) {
                if (mNAnim != null) {
                    mNAnim.release();
                }
                closeVideo(true);
                ReportUtil.reportVideoRemove(mAdItemData, mSourceAppend);
            } else {
                if (mNAnim != null) {
                    mNAnim.resumeAnimation();
                }
                if (mMediaArea != null) {
                    mMediaArea.resume();
                }
                showHome();
                mRewardEndManager.hide();
            }


        } catch (Exception e) {
            VADLog.w(StringDecoder.decryptString(new byte[]{}, 151), EncryptedStrings.decryptString(new byte[]{}, 46) + e.getMessage());
        }
    }

    /**
     * Close tap during playback. A quit-allowed video closes once the reward is granted; before
     * that, it pauses and shows the retain dialog. Other videos go to the end screen once
     * rewarded. Before the reward, they show the retain dialog when closing is unlocked or the
     * video failed, and otherwise go straight to the end screen.
     */
    private void normalCloseClick() {
        if (isQuiteVideo) {
            if (mIsConfigVerify) {
                closeVideo();
            } else {
                if (mMediaArea != null) {
                    mMediaArea.pause();
                }
                showInterruptDialog();
            }
        } else {
            if (mIsConfigVerify) {
                release();
                showEnd(mAdItemData);
            } else {
                if (mIsConfigClose || mIsError) {
                    if (mMediaArea != null) {
                        mMediaArea.pause();
                    }
                    showInterruptDialog();
                } else {
                    release();
                    showEnd(mAdItemData);
                }
            }
        }
    }

    public void dialogNewCloseClick() {
        closeVideo();
    }

    public void endingBtnClick(int x, int y, int btnClickArea, final ADItemData adItemData, Constants.TriggerAction triggerAction) {
        boolean autoDownload = AdDownloadComplianceUtil.isEndingCardBtnAutoDownload(adItemData);
        // Area 503 is the button inside the retain dialog: it runs a normal ad click and grants
        // the reward through handReward. Other areas are reported as end-card clicks with dfrom 2.
        if (btnClickArea == 503) {
            Analysis analysis = new Analysis().setX(x).setY(y).setScene(4).setDfrom(1).setBtnClickArea(1).setTriggerAction(triggerAction).setAutoDownload(autoDownload);
            adClick(analysis, false, btnClickArea, mJumpListener);
            handReward();
        } else {
            Analysis analysis = new Analysis().setX(x).setY(y).setScene(4).setDfrom(2).setBtnClickArea(2).setTriggerAction(triggerAction).setAutoDownload(autoDownload);
            adEndCardClick(analysis);
        }
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }
    }

    public void endingClick(int x, int y, int btnClickArea, final ADItemData adItemData, Constants.TriggerAction triggerAction) {
        boolean autoDownload = AdDownloadComplianceUtil.isEndingCardAutoDownload(adItemData);
        // Area 505 is the body of the retain dialog: it is handled like 503, but uses the
        // ending-card auto-download rule instead of the button rule.
        if (btnClickArea == 505) {
            Analysis analysis = new Analysis().setAutoDownload(autoDownload).setScene(4).setDfrom(1).setBtnClickArea(1).setX(x).setY(y).setTriggerAction(triggerAction);
            adClick(analysis, false, btnClickArea, mJumpListener);
            handReward();
        } else {
            Analysis analysis = new Analysis().setAutoDownload(autoDownload).setScene(4).setDfrom(1).setBtnClickArea(1).setX(x).setY(y).setTriggerAction(triggerAction);
            adEndCardClick(analysis);
        }
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }
    }

    public void showInterruptDialog() {
        // Area codes: 502 resumes playback, 501 and 504 close the ad, and 503 and 505 turn the tap
        // into an ad click that also grants the reward.
        mCloseDialog.setAreaClickListener(new DialogAreaClickListener() {
            @Override
            public void onAreaClickListener(int btnClickArea, CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction) {
                ADItemData mAdItemData = DynamicRewardAdView.this.mAdItemData;
                switch (btnClickArea) {
                    case 502:
                        resume();
                        break;
                    case 501:
                        closeVideo();
                        break;
                    case 504:
                        if (mAdItemData != null) {
                            dialogNewCloseClick();
                        }
                        break;
                    case 503:
                        if (mAdItemData != null) {
                            if (coordinateInfo == null) {
                                break;
                            }
                            endingBtnClick(coordinateInfo.getX(), coordinateInfo.getY(), btnClickArea, mAdItemData, triggerAction);
                        }
                        break;
                    case 505:
                        if (mAdItemData != null) {
                            endingClick(coordinateInfo.getX(), coordinateInfo.getY(), btnClickArea, mAdItemData, triggerAction);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The show and dismiss listeners pause and resume playback through dialogShow and
        // dialogHide.
        mCloseDialog.setDismissListener(dismissListener);
        mCloseDialog.setShowListener(showListener);
        mCloseDialog.show();
    }

    /**
     * mIsDialog makes resume return early while any dialog covers the video.
     */
    public void dialogShow() {
        mIsDialog = true;
        pause();
    }

    public void dialogHide() {
        // The flag is cleared before resume, because resume returns early while it is set.
        mIsDialog = false;
        resume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The coordinates are stored after normal dispatch, so a click handled during this event
        // still sees the previous touch.
        final boolean dispatchTouchEvent = super.dispatchTouchEvent(event);

        mRawX = (int) event.getRawX();
        mRawY = (int) event.getRawY();

        return dispatchTouchEvent;
    }

    @Override
    public void onSlide(ViewBase vb, boolean isStart, String area, int activeBtn, double angle, int rawX, int rawY, int x, int y) {
        // A slide is sent with its raw and local coordinates; the start flag, angle and active
        // button are not passed on.
        Analysis analysis = new Analysis()
                .setRawX(rawX)
                .setRawY(rawY)
                .setX(x)
                .setY(y)
                .setTriggerAction(Constants.TriggerAction.SHAKE);
        dynamicAdClick(null, analysis, area, mButtonUrl, mJumpListener);
    }

    @Override
    public void onShake(ViewBase vb, ShakeData shakeData, boolean isStart) {
        // A shake has no touch point, so -999 fills every coordinate; the click area comes from
        // the view that raised the shake.
        String area = DynamicStyleUtil.getClickArea(vb);
        Analysis analysis = new Analysis()
                .setRawX(-999)
                .setRawY(-999)
                .setX(-999)
                .setY(-999)
                .setTriggerAction(Constants.TriggerAction.SHAKE);
        dynamicAdClick(shakeData, analysis, area, mButtonUrl, mJumpListener);
    }

    @Override
    public void onClick(ViewBase vb, boolean isActiveBtnClick, String area, int rawX, int rawY, int x, int y) {
        Analysis analysis = new Analysis()
                .setRawX(rawX)
                .setRawY(rawY)
                .setX(x)
                .setY(y)
                .setTriggerAction(Constants.TriggerAction.CLICK);
        dynamicAdClick(null, analysis, area, mButtonUrl, mJumpListener);
    }

    /**
     * 点击事件统一处理
     */
    private void dynamicAdClick(ShakeData shakeData, Analysis analysis, String area, String landingPage, JumpUtil.JumpListener jumpListener) {
        // The listener is told of the click before the activity check, so onAdClick fires even
        // while the activity is finishing.
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }
        // 动态视频点击 广告点击
        Context context = getContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {

                // Scene and dfrom -1 separate dynamic-template clicks from end-card and dialog
                // clicks.
                analysis.setScene(-1)
                        .setDfrom(-1)
                        .setSourceAppend(mSourceAppend)
                        .setAdType(mAdReportType)
                        .setBackUrlInfo(mBackUrlInfo)
                        .setInterfaceVersion(1)
                        .setRenderType(mRenderType)
                        .setBtnClick(false);

                // The jump result is kept in mClickResponse, so that this report and later ones
                // carry it.
                mClickResponse = JumpUtil.dealClick(context, mAdItemData, analysis, jumpListener);
                dynamicReportClickEvent(shakeData, analysis, area, "", -1, landingPage);

            }
        }
    }

    /**
     * 上报点击事件
     */
    public void dynamicReportClickEvent(ShakeData shakeData, Analysis analysis, String area, String source, int btnClickArea, String landingPage) {

        // Third-party click first, with -999 for the four coordinates it does not have; then the
        // platform report with the stored click response.
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y, -999, -999, -999, -999, shakeData, mSourceAppend, analysis.triggerAction);

        analysis.setSourceAppend(mSourceAppend).setClickResponse(mClickResponse).setAdType(mAdReportType).setInterfaceVersion(1);

        ReportUtil.reportDynamicVideoAdClick(mAdItemData, analysis, area, "" + ParserField.MediaSource.VIVO, source, btnClickArea, landingPage);
    }

    /**
     * Returns false only for incomplete event data; every other event is consumed. While clicks
     * are disabled, events are swallowed without any action.
     */
    @Override
    public boolean process(EventData data) {
        if (data != null && data.mVB != null && data.mContainer != null) {
            if (!mEnableClick) {
                return true;
            }
            String controlName = data.mVB.getAction();
            int rawX = data.rawX;
            int rawY = data.rawY;
            int x = data.x;
            int y = data.y;

            VOpenLog.d(StringDecoder.decryptString(new byte[]{}, 162), StringDecoder.decryptString(new byte[]{}, 204) + controlName + StringDecoder.decryptString(new byte[]{}, 178) + data.mView.getVisibility() + EncryptedStrings.decryptString(new byte[]{}, 133) + data.mVB.decideFinalVisibility());
            // The main click action reads its click area from the view's JSON action parameter; an
            // unparsable parameter is logged and leaves the area empty.
            if (StringDecoder.decryptString(new byte[]{}, 70).equals(controlName)) {
                boolean autoDL = ViewBaseFork.isAutoDL(data.mVB);
                String clickArea = "";

                if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                    String actionParam = data.mVB.getActionParam();
                    if (!com.libra.TextUtils.isEmpty(actionParam)) {
                        try {
                            JSONObject jsonObject = new JSONObject(actionParam);
                            clickArea = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{-94, -50, -89, -60, -81, -18, -100, -7, -104}, 193), jsonObject);
                        } catch (Exception e) {
                            VADLog.w(EncryptedStrings.decryptString(new byte[]{}, 238), "" + e.getMessage());
                        }
                    }
                }

                if (mRewardVideoAdListener != null) {
                    mRewardVideoAdListener.onAdClick();
                }
                dynamicAdClick(null, new Analysis().setAutoDownload(autoDL).setRawX(rawX).setRawY(rawY).setX(x).setY(y).setTriggerAction(Constants.TriggerAction.CLICK), clickArea, mButtonUrl, mJumpListener);

            } else if (!com.libra.TextUtils.isEmpty(controlName)) {
                String clickArea = "";
                ViewBaseFork.isAutoDL(data.mVB);
                if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.mVB.getActionParam());
                        clickArea = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 72), jsonObject);
                    } catch (Exception e) {
                        VADLog.w(StringDecoder.decryptString(new byte[]{}, 19), StringDecoder.decryptString(new byte[]{}, 182) + e.getMessage());
                    }
                }

                Analysis analysis = new Analysis().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickResponse(mClickResponse).setSourceAppend(mSourceAppend).setAdType(mAdReportType).setInterfaceVersion(1).setTriggerAction(Constants.TriggerAction.CLICK);
                ReportUtil.reportDynamicVideoAdClick(mAdItemData, analysis, clickArea, "" + ParserField.MediaSource.VIVO, "", -1, mButtonUrl);
            }

            // Feedback opens only while the indicator is visible. Location 2 places it at the
            // bottom, 3 at the top, and 1 or any other value in the center; a parse error keeps
            // center and height 0. This action returns before the mute and close checks.
            if (StringDecoder.decryptString(new byte[]{}, 148).equals(controlName)) {
                if (mIndicatorNImage != null && mIndicatorNImage.getVisibility() == 1) {
                    float height = 0;
                    int gravity = Gravity.CENTER;

                    if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                        try {
                            JSONObject jsonObject = new JSONObject(data.mVB.getActionParam());
                            int location = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 17), jsonObject);
                            switch (location) {
                                case 1:
                                    gravity = Gravity.CENTER;
                                    break;
                                case 2:
                                    gravity = Gravity.BOTTOM;
                                    break;
                                case 3:
                                    gravity = Gravity.TOP;
                                    break;
                                default:
                                    gravity = Gravity.CENTER;
                                    break;
                            }
                            height = JsonParserUtil.getFloat(EncryptedStrings.decryptString(new byte[]{}, 39), jsonObject);
                        } catch (Exception e) {
                            VADLog.w(EncryptedStrings.decryptString(new byte[]{}, 210), EncryptedStrings.decryptString(new byte[]{}, 131) + e.getMessage());
                        }
                    }

                    new FeedBackDialog.Builder(mContext)
                            .setAdItemData(mAdItemData)
                            .setSourceAppend(mSourceAppend)
                            .setShowListener(showListener)
                            .setDismissListener(dismissListener)
                            .showFeedback(gravity, height);
                }
                return true;
            }

            // Start and pause actions look up the media area in the event's own container instead
            // of using mMediaArea.
            if (StringDecoder.decryptString(new byte[]{}, 23).equals(controlName)) {
                ViewBase rootViewBase = data.mContainer.getVirtualView();
                if (rootViewBase != null) {
                    ViewBase rootVb = rootViewBase.findViewBaseByName(EncryptedStrings.decryptString(new byte[]{}, 143));
                    if (rootVb instanceof MediaArea) {
                        ((MediaArea) rootVb).start();
                    }
                }
            } else if (EncryptedStrings.decryptString(new byte[]{}, 57).equals(controlName)) {
                ViewBase rootViewBase = data.mContainer.getVirtualView();
                if (rootViewBase != null) {
                    ViewBase rootVb = rootViewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 219));
                    if (rootVb instanceof MediaArea) {
                        ((MediaArea) rootVb).pause();
                    }
                }
            }

            // Mute toggles the media area found in the event's container and switches the sound
            // icon: state 1 while muted, state 2 while sound is on.
            if (EncryptedStrings.decryptString(new byte[]{}, 245).equals(controlName)) {
                //开关声音
                if (!mEnableMuteClick) {
                    //如果点击无效
                    return true;
                }
                ViewBase rootViewBase = data.mContainer.getVirtualView();
                if (rootViewBase != null) {
                    ViewBase mediaAreaVB = rootViewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 245));
                    if (mediaAreaVB instanceof MediaArea) {
                        MediaArea area = (MediaArea) mediaAreaVB;
                        mIsMute = !mIsMute;

                        area.setMute(mIsMute);

                        ViewBase vb = rootViewBase.findViewBaseByName(EncryptedStrings.decryptString(new byte[]{}, 107));
                        if (vb instanceof NStateImage) {
                            NStateImage nStateImage = (NStateImage) vb;
                            if (mIsMute) {
                                nStateImage.showState1Src();
                            } else {
                                nStateImage.showState2Src();
                            }
                        }
                    }
                }
            } else if (EncryptedStrings.decryptString(new byte[]{}, 208).equals(controlName)) {
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog(1);
            } else if (EncryptedStrings.decryptString(new byte[]{}, 227).equals(controlName)) {
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog(0);

            } else if (EncryptedStrings.decryptString(new byte[]{}, 222).equals(controlName)) {
                VOpenLog.w(StringDecoder.decryptString(new byte[]{}, 152), EncryptedStrings.decryptString(new byte[]{}, 157));
                closeClick();
            } else if (StringDecoder.decryptString(new byte[]{}, 216).equals(controlName)) {
                VOpenLog.w(StringDecoder.decryptString(new byte[]{}, 21), EncryptedStrings.decryptString(new byte[]{}, 8));
                endClose();
            }

            return true;
        }
        return false;
    }

    /**
     * Binds the template's named views to fields, renders the tag, close, app details, rating and
     * button, wires the finger animation, and finally registers for events, adds the view and
     * starts the video. setData passes null adParams, so the video policy is 0 and the source set
     * in setData is kept.
     */
    private void renderView(ADItemData adItemData, AdParams adParams, Context context) {
        if (adParams != null) {
            mSourceAppend = adParams.getSourceAppend();
        }

        mVideoPolicy = adParams == null ? 0 : adParams.getVideoPolicy();

        View view = mDynamicInfo.getDynamicView();
        if (view instanceof IContainer) {
            IContainer container = (IContainer) view;
            ViewBase rootViewBase = container.getVirtualView();
            //第一步，拿到content根视图
            if (rootViewBase != null) {
                mHomeLay = rootViewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 128));
                if (mHomeLay != null) {
                    mHomeLay.setVisibility(1);
                }

                // RewardEndManager is attached to the same root before the render helpers call its
                // render methods.
                mRewardEndManager.attach(this, rootViewBase);

                ViewBase mediaAreaVB = rootViewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 39));
                if (mediaAreaVB instanceof MediaArea) {
                    mMediaArea = (MediaArea) mediaAreaVB;
                    // The media area is set to loop, with the stuck switch on; its size and ids
                    // are set here, and loadVideo sets them again before starting.
                    mMediaArea.setEnableStuckSwitch(true);
                    Video video = adItemData.getVideo();
                    if (video != null) {
                        mMediaArea.setVideoWidth(video.getWidth());
                        mMediaArea.setVideoHeight(video.getHeight());
                    }
                    mMediaArea.setPuuid(adItemData.getPositionId());
                    mMediaArea.setReqId(adItemData.getRequestID());
                    if (!isTriggerClickAfterSlide) {
                        mMediaArea.setOnTouchListenerIntercept(false);
                    }
                    mMediaArea.setNeedLooper(true);
                    mMediaArea.setMute(mIsMute);
                }
                // Native material mode 0x04 is the only case in which the sound toggle is shown.
                boolean isInteraction = AdDataUtil.getNativeMaterialMode(adItemData) == 0x04;

                ViewBase videoSoundVB = rootViewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 101));
                if (videoSoundVB instanceof NStateImage) {
                    mMuteStateImage = (NStateImage) videoSoundVB;
                    if (isInteraction) {
                        String muteSrc = mMuteStateImage.getState1Src();
                        String openSound = mMuteStateImage.getState2Src();
                        // If either template image is missing, both states use built-in assets,
                        // and bitmaps are installed only when both load.
                        if (com.libra.TextUtils.isEmpty(muteSrc) || com.libra.TextUtils.isEmpty(openSound)) {
                            muteSrc = EncryptedStrings.decryptString(new byte[]{}, 40);
                            openSound = StringDecoder.decryptString(new byte[]{}, 175);
                        }
                        Bitmap muteBitmap = AssetsTool.getBitmap(context, muteSrc);
                        Bitmap openBitmap = AssetsTool.getBitmap(context, openSound);
                        if (muteBitmap != null && openBitmap != null) {
                            mMuteStateImage.setStateBitmaps(new Bitmap[]{muteBitmap, openBitmap});
                        }
                        if (mIsMute) {
                            mMuteStateImage.showState1Src();
                        } else {
                            mMuteStateImage.showState2Src();
                        }
                    } else {
                        videoSoundVB.setVisibility(2);
                    }
                }
                renderTagAndDislike(rootViewBase, adItemData, context);
                renderRewardCloseAndCount(rootViewBase);
                renderFiveElement(rootViewBase, adItemData);
                renderRatingAndDownloadNum(rootViewBase, adItemData, context);
                mRewardEndManager.renderRatingAndDownloadNum(context);
                ViewBase btnVB = rootViewBase.findViewBaseByName(EncryptedStrings.decryptString(new byte[]{}, 200));
                if (btnVB instanceof NInstall) {
                    mAdBtn = (NInstall) btnVB;
                    mAdBtn.setText(adItemData);
                }
                mRewardEndManager.renderAdBtn();

                ViewBase fingerVB = rootViewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{}, 105));
                if (fingerVB instanceof NAnim) {
                    // The animation's url becomes the landing page for every click report, and
                    // this view receives its slide and shake events.
                    mNAnim = (NAnim) fingerVB;
                    mButtonUrl = mNAnim.getUrl();
                    mNAnim.setInteractionListener(this);
                    ViewBase fingerIconVB = rootViewBase.findViewBaseByName(EncryptedStrings.decryptString(new byte[]{}, 119));
                    mNAnim.setAnimationRes(mAdItemData, fingerIconVB);
                }
            }
            VafContext vafContext = null;
            if (mDynamicInfo != null) {
                vafContext = mDynamicInfo.getVafContext();
            }
            // Without a VafContext, no events are registered, the view is never added and the
            // video never loads.
            if (vafContext != null) {
                vafContext.getEventManager().register(0, this);
                addView(view);

                loadVideo(adItemData);
            }
        }
    }

    private void showPrivacyDialog(int clickType) {
        if (mAdItemData == null) {
            return;
        }
        // A new dialog is built each time, with the listener that pauses and resumes playback, and
        // it is shown only if not already showing.
        mDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if (mDialog != null) {
            if (onDialogListener != null) {
                mDialog.setDialogListener(onDialogListener);
            }
        }
        if (mDialog != null && !mDialog.isShowing()){
            mDialog.show(clickType);
        }

    }

    /**
     * The privacy dialog pauses and resumes the video the same way as the close and feedback
     * dialogs.
     */
    private PrivacyPermissionDialog.OnDialogListener onDialogListener = new PrivacyPermissionDialog.OnDialogListener() {
        @Override
        public void onShow() {
            dialogShow();
        }

        @Override
        public void dismiss() {
            dialogHide();
        }
    };

    private void calculationCountDown() {
        if (mMediaArea != null) {
            // The countdown is the shorter of the video length and the reward time, in whole
            // seconds: a 15 s video with a 30 s reward gives 15.
            int videoDuration = mMediaArea.getDuration() / 1000; //转换为秒
            mCountDown = Math.min(videoDuration, mRewardSecond);
        }
    }


    private void checkExposureTask() {
        // Polls every 100 ms on its own thread, starting at once. The first position above zero
        // reports the show once and shuts the poller down; release also stops it.
        mExecutorService = new ScheduledThreadPoolExecutor(1);
        mExecutorService.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                int position = mMediaArea == null ? (int) mCurrentPos : mMediaArea.getCurrentPosition();
                if (position > 0) {
                    reportShowEvent();
                    mExecutorService.shutdown();
                }
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    private void reportShowEvent() {
        // Platform show report, third-party show event, then the app store broadcast.
        ReportUtil.dynamicReportAdShow(mAdItemData, mSourceAppend, mAdReportType, "" + ParserField.MediaSource.VIVO, 1, mButtonUrl);

        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.SHOW, mSourceAppend);
        AppStoreBroadcast.send();
    }

    private JumpUtil.JumpListener mJumpListener = new JumpUtil.JumpListener() {
        @Override
        public void globalJumpWeb(ADItemData adItemData) {
            // Smart H5 ads open their page over the video; other ads open the external web page.
            if (mSmartH5) {
                showSmartH5(false, 1);
            } else {
                openUrlInWebView(false, 1);
            }
        }

        @Override
        public boolean jumpWeb(ADItemData adItemData, boolean isSmartH5) {
            //如果是smartH5样式，直接弹出H5
            if (mSmartH5) {
                showSmartH5(false, 1);
                return true;
            } else if (adItemData.isH5Style()) {
                mJumpH5 = true;
                openUrlInWebView(false, 1);
                return true;
            } else {
                NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
                if (mSmartH5 && normalAppInfo != null && normalAppInfo.getJumpH5() == 1) {
                    showSmartH5(false, 1);
                    return true;
                } else if (normalAppInfo != null && normalAppInfo.getJumpH5() == 1 && adItemData.isH5Style() && !CommonHelper.isAppInstalled(mContext, normalAppInfo.getAppPackage())) {
                    mJumpH5 = true;
                    openUrlInWebView(false, 1);
                    return true;
                }
            }
            return false;
        }
    };


    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            dialogShow();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            dialogHide();
        }
    };

    public IMediaCallback mMediaCallback = new IMediaCallback() {
        // mRun makes sure the runnable that re-enables clicks is posted only once per callback
        // object.
        public boolean mRun = false;
        public Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                enableClick();
            }
        };

        @Override
        public void netWorkReceiver(int netWorkStatus) {
            // When the network comes back, the video reloads at once if the window has focus;
            // otherwise the reload waits for focus or resume.
            MediaArea mediaArea = mMediaArea;
            if (mediaArea != null && netWorkStatus != 0) {
                if (mHasWindowFocus) {
                    mediaArea.prepare();
                } else {
                    mIsNeedRePlay = true;
                }
            }
        }

        @Override
        public void onProgress(long position, long total) {
            // position and total are in milliseconds, and they are stored for use after the player
            // is removed.
            mCurrentPos = position;
            mDuration = total;
            // In the last 500 ms, clicks are turned off and then back on 500 ms later, so the
            // first template taps are accepted only as the video ends.
            if ((total - position) <= 500) {
                unableClick();
                if (!mRun) {
                    mRun = true;
                    postDelayed(mRunnable, 500);
                }
            }

            mProgressTime++;

            // Every mCloseLoad-th callback checks for a stall. If the position moved less than
            // 1000 ms since the last check, the video counts as stuck: error 40221 is raised, the
            // stuck time is recorded and the end screen is shown.
            if (mProgressTime % mCloseLoad == 0) {
                if (Math.abs(mLastPostition - position) < 1 * 1000) {
                    release();
                    if (mMediaListener != null) {
                        mMediaListener.onVideoError(new VivoAdError(40221, StringDecoder.decryptString(new byte[]{}, 252)));
                    }
                    if (mMediaArea != null) {
                        mMediaArea.recordStuckTime();
                    }
                    showEnd(mAdItemData);
                    return;
                }
                mLastPostition = position;
            }

            if (!mIsConfigVerify) {
                // The reward is granted once the whole seconds played reach mRewardSecond: with
                // 30, at position 30000 ms.
                if ((position / 1000) >= mRewardSecond) {
                    mIsConfigVerify = true;
                    if (mRewardVideoAdListener != null) {
                        mRewardVideoAdListener.onRewardVerify();
                    }
                    showClose();
                }
            }

            if (!mIsConfigVerify) { //还没奖励时的倒计时
                updateReward(mCountDown, position / 1000);
            }

            if (!mIsConfigClose) {
                // Closing is unlocked when (position + 1000) / total exceeds mClosePercent / 100.
                // For a 20000 ms video at 80, this happens once the position passes 15000.
                float percent = (float) (position + 1000) / total;
                if (percent > (float) (mClosePercent / 100f)) {
                    mIsConfigClose = true;
                    if (mIsConfigVerify) {
                        showClose();
                    } else {
                        showRewardAndClose();
                    }
                }
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            // The first frame is reported once, with the player's load time (0 once the player has
            // been removed).
            if (!mIsReportFirstFrame) {
                mIsReportFirstFrame = true;
                long loadTime = mMediaArea == null ? 0 : mMediaArea.getStartPlayDuration();
                ReportUtil.reportVideoFirstFrame(mAdItemData, mSourceAppend, mAdReportType, "" + ParserField.MediaSource.VIVO, loadTime, mVideoUrl);
            }
        }

        @Override
        public void onVideoStart() {
            if (mMediaArea != null) {
                mMediaArea.hidePreview();
            }

            if (mMediaListener != null) {
                mMediaListener.onVideoStart();
                mMediaListener.onVideoPlay();
            }
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onAdShow();
            }



            //奖励秒数为0，直接进行奖励
            if (!mIsConfigVerify) {
                // A reward time of 0 grants the reward at the start and shows only the close
                // control.
                if (mRewardSecond == 0) {
                    mIsConfigVerify = true;
                    if (mRewardVideoAdListener != null) {
                        mRewardVideoAdListener.onRewardVerify();
                    }
                    showClose();
                }
            }


            // Start play is reported on every start, but the third-party start event only once.
            ReportUtil.reportVideoStartPlay(mAdItemData, mSourceAppend, mAdReportType, "" + ParserField.MediaSource.VIVO);
            if (!mIsReport) {
                mIsReport = true;
                ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.STARTPLAY, mSourceAppend);
            }
            showToast();
            checkExposureTask();
        }

        @Override
        public void onVideoResume() {
            if (mMediaListener != null) {
                mMediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoPause() {
            if (mMediaListener != null) {
                mMediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoError(int errorCode, int subErrorCode, String errorMsg) {
            // A failure unlocks closing, marks the error, accepts clicks and shows the close
            // control, so the user can always leave a broken video.
            mIsConfigClose = true;
            mIsError = true;
            enableClick();
            showClose();
            if (mMediaListener != null) {
                mMediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.vivoVideoCodeConvert(errorCode), errorMsg));
            }

            if (mMediaArea != null) {
                mCurrentPosition = mMediaArea.getLastCurrentPosition();
            }

            // Without a network, a replay is flagged for resume, which restarts from the captured
            // position.
            if (!NetUtils.isNetworkAvailable(getContext())) {
                mIsNeedRePlay = true;
            }
            ReportUtil.reportAdShowFailed(mAdItemData, 1, mSourceAppend, mAdReportType);
        }

        @Override
        public void onVideoCompletion() {
            // Completion takes the same path as a close after the reward: grant if pending,
            // report, release and show the end screen.
            cancel();
        }
    };

}
