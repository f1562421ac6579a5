/*
 * Builds and fills the interstitial ad dialog. The constructor sets the content width,
 * createAdView builds one view tree that holds every layout, and initData then chooses a layout by
 * showing, hiding and filling parts of that tree. App, rpk and appointment ads use a white card
 * that shows either an icon, title, description and rating (material type 20) or a large image
 * with the install button pinned to the bottom. Other ads show only the full ad image. When
 * FiveElementCheckUtil allows it, extra rows for name, version, size and developer are added and
 * filled in. Clicks, shakes and slides all go to the shared mOnADWidgetClickListener, and dismiss
 * reports the gesture data collected by the action view manager or the wipe overlays.
 */
package com.vivo.ad.interstitial;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.view.RatingDownloadView;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdClickRelativeLayout;
import com.vivo.mobilead.unified.base.view.area.AdFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.unified.base.view.area.AdRoundImageView;
import com.vivo.mobilead.unified.base.view.area.BtnAdInstallView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.base.view.splash.SlideManager;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import ad.ui.viewhelper.AdViewHelper;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

/**
 * 插屏弹框
 */
public class InterstitialDialog
        extends BaseInterstitialDialog
        implements DialogInterface.OnShowListener, InteractionListener {

    private static final String TAG = null;
    public BtnAdInstallView mInstallView;
    public AdRoundImageView mAdImageView;
    public TextView mAppTitleView;
    public TextView mAppDescView;
    public AdClickRelativeLayout mIconParentView;
    public AdGifView mIconView;
    private LinearLayout mAppInfoParentView;
    /**
     * Gesture manager for version 1. createAdView and initData may each assign a new one, and
     * dismiss reads angle, speed and distance from whichever was assigned last.
     */
    private VivoActionViewManager mVivoActionViewManager;
    private AdRoundImageView mAppbgView;
    private AdRoundCornerView mAppParentView;
    private RatingDownloadView mAppRdv;
    /**
     * Action view placed in the app info column by createAdView. initData removes it again when
     * the icon layout (material type 20) is chosen.
     */
    private View noImageActionView;
    /**
     * Wipe overlay over the app background image. createAdView creates it only when the active
     * button is wipe-type.
     */
    private WipeImageView mAppBgWipeImageView;
    /**
     * Wipe overlay over the full ad image. initData creates it only on the non-app branch for
     * wipe-type buttons, and dismiss prefers its distance over mAppBgWipeImageView's.
     */
    private WipeImageView mAdWipeImageView;

    /**
     * Passes every argument to the base dialog, then attaches superRootView as the content view.
     * The width is 260dp, or 276dp when five-element rows will be shown, and the height wraps the
     * content. At a density of 2.0 that is about 520 versus 552 pixels wide.
     */
    public InterstitialDialog(Context context, ADItemData adItemData, NormalAppInfo normalAppInfo, SimpleAdInfo simpleAdInfo,
                              String sourceAppend, OnADWidgetItemClickListener onADWidgetItemClickListener,
                              IMediaCallbackImpl callbackimpl, int version) {
        super(context, adItemData, normalAppInfo, simpleAdInfo, sourceAppend, onADWidgetItemClickListener, callbackimpl,
                version);


        int widthNormal = DensityUtils.dp2px(getContext(), 260);
        int width = widthNormal;
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            width = DensityUtils.dp2px(getContext(), 276);
        }
        setContentView(superRootView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds the five-element block for the large-image layout: a horizontal row of name, version
     * and size above a developer line, all in 11dp text with a 1dp shadow. It appends the block to
     * mAppInfoParentView, so it must run after createAdView has created that column. initData
     * fills the texts later.
     */
    private void addFiveImage() {
        AdFiveElementLinearLayoutView fiveElementParentView = new AdFiveElementLinearLayoutView(getContext());
        // These wrap-content params are used when the whole block is added to the info column at
        // the end.
        LinearLayout.LayoutParams fiveElementParentViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fiveElementParentView.setOrientation(LinearLayout.VERTICAL);

        LinearLayout mFiveElementBtmContainer = new LinearLayout(getContext());
        mFiveElementBtmContainer.setOrientation(LinearLayout.HORIZONTAL);
        //名称
        mTvAppName = new TextView(getContext());
        mTvAppName.setGravity(Gravity.CENTER);
        mTvAppName.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 78)));
        mTvAppName.setShadowLayer((DensityUtils.dp2px(getContext(), 1)), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 40)));
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        // Single line with an end ellipsis. initData also caps this name at 7 ems.
        mTvAppName.setSingleLine();
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams mTvAppNameLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTvAppNameLP.rightMargin = DensityUtils.dip2px(getContext(), 3);
        mFiveElementBtmContainer.addView(mTvAppName, mTvAppNameLP);

        //版本号

        mTvAppVersion = new TextView(getContext());
        mTvAppVersion.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 241)));
        mTvAppVersion.setShadowLayer((DensityUtils.dp2px(getContext(), 1)), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 136)));
        mTvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppVersion.setSingleLine();

        mTvAppVersion.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        LinearLayout.LayoutParams mTvAppVersionLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTvAppVersionLP.rightMargin = DensityUtils.dip2px(getContext(), 3);
        mFiveElementBtmContainer.addView(mTvAppVersion, mTvAppVersionLP);

        //大小

        mTvAppSize = new TextView(getContext());
        mTvAppSize.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 215)));
        mTvAppSize.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 62)));
        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppSize.setSingleLine();
        mTvAppSize.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mFiveElementBtmContainer.addView(mTvAppSize);

        //开发者
        mTvAppDeveloper = new TextView(getContext());
        mTvAppDeveloper.setGravity(Gravity.CENTER);
        mTvAppDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppDeveloper.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 214)));
        mTvAppDeveloper.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 183)));

        // 添加到容器
        fiveElementParentView.addView(mFiveElementBtmContainer);
        fiveElementParentView.addView(mTvAppDeveloper);
        // Tag 8 is the same tag createAdView gives the image and icon areas when wiring them to
        // the shared click listener.
        fiveElementParentView.setTag(8);
        fiveElementParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);

        mAppInfoParentView.addView(fiveElementParentView, fiveElementParentViewLP);
    }

    /**
     * Builds the developer and size row that sits under the install button in the icon layout. The
     * params built for the developer text are used for the whole row when it is added to the
     * column. The row is therefore centered with 13dp above and 10dp below, while the developer
     * text itself gets default params.
     */
    private void addFiveNoImage() {
        AdFiveElementLinearLayoutView fiveElementParentView = new AdFiveElementLinearLayoutView(getContext());
        fiveElementParentView.setOrientation(LinearLayout.HORIZONTAL);
        mTvNoImageAppDeveloper = new TextView(getContext());
        mTvNoImageAppDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        mTvNoImageAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvNoImageAppDeveloper.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 94)));
        LinearLayout.LayoutParams mTvNoImageAppDeveloperLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTvNoImageAppDeveloperLP.gravity = Gravity.CENTER;
        mTvNoImageAppDeveloperLP.topMargin = DensityUtils.dp2px(getContext(), 13);
        mTvNoImageAppDeveloperLP.bottomMargin = DensityUtils.dp2px(getContext(), 10);
        fiveElementParentView.addView(mTvNoImageAppDeveloper);
        mTvAppSizeNoImage = new TextView(getContext());
        mTvAppSizeNoImage.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppSizeNoImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppSizeNoImage.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 23)));
        fiveElementParentView.addView(mTvAppSizeNoImage);

        fiveElementParentView.setTag(8);
        fiveElementParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);

        mAppInfoParentView.addView(fiveElementParentView, mTvNoImageAppDeveloperLP);
    }

    /**
     * Builds the 20dp name and version row that takes the place of the title in the icon layout.
     * The row spans the full column width, is centered horizontally and has 10dp above and below.
     * The name's 3dp right padding separates it from the version.
     */
    private void addFiveNoImageName() {
        AdFiveElementLinearLayoutView fiveElementParentView = new AdFiveElementLinearLayoutView(getContext());
        fiveElementParentView.setOrientation(LinearLayout.HORIZONTAL);
        fiveElementParentView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTvAppNameNoImage = new TextView(getContext());
        mTvAppNameNoImage.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 139)));
        mTvAppNameNoImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mTvAppNameNoImage.setSingleLine();
        mTvAppNameNoImage.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppNameNoImage.setPadding(0, 0, DensityUtils.dp2px(getContext(), 3), 0);
        mTvAppNameNoImage.setGravity(Gravity.CENTER);
        fiveElementParentView.addView(mTvAppNameNoImage);
        mTvAppVersionNoImage = new TextView(getContext());
        mTvAppVersionNoImage.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 202)));
        mTvAppVersionNoImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mTvAppVersionNoImage.setSingleLine();
        mTvAppVersionNoImage.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppVersionNoImage.setGravity(Gravity.CENTER);
        fiveElementParentView.addView(mTvAppVersionNoImage);

        fiveElementParentView.setTag(8);
        fiveElementParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);

        LinearLayout.LayoutParams mTvNoImageAppNameLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTvNoImageAppNameLP.bottomMargin = mTvNoImageAppNameLP.topMargin = DensityUtils.dip2px(getContext(), 10);
        mAppInfoParentView.addView(fiveElementParentView, mTvNoImageAppNameLP);
    }

    /**
     * Creates the views without reading mSimpleAdInfo. A rounded container holds the app panel
     * (background image, optional wipe overlay and an info column) with the full ad image above
     * it. The info column stacks, in order: icon area, title, optional name/version row,
     * description, rating, optional action view, optional image five-element block, install
     * button, and optional developer/size row. initData later decides what is visible.
     */
    @Override
    public void createAdView() {
        // 266.67dp is the card height; at a density of 3.0 that is about 800 pixels.
        int itemHeight = DensityUtils.dp2px(getContext(), 266.67f);

        mADParentView = new AdRoundCornerView(getContext());
        LinearLayout.LayoutParams mADParentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        mADParentView.setLayoutParams(mADParentLayoutParams);
        mADParentView.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 146)));

        // The container goes into mRootView, so that view must already exist when this runs.
        mRootView.addView(mADParentView);
        //背景大图（app）
        mAppParentView = new AdRoundCornerView(getContext());
        mAppParentView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mADParentView.addView(mAppParentView);

        // The 3.33dp corner radius matches the radius of the card background drawn by getADBg.
        mAppbgView = new AdRoundImageView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
        mAppbgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams mAppbgViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 266.67f));
        mAppbgView.setLayoutParams(mAppbgViewLayoutParams);
        mAppParentView.addView(mAppbgView);
        //wipe
        if (adItemData != null && adItemData.getActiveButton() != null && adItemData.getActiveButton().isWipeType()) {
            mAppBgWipeImageView = createWipeImageView();
            mAppParentView.addView(mAppBgWipeImageView, new RelativeLayout.LayoutParams(mAppbgViewLayoutParams));
        }
        mAppInfoParentView = new LinearLayout(getContext());
        mAppInfoParentView.setOrientation(LinearLayout.VERTICAL);
        mAppInfoParentView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams mAppInfoParentLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mAppInfoParentView.setLayoutParams(mAppInfoParentLP);
        mAppParentView.addView(mAppInfoParentView);


        //大图
        mAdImageView = new AdRoundImageView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
        mAdImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams mAdImageViewLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mAdImageView.setLayoutParams(mAdImageViewLP);
        // Added after mAppParentView, so the full ad image draws above the app panel. initData
        // shows only one of the two.
        mADParentView.addView(mAdImageView);

        // 图标信息
        mIconParentView = new AdClickRelativeLayout(getContext());
        // The icon area is 106.67dp tall, with the 65.33dp icon centered in it.
        LinearLayout.LayoutParams mIconParentViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 106.67f));
        mIconParentView.setLayoutParams(mIconParentViewLP);
        // 设置背景 矩形的时候
        mIconParentView.setBackgroundDrawable(AssetsTool.getDrawable(getContext(),
                EncryptedStrings.decryptString(new byte[]{}, 56)));

        mIconView = new AdGifView(getContext(), DensityUtils.dp2px(getContext(), 11));
        int iconSize = DensityUtils.dp2px(getContext(), 65.33f);
        RelativeLayout.LayoutParams mIconViewLP = new RelativeLayout.LayoutParams(iconSize, iconSize);
        mIconViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        mIconView.setLayoutParams(mIconViewLP);
        mIconParentView.addView(mIconView);

        // 自画转摇摇
        if (mVersion == 1) {
            mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData, mOnADWidgetClickListener, this);
            View actionView = mVivoActionViewManager.getActionView();
            if (actionView != null) {
                mIconParentView.addView(actionView);
            }
        }
        // 添加到容器
        mAppInfoParentView.addView(mIconParentView);
        // title
        mAppTitleView = new TextView(getContext());
        mAppTitleView.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 102)));
        mAppTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33f);
        mAppTitleView.setSingleLine();
        mAppTitleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams mAppTitleViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAppTitleViewLP.setMargins(0, DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 7));
        mAppTitleView.setLayoutParams(mAppTitleViewLP);
        mAppInfoParentView.addView(mAppTitleView);



        //添加五要素
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            addFiveNoImageName();
        }

        // desc
        mAppDescView = new TextView(getContext());
        mAppDescView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 17)));
        mAppDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67f);
        mAppDescView.setSingleLine();
        mAppDescView.setGravity(Gravity.CENTER);
        mAppDescView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mAppInfoParentView.addView(mAppDescView);


        mAppRdv = new RatingDownloadView(getContext());
        LinearLayout.LayoutParams mAppRdvLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAppRdvLP.setMargins(0, DensityUtils.dp2px(getContext(), 5), 0, 0);
        mAppInfoParentView.addView(mAppRdv, mAppRdvLP);

        // A second manager is created for the action view placed in the column itself. Its
        // reference replaces the icon-area manager in mVivoActionViewManager.
        if (mVersion == 1) {
            mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData, mOnADWidgetClickListener, this);
            noImageActionView = mVivoActionViewManager.getActionView();
            if (noImageActionView != null) {
                mAppInfoParentView.addView(noImageActionView);
                //中间横幅滑动视图
                int slideId = SlideManager.addSlideLayerIfNeed(this, -1, adItemData, getContext(), mADParentView, mVivoActionViewManager);
                View tipMsgView = mADParentView.findViewById(slideId);
                //校验点击标准
                if (tipMsgView != null) {
                    tipMsgView.setTag(8);
                    // The tip view copies the background image's params (full width, 266.67dp
                    // high), and its bottom edge is raised by a 56.33dp margin.
                    RelativeLayout.LayoutParams tipRL = new RelativeLayout.LayoutParams(mAppbgViewLayoutParams);
                    tipRL.bottomMargin = DensityUtils.dip2px(getContext(), 56.33f);
                    tipMsgView.setLayoutParams(tipRL);
                }
            }
        }

        // The large-image five-element block goes before the install button. initData sets its
        // texts and visibility.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            addFiveImage();
        }

        // 按钮
        mInstallView = new BtnAdInstallView(getContext());
        // 设置按钮大小
        mInstallView.setBtnBig();
        AdViewHelper.setBtnInstallView(mInstallView);
        // The button label comes from adItemData here and is not set again in initData.
        mInstallView.setText(adItemData);
        LinearLayout.LayoutParams mInstallViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mInstallViewLP.setMargins(0, DensityUtils.dp2px(getContext(), 6), 0, 0);
        mInstallViewLP.gravity = Gravity.CENTER;
        mInstallView.setLayoutParams(mInstallViewLP);
        mAppInfoParentView.addView(mInstallView);

        // 要素
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            addFiveNoImage();
        }
        // 点击
        mInstallView.setTag(9);
        mInstallView.setOnAWClickListener(mOnADWidgetClickListener);
        // The image, overlay and icon areas report clicks only when the compliance rule allows
        // area clicks; otherwise they get no listener here.
        if (AdClickComplianceUtil.isAreaClickable(adItemData)) {
            //点击区域设置大图
            if (mAppParentView != null) {
                mAppParentView.setTag(8);
                mAppParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (mAppbgView != null) {
                mAppbgView.setTag(8);
                mAppbgView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (mAdImageView != null) {
                mAdImageView.setTag(8);
                mAdImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (mAdWipeImageView != null) {
                mAdWipeImageView.setTag(8);
                mAdWipeImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (mAppBgWipeImageView != null) {
                mAppBgWipeImageView.setTag(8);
                mAppBgWipeImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (mIconParentView != null) {
                if (mIconParentView != null) {
                    mIconParentView.setTag(8);
                    mIconParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);
                }
            }
            if (mIconView != null) {
                mIconView.setTag(8);
                mIconView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
        }
    }

    /**
     * Creates a wipe overlay whose trigger distance comes from the active button's threshold, or
     * 10 when no threshold is set. Callers must make sure getActiveButton() is non-null, because
     * it is dereferenced without a check.
     */
    private WipeImageView createWipeImageView() {
        WipeImageView imageView = new WipeImageView(getContext());
        TriggerThreshold triggerThreshold = adItemData.getActiveButton().getTriggerThreshold();
        if (triggerThreshold != null) {
            imageView.setDistanceThreshold(triggerThreshold.getDistance());
        } else {
            imageView.setDistanceThreshold(10);
        }
        return imageView;
    }

    /**
     * Closes the dialog first, then reports the end of the ad. Angle, speed and distance start at
     * 0 and are read from mVivoActionViewManager when one exists. part2Global runs after the
     * report.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        double angle = 0;
        double speed = 0;
        double distance = 0;
        if (mVivoActionViewManager != null) {
            angle = mVivoActionViewManager.getAngel();
            speed = mVivoActionViewManager.getSpeed();
            distance = mVivoActionViewManager.getDistance();
        }
        // For wipe-type buttons, only the distance is replaced: by the ad-image overlay's
        // distance, or by the background overlay's if the ad-image overlay was never created.
        // Angle and speed stay as read above.
        if (adItemData != null && adItemData.getActiveButton() != null && adItemData.getActiveButton().isWipeType()) {
            if (mAdWipeImageView != null) {
                distance = mAdWipeImageView.getDistance();
            } else if (mAppBgWipeImageView != null) {
                distance = mAppBgWipeImageView.getDistance();
            }
        }

        ReportUtil.reportAdOver(adItemData, mSourceAppend, angle, speed, distance);
        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    /**
     * Returns a solid rounded-rectangle drawable in bgColor. The eight radii are x and y pairs for
     * the four corners, each 3.33dp (about 10px at density 3.0). With no inner rectangle, the
     * shape is filled completely.
     */
    private Drawable getADBg(int bgColor) {
        int r = DensityUtils.dp2px(getContext(), 3.33f);
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};

        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);

        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(bgColor);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    /**
     * Sets the visibility of only the name and developer texts of the large-image block; version
     * and size keep their own. The null checks cover ads where the block was never built.
     */
    private void setImageFiveVisibility(int visibility) {
        if (mTvAppName != null) {
            mTvAppName.setVisibility(visibility);
        }
        if (mTvAppDeveloper != null) {
            mTvAppDeveloper.setVisibility(visibility);
        }
    }

    /**
     * Sets the visibility of only the developer text and name of the icon-layout rows; the version
     * and size texts are not touched.
     */
    private void setNoImageFiveVisibility(int visibility) {
        if (mTvNoImageAppDeveloper != null) {
            mTvNoImageAppDeveloper.setVisibility(visibility);
        }
        if (mTvAppNameNoImage != null) {
            mTvAppNameNoImage.setVisibility(visibility);
        }
    }

    /**
     * Fills one layout from mSimpleAdInfo and does nothing when it is null. It relies on the views
     * from createAdView and calls refershInterstitialStyle before changing any visibility.
     */
    @Override
    public void initData() {
        if (mSimpleAdInfo == null) {
            return;
        }
        refershInterstitialStyle();

        // App, rpk and appointment ads get a white rounded card and the app panel. All other ads
        // go to the full-image branch at the end.
        if (mSimpleAdInfo.isAppAd() || mSimpleAdInfo.isRpkAd() || mSimpleAdInfo.isAppointmentAd()) {
            mADParentView.setBackgroundDrawable(getADBg(Color.WHITE));
            // 底图
            mAppParentView.setVisibility(View.VISIBLE);
            mAdImageView.setVisibility(View.GONE);
            // Material type 20 selects the icon layout: icon, title, description and rating are
            // shown, and the background image is hidden.
            if (mSimpleAdInfo.getMaterialType() == 20) {
                // 图标设置
                mIconParentView.setVisibility(View.VISIBLE);
                mAppTitleView.setVisibility(View.VISIBLE);
                mAppDescView.setVisibility(View.VISIBLE);

                mAppbgView.setVisibility(View.GONE);
                // Static icons use the bitmap already held by mSimpleAdInfo. GIF icons are
                // downloaded, and the decode is posted to mIconView so it runs on the UI thread.
                if (!mSimpleAdInfo.isGifAppIconUrl()) {
                    // 加载应用图标
                    mIconView.setImageBitmap(mSimpleAdInfo.getAppIconBitmap());
                } else {
                    VivoImageloader.get().loadImage(mSimpleAdInfo.getAppIconUrl(), new SimpleImageLoadLoadListener() {
                        @Override
                        public void onSuccess(final String url, final byte[] bytes, final File file) {
                            mIconView.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    mIconView.setGifRoundWithOverlayColor(Color.WHITE);
                                    mIconView.decode(bytes, file);
                                }
                            });
                        }
                    });
                }

                ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mAppTitleView, mSimpleAdInfo.getAppTitle());
                mAppDescView.setText(mSimpleAdInfo.getAppDesc());
                // The rating appears only with a positive score and a non-empty download count.
                // Otherwise it is INVISIBLE and still takes up its space in the column.
                if (mNormalAppInfo.getScore() > 0 && !TextUtils.isEmpty(mNormalAppInfo.getDownloadCount())) {
                    mAppRdv.setDownloadStr(mNormalAppInfo.getDownloadCount() + StringDecoder.decryptString(new byte[]{}, 38));
                    mAppRdv.setRating(mNormalAppInfo.getScore());
                    Configuration configuration = getContext().getResources().getConfiguration();
                    int ori = configuration.orientation;
                    LinearLayout.LayoutParams mAppRdvLP = (LinearLayout.LayoutParams) mAppRdv.getLayoutParams();

                    // Portrait gives the rating a 14dp top margin and any other orientation 9dp,
                    // replacing the 5dp set in createAdView.
                    if (ori == Configuration.ORIENTATION_PORTRAIT) {

                        mAppRdvLP.setMargins(0, DensityUtils.dp2px(getContext(), 14), 0, 0);
                        mAppRdv.setLayoutParams(mAppRdvLP);
                    } else {
                        mAppRdvLP.setMargins(0, DensityUtils.dp2px(getContext(), 9), 0, 0);
                        mAppRdv.setLayoutParams(mAppRdvLP);
                    }
                    mAppRdv.setVisibility(View.VISIBLE);
                } else {
                    mAppRdv.setVisibility(View.INVISIBLE);
                }
                // 要素区
                if (FiveElementCheckUtil.shouldShowElement(adItemData) && mTvAppDeveloper != null) {

                    // Reads adItemData's app info here, while the rating above used
                    // mNormalAppInfo.
                    NormalAppInfo nai = adItemData.getNormalAppInfo();
                    // 隐藏大图模式
                    mAppRdv.setVisibility(View.GONE);
                    mAppTitleView.setVisibility(View.GONE);

                    // 刷新显示五要素
                    mTvAppNameNoImage.setMaxLines(1);
                    // The name is capped at 6 ems with an end ellipsis to leave room for the
                    // version in the same row.
                    mTvAppNameNoImage.setMaxEms(6);
                    mTvAppNameNoImage.setEllipsize(TextUtils.TruncateAt.END);
                    ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mTvAppNameNoImage, nai.getName());

                    mTvAppVersionNoImage.setMaxLines(1);
                    mTvAppVersionNoImage.setEllipsize(TextUtils.TruncateAt.END);
                    mTvAppVersionNoImage.setText(StringDecoder.decryptString(new byte[]{}, 171) + nai.getVersionName());
                    // Developer and size share one text. The size is divided by 1024 and placed
                    // between decoded separator and suffix strings.
                    mTvNoImageAppDeveloper.setText(adItemData.getNormalAppInfo().getDeveloper() + EncryptedStrings.decryptString(new byte[]{}, 108)
                            + adItemData.getNormalAppInfo().getSize() / 1024 + EncryptedStrings.decryptString(new byte[]{}, 134));

                    // Hides the large-image block's name and developer so the same data is not
                    // shown twice.
                    setImageFiveVisibility(View.GONE);

                }

                // Removes the column action view from createAdView in the icon layout.
                // indexOfChild returns -1 for a view that is absent or null, so a repeat call does
                // nothing.
                if (mVersion == 1 && mAppInfoParentView.indexOfChild(noImageActionView) >= 0) {
                    mAppInfoParentView.removeView(noImageActionView);
                }
            } else {
                // Any other material type uses the large background image and hides the icon,
                // title, description and rating.
                mIconParentView.setVisibility(View.GONE);
                mAppTitleView.setVisibility(View.GONE);
                mAppDescView.setVisibility(View.GONE);
                mAppRdv.setVisibility(View.GONE);

                mAppbgView.setVisibility(View.VISIBLE);
                mAppbgView.setImageBitmap(mSimpleAdInfo.getAdBitmap());
                // The background wipe overlay, if present, shows the same bitmap as the image
                // under it.
                if (mAppBgWipeImageView != null) {
                    mAppBgWipeImageView.setImageBitmap(mSimpleAdInfo.getAdBitmap());
                }

                // The info column shrinks to wrap its content and is pinned to the bottom center
                // of the card, so the install button sits over the lower part of the image.
                RelativeLayout.LayoutParams mAppInfoParentLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mAppInfoParentLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mAppInfoParentLP.addRule(RelativeLayout.CENTER_HORIZONTAL);

                // These params give the install button 8dp above and 23.33dp below, but they are
                // applied only when no five-element rows are shown.
                LinearLayout.LayoutParams mInstallViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 大图 活动图 要素区内容隐藏

                mInstallViewLP.setMargins(0, DensityUtils.dip2px(getContext(), 8), 0, DensityUtils.dip2px(getContext(), 23.33f));
                mInstallViewLP.gravity = Gravity.CENTER;

                // Fills the large-image five-element block and hides the icon-layout developer and
                // name texts. Here the name is capped at 7 ems.
                if (FiveElementCheckUtil.shouldShowElement(adItemData)) {

                    NormalAppInfo nai = adItemData.getNormalAppInfo();
                    // 五要素-名称
                    mTvAppName.setMaxLines(1);
                    mTvAppName.setMaxEms(7);
                    mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
                    ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mTvAppName, nai.getName());

                    // 五要素-版本
                    mTvAppVersion.setMaxLines(1);
                    mTvAppVersion.setEllipsize(TextUtils.TruncateAt.END);
                    mTvAppVersion.setText(EncryptedStrings.decryptString(new byte[]{}, 128) + nai.getVersionName());

                    // The size is divided by 1024 before the decoded suffix is appended.
                    mTvAppSize.setText(nai.getSize() / 1024 + StringDecoder.decryptString(new byte[]{}, 139));
                    mTvAppDeveloper.setText(nai.getDeveloper());

                    setNoImageFiveVisibility(View.GONE);
                } else {
                    //五要素控制排版
                    mInstallView.setLayoutParams(mInstallViewLP);
                }

                mAppInfoParentView.setLayoutParams(mAppInfoParentLP);
            }
            // Ad style 6 hides the install button in either app layout.
            if (6 == mSimpleAdInfo.getAdStyle()) {
                mInstallView.setVisibility(View.GONE);
            }

        } else {
            // Other ads get a card color decoded at runtime. The app panel is hidden and only the
            // full ad image is shown.
            mADParentView.setBackgroundDrawable(getADBg(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 240))));
            //处理大图
            mAppParentView.setVisibility(View.GONE);
            mAdImageView.setVisibility(View.VISIBLE);
            mAdImageView.setImageBitmap(mSimpleAdInfo.getAdBitmap());

            // The ad-image wipe overlay is created here, not in createAdView. It is added with the
            // ad image's own params so it covers that image exactly.
            if (adItemData != null && adItemData.getActiveButton() != null && adItemData.getActiveButton().isWipeType()) {
                mAdWipeImageView = createWipeImageView();
                mADParentView.addView(mAdWipeImageView, mAdImageView.getLayoutParams());
            }
            if (mAdWipeImageView != null) {
                mAdWipeImageView.setImageBitmap(mSimpleAdInfo.getAdBitmap());
            }
            //自画和摇摇
            if (mVersion == 1) {
                mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData, mOnADWidgetClickListener, this);
                View actionView = mVivoActionViewManager.getActionView();
                if (actionView != null) {
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        mADParentView.addView(actionView);
                        //中间横幅滑动视图
                        int slideId = SlideManager.addSlideLayerIfNeed(this, -1, adItemData, getContext(), mADParentView, mVivoActionViewManager);
                        View tipMsgView = mADParentView.findViewById(slideId);
                        //校验点击标准
                        if (tipMsgView != null) {
                            tipMsgView.setTag(8);
                            tipMsgView.setLayoutParams(new RelativeLayout.LayoutParams(mAdImageView.getLayoutParams()));
                        }
                    }
                }
            }
        }

    }

    /**
     * Reports a shake as a button click and does nothing when there is no listener. A present
     * Analysis has all four coordinates set to -999, click area 3 and trigger action SHAKE. A null
     * Analysis is passed on unchanged, and the listener receives a null view.
     */
    @Override
    public void onShake(Analysis analysis) {
        if (mOnADWidgetClickListener != null) {
            if (analysis != null) {
                analysis.setRawX(-999).setRawY(-999).setX(-999).setY(-999)
                        .setBtnClick(true).setBtnClickArea(3).setTriggerAction(Constants.TriggerAction.SHAKE);
            }
            mOnADWidgetClickListener.onClick(null, analysis);
        }
    }

    /**
     * Reports a slide the same way as onShake, with three differences: click area 2, trigger
     * action SLIDE, and angle and speed zeroed. The tip view is passed as the clicked view.
     */
    @Override
    public void onSlide(View tipView, Analysis analysis) {
        if (mOnADWidgetClickListener != null) {
            if (analysis != null) {
                analysis.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setAngle(0).setSpeed(0)
                        .setBtnClick(true).setBtnClickArea(2).setTriggerAction(Constants.TriggerAction.SLIDE);
            }
            mOnADWidgetClickListener.onClick(tipView, analysis);
        }
    }
}
