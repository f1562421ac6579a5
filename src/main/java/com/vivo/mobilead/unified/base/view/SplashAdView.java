/*
 * Builds a full-screen splash ad in code, fills it from one ad item and runs a per-second skip
 * countdown. The constructor builds a hidden view tree for orientation 1 or 2: a root, an image
 * layout, an app-info layout, the ad tag and the app-detail block. render() must then be called
 * with the ad, which creates the skip button, attaches the root, picks the app-style or
 * picture-style layout, adds wipe, slide and action layers and the tag, and starts the countdown.
 * Every click, slide, shake, skip, failure and timeout is passed out through the
 * SplashClickListener from setSplashClickListener, and destory() clears that listener. The
 * countdown value and its runnable are shared by the tick itself, the window-focus listener, the
 * size-change handler and the skip click, and all of them post to this view's own message queue.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.ADImageView;
import com.vivo.ad.view.ADTagView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.SplashImageView;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.callback.SplashClickListener;
import com.vivo.mobilead.unified.base.view.area.AdFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.AdRelativeRootView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.base.view.splash.SlideManager;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import androidx.palette.graphics.Palette;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import app.display.cutout.util.EncryptedStrings;
import app.strings.decode.runtime.util.StringDecoder;

/**
 * Implements the widget-click and interaction callbacks so the child views it creates (picture
 * views, icon, action manager) report events back here, and each one is forwarded to
 * mSplashClickListener only when that listener is set.
 */
public class SplashAdView extends LinearLayout implements OnADWidgetItemClickListener, InteractionListener {

    /**
     * Character limit passed to SubString.getSubString for the summary shown under the app name in
     * the icon-on-colour layout.
     */
    public static final int MAX_DESC_LENGTH = 15;
    /**
     * Character limit for the app title in the same layout.
     */
    public static final int MAX_TITLE_LENGTH = 8;
    private static final String TAG = null;

    private static final int DEFAULT_CLICK_FONT_SIZE = 18;
    private static final float CLICK_BTN_RADIUS = 23.3f;
    private static final int DEFAULT_CLICK_BG_Ud = 16;
    private static final int DEFAULT_CLICK_BG_LR = 24;
    private static final String CLICK_BTN_COLOR = null;
    private static final String DEFAULT_CLICK_FONT_COLOR = null;

    public static final String SKIP_TEXT = null;
    private AdParams mAdParams;

    public VivoActionViewManager mVivoActionViewManager;

    public RelativeLayout mRootView;

    //相应区域
    public RelativeLayout mSkipClickView;

    //展示view
    public RelativeLayout mImageLayout;
    public AdRelativeRootView mAppInfoLayout;
    public LinearLayout mAppInfoView;
    public AdGifView mAppIconView;
    public TextView mAppNameView;
    public TextView mAppDescView;
    public ImageView mGeometryMask;
    public TextView mSkipView;

    public ADTagView mAdTagView;
    private SplashClickListener mSplashClickListener;
    /**
     * -1 until a slide layer exists. It is passed to SlideManager.addSlideLayerIfNeed and replaced
     * by its return value, so the layer id is kept between calls.
     */
    private int mSlideViewId = -1;

    /**
     * Set only by createWipeImageView, and only when the active button is wipe type and an action
     * view exists. reportSplashOver reads its distance only when it is non-null.
     */
    private WipeImageView mWipeImageView;

    /**
     * Seconds shown in the skip label. It starts at 3, startAdTick only raises it to the ad's show
     * time, and the tick runnable counts it down to 0.
     */
    private int mCountDown = 3;
    /**
     * Volatile so the once-only over report is seen across threads.
     */
    private volatile boolean reportedSplashOver = false;
    private PrivacyAndPermission mPrivacyAndPermission;
    private TextView mTvAppName;
    private TextView mTvAppDeveloper;
    private AdFiveElementLinearLayoutView mAppFiveInfoLayout;

    /**
     * Latched on the first reported failure so onAdFailed fires at most once, even when both a
     * missing bitmap and a failed GIF load occur.
     */
    private boolean mReportNoAdError;
    private ADItemData mADItemData;
    private String mSourceAppend;
    /**
     * Each tick decrements, relabels, and reschedules itself after 1 s while the count is still
     * positive, otherwise it ends the ad. Example: show time 5 gives label 5 at start, then 4, 3,
     * 2 and 1 at one-second steps, and at 5 s the label shows 0 and timeOver is called.
     */
    private Runnable mCountDownRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            mCountDown--;
            initADTick(mCountDown);
            if (mCountDown > 0) {
                postDelayed(this, 1000);
            } else {
                timeOver();
            }
        }
    };

    /**
     * On the first pre-draw while the view is shown and a listener is set, reports onAdShow
     * exactly once, guarded by isShow, and then unregisters itself. It returns true so the frame
     * is still drawn.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            if (isShown() && mSplashClickListener != null && !isShow) {
                isShow = true;
                mSplashClickListener.onAdShow();
                getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
            }
            return true;
        }
    };
    /**
     * Becomes true once onAdShow has been reported, so later pre-draw passes skip the report.
     */
    private boolean isShow;


    /**
     * Attaching registers the pre-draw show check. Detaching removes this listener itself, so a
     * later re-attach does not add the check again, and it removes the focus listener that
     * startAdTick added.
     */
    private View.OnAttachStateChangeListener onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            removeOnAttachStateChangeListener(this);
            getViewTreeObserver().removeOnWindowFocusChangeListener(onWindowFocusChangeListener);
        }
    };
    /**
     * Every focus change first cancels the pending tick so that only one tick chain runs.
     * Regaining focus restarts it after a full second, while losing focus restarts it only in
     * free-form window mode and otherwise pauses the countdown.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener onWindowFocusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            //自由窗口模式下失去焦点也继续倒计时
            stopCountDown();
            if (hasFocus) {
                postDelayed(mCountDownRunnable, 1000);
            } else {
                Context context = getContext();
                if (context instanceof Activity && DeviceInfo.isWindowModeFreeForm((Activity) context)) {
                    postDelayed(mCountDownRunnable, 1000);
                }
            }
        }
    };

    /**
     * Orientation 2 builds the landscape tree and 1 the portrait tree. render() relies on the
     * views built here, so the orientation must be one of these two values.
     */
    public SplashAdView(Activity context, AdParams adParams) {
        super(context);
        mAdParams = adParams;
        if (adParams.getSplashOrientation() == 2) {
            // 横屏
            createLandSpaceAdView();
        } else if (adParams.getSplashOrientation() == 1) {
            createPortraitAdView();
        }
        addOnAttachStateChangeListener(onAttachStateChangeListener);
    }

    /**
     * The root must be created first because the later steps add into it. createAdTag must run
     * before createAppInfoView, because the app-detail block is positioned below the tag's
     * generated id. Both content layouts start hidden until render() shows the one it uses.
     */
    public void createLandSpaceAdView() {
        createRootView();
        createImageLayout();
        createAppAdView();
        createAdTag();
        createAppInfoView();
        mImageLayout.setVisibility(GONE);
        mAppInfoLayout.setVisibility(GONE);
        mAppInfoLayout.setOnADWidgetClickListener(this);
    }

    /**
     * Runs the same steps in the same order as the landscape builder. Orientation only changes
     * which mask drawable render() loads later.
     */
    public void createPortraitAdView() {
        createRootView();
        createImageLayout();
        createAppAdView();
        createAdTag();
        createAppInfoView();
        mImageLayout.setVisibility(GONE);
        mAppInfoLayout.setVisibility(GONE);
        mAppInfoLayout.setOnADWidgetClickListener(this);
    }

    /**
     * Kept hidden and detached until render() adds it to this view and makes it visible.
     */
    private void createRootView() {
        mRootView = new RelativeLayout(getContext());
        mRootView.setBackgroundColor(Color.WHITE);
        mRootView.setVisibility(GONE);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    private void createImageLayout() {
        mImageLayout = new RelativeLayout(getContext());
        mImageLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.addView(mImageLayout);
    }

    /**
     * Builds the icon-on-colour layout: a centred vertical column with an 85.33 dp icon, a name
     * line and a description line. A full-size mask image is added after the column, so it is
     * drawn on top of it.
     */
    private void createAppAdView() {
        mAppInfoLayout = new AdRelativeRootView(getContext());
        mAppInfoLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.addView(mAppInfoLayout);
        mAppInfoView = new LinearLayout(getContext());
        mAppInfoView.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mAppInfoView.setLayoutParams(relativeLayoutParams);
        mAppInfoView.setGravity(Gravity.CENTER);
        //app图标
        mAppIconView = new AdGifView(getContext(), DensityUtils.dp2px(getContext(), 15));
        LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 85.33f),
                DensityUtils.dp2px(getContext(), 85.33f));
        mAppIconView.setLayoutParams(logoLayoutParams);
        mAppInfoView.addView(mAppIconView);

        //app name
        mAppNameView = new TextView(getContext());
        mAppNameView.setSingleLine();
        mAppNameView.setTextColor(Color.WHITE);
        mAppNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.33f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DensityUtils.dp2px(getContext(), 20), 0, 0);
        mAppNameView.setLayoutParams(layoutParams);
        mAppInfoView.addView(mAppNameView);

        //app desc
        mAppDescView = new TextView(getContext());
        mAppDescView.setSingleLine();
        mAppDescView.setTextColor(Color.WHITE);
        mAppDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DensityUtils.dp2px(getContext(), 10), 0, 0);
        mAppDescView.setLayoutParams(layoutParams);
        mAppInfoView.addView(mAppDescView);

        mAppInfoLayout.addView(mAppInfoView);

        //几何体
        mGeometryMask = new ImageView(getContext());
        mGeometryMask.setScaleType(ImageView.ScaleType.FIT_XY);
        mGeometryMask.setEnabled(false);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mGeometryMask.setLayoutParams(layoutParams1);
        mAppInfoLayout.addView(mGeometryMask);
    }

    /**
     * The tag is configured here but added to the root only in showAdMarkAndTag at the end of
     * render(), so it stacks above the picture, wipe and action layers. Its generated id anchors
     * the app-detail block below it.
     */
    private void createAdTag() {
        mAdTagView = new ADTagView(getContext());
        int[] padding = {0, 0, 0, 0, 0, 0, 0, 0};

        mAdTagView.setTagBackground(
                Color.parseColor(StringDecoder.decryptString(new byte[]{}, 134)),
                new float[]{padding[0], padding[1],
                        padding[2], padding[3],
                        padding[4], padding[5],
                        padding[6], padding[7]});
        mAdTagView.setTextStyle(10, Color.WHITE);
        mAdTagView.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 25);
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 20);
        mAdTagView.setLayoutParams(layoutParams);
    }

    /**
     * The outer RelativeLayout, with 10 dp padding on every side, enlarges the tap target around
     * the label and sits at the top end with 14 dp margins. It is built in render() rather than in
     * the constructor because it reads the close-button config from mADItemData.
     */
    private void createSkipAdView() {
        //可点击范围（边界 + SKIP）
        mSkipClickView = new RelativeLayout(getContext());
        mSkipClickView.setOnClickListener(mClickListener);

        mSkipView = new TextView(getContext());
        mSkipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
        mSkipView.setTextColor(Color.WHITE);
        mSkipView.setGravity(Gravity.CENTER);

        //背景
        mSkipView.setBackground(DynamicUtil.getDynamicDrawable(getContext(), 12.0f, EncryptedStrings.decryptString(new byte[]{}, 254)));

        //SKIP text
        mSkipView.setPadding(DensityUtils.dp2px(getContext(), 10.33f), DensityUtils.dp2px(getContext(), 4.67f),
                DensityUtils.dp2px(getContext(), 10.33f), DensityUtils.dp2px(getContext(), 4.67f));
        FrameLayout.LayoutParams skipViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSkipView.setLayoutParams(skipViewLayoutParams);

        //可点击区域布局
        RelativeLayout.LayoutParams clickViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clickViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        clickViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mSkipClickView.setPadding(DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10));
        clickViewLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 14);
        clickViewLayoutParams.rightMargin = DensityUtils.dp2px(getContext(), 14);
        mSkipClickView.setLayoutParams(clickViewLayoutParams);
        mSkipClickView.addView(mSkipView);

        //skip热区推广
        DeployClickBtnInfo.DeployBtnInfo deployCloseBtnInfo = mADItemData.getDeployCloseBtnInfo();
        if (deployCloseBtnInfo != null) {
            int[] array = deployCloseBtnInfo.getCloseRect(82, 28);
            int w = deployCloseBtnInfo.getWidth(getContext());
            int h = deployCloseBtnInfo.getHeight(getContext());
            if (w == 0) {
                w = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if (h == 0) {
                h = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mSkipView.getLayoutParams().width = w;
            mSkipView.getLayoutParams().height = h;
            if (deployCloseBtnInfo.isHotAreaComplete()) {
                View view = new View(getContext());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), array[2]), DensityUtils.dp2px(getContext(), array[3]));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                view.setLayoutParams(layoutParams);
                mSkipClickView.addView(view);
                mSkipClickView.setOnClickListener(null);
                view.setOnClickListener(mClickListener);
            }
        }

        mRootView.addView(mSkipClickView);
    }

    /**
     * Calls skipAd and then cancels the pending tick so timeOver is not also fired later. Nothing
     * happens once the listener has been cleared.
     */
    private final OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mSplashClickListener != null) {
                mSplashClickListener.skipAd();
                stopCountDown();
            }
        }
    };

    /**
     * Formats the remaining seconds into the skip label with a format string. Callers pass the
     * current count, which can reach 0 on the last tick.
     */
    public void initADTick(int skipTime) {
        //设置本地跳过文案
        mSkipView.setText(String.format(StringDecoder.decryptString(new byte[]{}, 131), skipTime));
    }

    /**
     * The ad's show time only raises the default. Example: a show time of 2 keeps 3, and a show
     * time of 5 gives 5. The label is filled at once, the first decrement comes 1 s later, and the
     * focus listener added here is removed again on detach.
     */
    public void startAdTick() {
        //设置倒计时
        if (mADItemData.getShowTime() > mCountDown) {
            mCountDown = mADItemData.getShowTime();
        }
        initADTick(mCountDown);

        //开始计时
        postDelayed(mCountDownRunnable, 1000);
        getViewTreeObserver().addOnWindowFocusChangeListener(onWindowFocusChangeListener);
    }

    /**
     * Privacy and permission row, hidden until showFiveElement. It is positioned below
     * mAppFiveInfoLayout's id, so it must be created after that block, which is why
     * createAppInfoView calls it last.
     */
    private void createFiveElementView() {
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        mPrivacyAndPermission.setVisibility(GONE);
        mPrivacyAndPermission.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 65)));
        mPrivacyAndPermission.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0f, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder.decryptString(new byte[]{}, 251)));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, mAppFiveInfoLayout.getId());
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 18);
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 5);
        mPrivacyAndPermission.setLayoutParams(layoutParams);
        mRootView.addView(mPrivacyAndPermission);
    }

    /**
     * App name and developer block, placed under the tag with the same 25 dp left margin. Its
     * clicks go to fiveClick with the flag true instead of btnClick.
     */
    private void createAppInfoView() {
        mAppFiveInfoLayout = new AdFiveElementLinearLayoutView(getContext());
        mAppFiveInfoLayout.setVisibility(GONE);
        mAppFiveInfoLayout.setOrientation(LinearLayout.VERTICAL);
        mAppFiveInfoLayout.setId(ViewUtils.generateViewId());
        mTvAppName = new TextView(getContext());
        mTvAppDeveloper = new TextView(getContext());

        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppName.setSingleLine();
        mTvAppName.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 243)));
        mTvAppName.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0f, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder.decryptString(new byte[]{}, 60)));
        mAppFiveInfoLayout.addView(mTvAppName);

        mTvAppDeveloper = new TextView(getContext());
        mTvAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppDeveloper.setSingleLine();
        mTvAppDeveloper.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 253)));
        mTvAppDeveloper.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0f, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder.decryptString(new byte[]{}, 127)));
        mAppFiveInfoLayout.addView(mTvAppDeveloper);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, mAdTagView.getId());
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 25);
        mRootView.addView(mAppFiveInfoLayout, layoutParams);

        mAppFiveInfoLayout.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (mSplashClickListener != null && mADItemData != null && analysis != null) {
                    //五要素区域
                    mSplashClickListener.fiveClick(mADItemData, analysis, true);
                }
            }
        });

        createFiveElementView();
    }


    /**
     * A null ad or context returns before anything is attached, which leaves the view empty with
     * no countdown running. The ad and source are stored first because createSkipAdView, the
     * failure reports and showFiveElement all read them.
     */
    public void render(ADItemData ad, String sourceAppend) {

        if (ad == null) {
            return;
        }
        final Context context = getContext();
        if (context == null) {
            return;
        }
        mSourceAppend = sourceAppend;
        mADItemData = ad;
        createSkipAdView();

        addView(mRootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        mRootView.setVisibility(VISIBLE);

        if (FiveElementCheckUtil.shouldShowElement(ad)) {
            showFiveElement();
        }

        // Created before either branch because createWipeImageView checks its action view, and
        // SlideManager receives it.
        mVivoActionViewManager = new VivoActionViewManager(context, mADItemData, this, this);

        View actionView = mVivoActionViewManager.getActionView();
        AdMaterial temp = ad.getAdMaterial();
        // App, rpk and appointment ads render inside mAppInfoLayout, as either icon-on-colour or a
        // picture. All other ads use mImageLayout.
        if (ad.isAppAd() || ad.isRpkAd() || ad.isAppointmentAd()) {
            mImageLayout.setVisibility(GONE);
            mAppInfoLayout.setVisibility(VISIBLE);
            // 请求图片
            Bitmap bitmap = null;
            String materialUrl;
            boolean isGif;
            // The material URL is the icon URL when the ad has no image. Otherwise it is the first
            // image URL, or an empty string when there are none. A URL with the GIF suffix skips
            // the bitmap cache and is loaded later through the image loader.
            if (!ad.isNoImage()) {
                List<String> imageUrls = temp.getImageUrls();
                if (imageUrls != null && !imageUrls.isEmpty()) {
                    materialUrl = imageUrls.get(0);
                } else {
                    materialUrl = "";
                }
            } else {
                materialUrl = AdItemDataUtil.getIconUrl(ad);
            }
            isGif = !TextUtils.isEmpty(materialUrl) && materialUrl.endsWith(EncryptedStrings.decryptString(new byte[]{}, 131));

            if (!isGif) {
                bitmap = MaterialHelper.from().getBitmap(materialUrl);
            }

            // A missing non-GIF bitmap reports a failure, but rendering continues. renderImage
            // returns early for a null bitmap, so no picture layer is added.
            if (bitmap == null && !isGif) {
                reportNoAD(new AdError(40219,
                        StringDecoder.decryptString(new byte[]{}, 16), ad.getToken(), mADItemData.getShowPriority()));
            }

            // For a static icon, setAppIcon extracts a colour from the bitmap. For a GIF, the
            // decoded bytes are posted to the icon view's queue, and a load failure reports the
            // same error code as a missing bitmap.
            if (ad.getMaterialType() == 20) {
                //图标 纯色背景
                mAppInfoView.setVisibility(VISIBLE);
                mGeometryMask.setVisibility(VISIBLE);
                mAppIconView.setOnADWidgetClickListener(this);
                if (!isGif) {
                    setAppIcon(bitmap);
                } else {
                    VivoImageloader.get().loadImage(materialUrl, new SimpleImageLoadLoadListener() {
                        @Override
                        public void onFail(VivoAdError adError) {
                            super.onFail(adError);
                            reportNoAD(new AdError(40219, EncryptedStrings.decryptString(new byte[]{}, 157), ad.getToken(), mADItemData.getShowPriority()));
                        }

                        @Override
                        public void onSuccess(final String url, final byte[] gifByteData, final File gifFile) {
                            mAppIconView.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    mAppIconView.decode(gifByteData, gifFile);
                                }
                            });
                        }
                    });
                }
                mAppNameView.setText(SubString.getSubString(temp.getTitle(), MAX_TITLE_LENGTH));
                mAppDescView.setText(SubString.getSubString(temp.getSummary(), MAX_DESC_LENGTH));

                // The mask drawable depends on orientation, using the same values 1 and 2 as the
                // constructor.
                if (mAdParams.getSplashOrientation() == 1) {
                    mGeometryMask.setImageDrawable(AssetsTool.getDrawable(getContext(), StringDecoder.decryptString(new byte[]{}, 89)));

                } else if (mAdParams.getSplashOrientation() == 2) {
                    mGeometryMask.setImageDrawable(AssetsTool.getDrawable(getContext(), EncryptedStrings.decryptString(new byte[]{}, 37)));
                }
                // Sets a provisional fixed background and text colours. For a static icon, Palette
                // generation is asynchronous, so its callback calls setAppBg later and replaces
                // this background.
                int w = Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 60));
                mAppNameView.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 231)));
                mAppDescView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 144)));
                setAppBg(Color.red(w), Color.green(w), Color.blue(w));
                // In this layout the wipe layer shows a fixed translucent ARGB colour rather than
                // the icon bitmap.
                createWipeImageView(mAppInfoLayout, ad);
                if (mWipeImageView != null) {
                    ColorDrawable colorDrawable = new ColorDrawable(1714631475);
                    mWipeImageView.setImageDrawable(colorDrawable);
                }

            } else {
                //图片
                mAppInfoView.setVisibility(GONE);
                mGeometryMask.setVisibility(GONE);
                renderImage(mAppInfoLayout, bitmap, ad);
            }
            // Stores the returned id so the slide layer is tracked for later calls.
            mSlideViewId = SlideManager.addSlideLayerIfNeed(this, mSlideViewId, mADItemData, context, mAppInfoLayout, mVivoActionViewManager);

        } else {
            //图片
            mImageLayout.setVisibility(VISIBLE);
            mAppInfoLayout.setVisibility(GONE);
            // Picture ads take the first image URL directly from the bitmap cache.
            Bitmap bitmap = MaterialHelper.from().getBitmap(temp.getImageUrls().get(0));
            if (bitmap == null) {
                reportNoAD(new AdError(40219,
                        EncryptedStrings.decryptString(new byte[]{}, 219), ad.getToken(), mADItemData.getShowPriority()));
            }
            renderImage(mImageLayout, bitmap, ad);
            mSlideViewId = SlideManager.addSlideLayerIfNeed(this, mSlideViewId, mADItemData, context, mImageLayout, mVivoActionViewManager);
        }

        // Added after the picture and wipe layers so the action view lies above them. The tag is
        // then added last, and the countdown starts only once the whole tree is built.
        if (actionView != null) {
            mRootView.addView(actionView);
        }

        showAdMarkAndTag(mADItemData);
        startAdTick();
    }

    /**
     * Render type comes from the ad config and defaults to 0 when there is none. Type 1 uses
     * SplashImageView with highLevel false, type 2 with true, and any other value uses a
     * full-bleed centre-crop ADImageView. A null or recycled bitmap adds nothing, not even the
     * wipe layer.
     */
    public void renderImage(ViewGroup viewGroup, Bitmap bitmap, ADItemData ad) {
        if (ad == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        AdConfig adConfig = ad.getAdConfig();
        int spRenderType = 0;
        if (adConfig != null) {
            spRenderType = adConfig.getSpRenderType();
        }

        if (spRenderType == 1) {
            viewGroup.addView(renderOtherSizeImage(bitmap, false));
        } else if (spRenderType == 2) {
            viewGroup.addView(renderOtherSizeImage(bitmap, true));
        } else {
            viewGroup.addView(renderStandardSizeImage(bitmap));
        }

        // The wipe layer is added above the picture and shows the same bitmap. It uses centre-crop
        // only for the standard type, so it lines up with the picture beneath.
        createWipeImageView(viewGroup, ad);
        if (mWipeImageView != null) {
            mWipeImageView.setImageBitmap(bitmap);
            if (spRenderType == 1 || spRenderType == 2) {
            } else {
                mWipeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * Full-bleed centre-crop picture whose clicks come back to onClick as button clicks.
     */
    private View renderStandardSizeImage(Bitmap bitmap) {
        ADImageView imageView = new ADImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnADWidgetClickListener(this);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /**
     * Delegates scaling to SplashImageView. highLevel is true only for render type 2.
     */
    private View renderOtherSizeImage(Bitmap bitmap, boolean highLevel) {
        SplashImageView splashImageView = new SplashImageView(getContext());
        splashImageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashImageView.setOnADWidgetClickListener(this);
        splashImageView.render(bitmap, highLevel);
        return splashImageView;
    }

    /**
     * Builds the layer only for a wipe-type active button with an existing action view. A wipe
     * gesture goes to onWipeClick and any other trigger goes to btnClick, and both mark the
     * analysis as a button click. The distance threshold comes from the trigger threshold, or is
     * 10 when none is set.
     */
    private void createWipeImageView(ViewGroup viewGroup, ADItemData ad) {
        if (ad.getActiveButton() != null && ad.getActiveButton().isWipeType() && mVivoActionViewManager.getActionView() != null) {
            //开启滑动消除
            mWipeImageView = new WipeImageView(getContext());
            mWipeImageView.setTag(9);
            mWipeImageView.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View v, Analysis analysis) {
                    if (mSplashClickListener != null && mADItemData != null && analysis != null) {
                        if (analysis.triggerAction == Constants.TriggerAction.WIPE) {
                            analysis.setBtnClick(true);
                            mSplashClickListener.onWipeClick(mADItemData, analysis);
                        } else {
                            analysis.setBtnClick(true);
                            mSplashClickListener.btnClick(mADItemData, analysis);
                        }
                    }
                }
            });
            TriggerThreshold triggerThreshold = ad.getActiveButton().getTriggerThreshold();
            if (triggerThreshold != null) {
                mWipeImageView.setDistanceThreshold(triggerThreshold.getDistance());
            } else {
                mWipeImageView.setDistanceThreshold(10);
            }

            mWipeImageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewGroup.addView(mWipeImageView);
        }
    }

    /**
     * Reports at most once. When no listener is set the latch is not set, so a later call made
     * after a listener is attached still reports. The request id is read from mADItemData, which
     * render() sets before any call.
     */
    public void reportNoAD(AdError error) {
        final SplashClickListener splashClickListener = mSplashClickListener;
        if (splashClickListener != null && !mReportNoAdError) {
            mReportNoAdError = true;
            error.setRequestId(mADItemData.getRequestID());
            splashClickListener.onAdFailed(new VivoAdError(error.getErrorMsg(), error.getErrorCode()));
        }
    }

    /**
     * Hides the view, drops the listener so later image callbacks, taps and ticks reach nobody,
     * and cancels the pending tick.
     */
    public void destory() {
        setVisibility(GONE);
        mSplashClickListener = null;
        stopCountDown();
    }

    /**
     * Handles taps on the picture views, the icon and the app layout, and forwards them as button
     * clicks only when the listener, the ad and the analysis are all present.
     */
    @Override
    public void onClick(View v, Analysis analysis) {
        if (mSplashClickListener != null && mADItemData != null && analysis != null) {
            //图片 和 图文
            mSplashClickListener.btnClick(mADItemData, analysis);
        }
    }

    /**
     * Forwards slide gestures unchanged, and drops them once the listener has been cleared.
     */
    @Override
    public void onSlide(View v, Analysis analysis) {
        if (mSplashClickListener != null) {
            mSplashClickListener.onSlide(v, analysis);
        }
    }

    /**
     * Forwards shake events unchanged under the same listener check.
     */
    @Override
    public void onShake(Analysis analysis) {
        if (mSplashClickListener != null) {
            mSplashClickListener.onShake(analysis);
        }
    }

    /**
     * In free-form window mode a resize restarts the tick with a full one-second delay, but only
     * while time remains, so a finished countdown is not revived.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Context context = getContext();
        if (context instanceof Activity) {
            if (DeviceInfo.isWindowModeFreeForm((Activity) context)) {
                if (mCountDown > 0) {
                    stopCountDown();
                    postDelayed(mCountDownRunnable, 1000);
                }
            }
        }
    }

    /**
     * Top-to-bottom gradient of one colour, going from alpha 179 (about 70 % opaque) to alpha 90
     * (about 35 %). setBackground needs API 16, and older versions use setBackgroundDrawable.
     */
    public void setAppBg(int red, int greem, int blue) {
        int startColor = Color.argb(179, red, greem, blue);
        int endColor = Color.argb(90, red, greem, blue);
        int[] colors = {startColor, endColor};
        GradientDrawable gd1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mAppInfoLayout.setBackground(gd1);
        } else {
            mAppInfoLayout.setBackgroundDrawable(gd1);
        }
    }

    /**
     * A null bitmap returns early and leaves the icon empty, keeping the background the caller
     * set. Palette runs asynchronously and uses its dominant colour, with a fixed fallback colour
     * when none is found.
     */
    private void setAppIcon(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        new Palette.Builder(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                int color = Color.parseColor(StringDecoder.decryptString(new byte[]{}, 10));
                int mutedColor = palette.getDominantColor(color);
                setAppIcon(bitmap, mutedColor);
            }
        });
    }

    /**
     * A colour counts as dark when each channel is below 30, and as light when each channel is
     * above 225, both on a 0 to 255 scale. Either case swaps in a fixed background colour and text
     * colours. Example: (20, 10, 5) is dark and gets the fixed colour, while (120, 80, 200) is
     * neither and is used for the gradient.
     */
    public void setAppIcon(Bitmap bitmap, int color) {
        mAppIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        mAppIconView.setImageBitmap(bitmap);
        boolean isColorDark = ((Color.red(color) - Color.red(Color.BLACK)) < 30) &&
                ((Color.green(color) - Color.green(Color.BLACK)) < 30) &&
                ((Color.blue(color) - Color.red(Color.BLACK)) < 30);

        boolean isColorLight = ((Color.red(Color.WHITE) - Color.red(color)) < 30) &&
                ((Color.blue(Color.WHITE) - Color.blue(color)) < 30) &&
                ((Color.green(Color.WHITE) - Color.green(color)) < 30);

        if (isColorDark || isColorLight) {
            color = Color.parseColor(StringDecoder.decryptString(new byte[]{}, 82));
            //颜色过亮或过深
            mAppNameView.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 237)));
            mAppDescView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 186)));
        }
        setAppBg(Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Reads the logo from the material cache by the ad's logo URL and adds the tag to the root.
     * Each call adds the view again, so render() calls it only once.
     */
    public void showAdMarkAndTag(ADItemData ad) {
        if (ad != null) {
            final Bitmap adLogo = MaterialHelper.from().getBitmap(ad.getAdLogo());
            //显示标签
            mAdTagView.setTagData(adLogo, ad.getAdText(), ad.getTag());
            mRootView.addView(mAdTagView);
        }
    }


    /**
     * Should be set before render(), because failures reported during render() are dropped while
     * no listener is set.
     */
    public void setSplashClickListener(SplashClickListener clickListener) {
        mSplashClickListener = clickListener;
    }

    /**
     * Removes any pending tick. Every restart calls this first so only one tick chain is queued.
     */
    public void stopCountDown() {
        removeCallbacks(mCountDownRunnable);
    }

    /**
     * Reached from the tick runnable once the count hits 0.
     */
    public void timeOver() {
        if (mSplashClickListener != null) {
            mSplashClickListener.timeOver();
        }
    }

    /**
     * Sends the over report once. A user-ended splash reports zero angle, speed and distance.
     * Otherwise the action manager's angle, speed and distance are used, and for a wipe button
     * with an existing wipe layer the wipe distance replaces that distance. The flag is set only
     * after the report call returns, so a caught exception leaves it unset and a later call tries
     * again.
     */
    public void reportSplashOver(boolean byUser) {
        try {
            VivoActionViewManager adDrawerManager = mVivoActionViewManager;
            if (!reportedSplashOver) {
                // A null or empty source from the params is normalised to an empty string before
                // reporting.
                String sourceAppend = "";
                if (mAdParams != null) {
                    sourceAppend = mAdParams.getSourceAppend();
                }
                if (TextUtils.isEmpty(sourceAppend)) {
                    sourceAppend = "";
                }
                if (byUser) {
                    ReportUtil.reportAdOver(mADItemData, sourceAppend, 0, 0, 0);
                } else {
                    if (adDrawerManager != null) {
                        double distance = adDrawerManager.getDistance();
                        if (mADItemData != null && mADItemData.getActiveButton() != null) {
                            if (mADItemData.getActiveButton().isWipeType() && mWipeImageView != null) {
                                distance = mWipeImageView.getDistance();
                            }
                        }
                        ReportUtil.reportAdOver(mADItemData, sourceAppend, adDrawerManager.getAngel(), adDrawerManager.getSpeed(), distance);
                    } else {
                        ReportUtil.reportAdOver(mADItemData, sourceAppend, 0, 0, 0);
                    }
                }
                reportedSplashOver = true;
            }

        } catch (Throwable e) {
            VOpenLog.d(StringDecoder.decryptString(new byte[]{}, 215), StringDecoder.decryptString(new byte[]{}, 224) + e.getMessage());
        }
    }

    /**
     * Rechecks the condition so it is safe to call on its own. The name line joins the app name,
     * version and size divided by 1024 with fixed separators. The privacy row receives the ad and
     * the source stored by render().
     */
    private void showFiveElement() {
        if (!FiveElementCheckUtil.shouldShowElement(mADItemData)) {
            return;
        }
        NormalAppInfo appInfo = mADItemData.getNormalAppInfo();
        if (mTvAppName != null) {
            mTvAppName.setText(appInfo.getName() + StringDecoder.decryptString(new byte[]{}, 192) +
                    appInfo.getVersionName() + StringDecoder.decryptString(new byte[]{}, 253) +
                    appInfo.getSize() / 1024 + StringDecoder.decryptString(new byte[]{}, 180));
        }
        if (mTvAppDeveloper != null) {
            mTvAppDeveloper.setText(appInfo.getDeveloper());
        }
        if (mAppFiveInfoLayout != null) {
            mAppFiveInfoLayout.setVisibility(VISIBLE);
        }
        if (mPrivacyAndPermission != null) {
            mPrivacyAndPermission.setAdItemData(mADItemData, mSourceAppend);
            mPrivacyAndPermission.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing before render(), because the skip button is created there.
     */
    public void showSkipView() {
        if (mSkipClickView != null) {
            mSkipClickView.setVisibility(VISIBLE);
        }
    }
}
