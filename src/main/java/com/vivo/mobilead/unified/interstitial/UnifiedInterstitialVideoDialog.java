/*
 * Builds a half-screen interstitial ad dialog around a video. The main card is a rounded
 * container. Its top area holds the video player, an optional wipe overlay, optional action and
 * slide views, and the mute button, which is moved out of the player. Its bottom banner holds the
 * install button, plus either the icon, title, description or rating and optional app details, or
 * the button alone for web and mini-program ads. A close button sits below the card in portrait or
 * beside it in landscape. createAdView must run before initData and refershInterstitialStyle,
 * since both use views it creates. mCloseType is shared by the click handlers and is reported when
 * dismiss releases the player.
 */
package com.vivo.mobilead.unified.interstitial;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.model.Video;
import com.vivo.ad.video.video.VivoRatingBar;
import com.vivo.ad.view.ADButton;
import com.vivo.ad.view.ADTagView;
import com.vivo.ad.view.DeployHotView;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BannerBtnDeployHotView;
import com.vivo.mobilead.unified.base.view.area.BannerFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.unified.base.view.area.BannerRoundCornerView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.base.view.splash.SlideManager;
import com.vivo.mobilead.unified.interstitial.video.HalfScreenVideoView;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * Also acts as the InteractionListener for shake and slide triggers, turning them into ad clicks
 * through mOnADWidgetClickListener.
 */
public class UnifiedInterstitialVideoDialog extends BaseInterstitialDialog implements InteractionListener {
    /**
     * Length limit passed to SubString.getSubString when the description is shown in updateData.
     */
    private static final int MAX_DESC_LENGTH_N = 8;
    /**
     * Length limit passed to SubString.getSubString when the title is shown in updateData.
     */
    private static final int MAX_TITLE_LENGTH_N = 5;
    private static final String TAG = null;
    private RelativeLayout mDeployCloseWrapper;
    private LinearLayout mContentView;
    /**
     * Card width in pixels, set in createAdView and read by measureVideoContainerHeight; while it
     * is 0 the video height is 0.
     */
    private int rootWidth;
    public ADTagView mAdTagView;
    public TextView mAppTitleView;
    public TextView mAppDescView;
    public BannerGifView mIconView;
    private VivoRatingBar ratingBar;
    public ADButton mInstallBtn;
    public BannerBtnAdInstallView mInstallView;
    private BannerRoundCornerView mBannerView;
    private HalfScreenVideoView mVideoView;
    private WipeImageView mWipeImageView;
    private String mReportAdType;
    private String mSourceAppend;
    /**
     * Close reason sent with the closed report in dismiss: 7 by default and when closing during
     * playback, 14 after any banner or video click through setListener's handler.
     */
    private int mCloseType = 7;
    private DeployHotView mCloseHotArea;
    private VivoActionViewManager mVivoActionViewManager;
    /**
     * Set in updateCommonView when a complete deploy hot area takes over the install button's
     * clicks, so setListener does not reattach the default handler to the button.
     */
    private boolean isDeploy;

    public UnifiedInterstitialVideoDialog(Context context, ADItemData adItemData, NormalAppInfo normalAppInfo, SimpleAdInfo simpleAdInfo,
                                          String styleName, OnADWidgetItemClickListener onADWidgetItemClickListener, IMediaCallbackImpl mediaCallbackImpl, int version) {
        super(context, adItemData, normalAppInfo, simpleAdInfo,
                styleName, onADWidgetItemClickListener, mediaCallbackImpl, version);
    }

    @Override
    public void createAdView() {
        // Card width is two thirds of the screen height in landscape and of the screen width in
        // portrait; for example, a 1080 px wide portrait screen gives 1080 * 2 / 3 = 720.
        if (DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
            rootWidth = (int) ((DensityUtils.getScreenHeight(getContext()) * 2f) / 3);
        } else {
            rootWidth = (int) ((DensityUtils.getScreenWidth(getContext()) * 2f) / 3);
        }
        mContentView = new LinearLayout(getContext());
        // Horizontal in landscape puts the close button to the right of the card, and vertical in
        // portrait puts it below, because refershInterstitialStyle appends it to this layout.
        mContentView.setOrientation(DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        setContentView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int radiusPx = DensityUtils.dp2px(getContext(), 10);

        // Wraps the base class's root view so the whole card is clipped to 10 dp corners.
        RoundCornerView superRoundCornerView = new RoundCornerView(getContext());
        superRoundCornerView.setRadius(radiusPx);
        superRoundCornerView.addView(superRootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams rootViewLps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape adds a 49 dp left margin before the card.
            rootViewLps.leftMargin = DensityUtils.dip2px(getContext(), 49);
        }
        mContentView.addView(superRoundCornerView, rootViewLps);
        mADParentView = new AdRoundCornerView(getContext());
        // Only the first pair of the eight radius values is nonzero, so the video area gets a
        // rounded corner on just one side and stays square where it meets the banner.
        float[] radius ={radiusPx, radiusPx, 0,
                0, 0, 0,
                0, 0};
        ((AdRoundCornerView) mADParentView).setRadius(radius);
        // The ad parent holds the video, overlays and mute button; addVideoView fills it later in
        // this method.
        mRootView.addView(mADParentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBannerView = new BannerRoundCornerView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBannerView.setLayoutParams(lp);

        GradientDrawable gd = new GradientDrawable();

        // GradientDrawable radii run top-left, top-right, bottom-right, bottom-left in x,y pairs,
        // so only the banner's two bottom corners are rounded, at 10 dp, to match the card.
        float mBottomCorners = DensityUtils.dp2px(getContext(), 10);
        gd.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 29)));
        gd.setCornerRadii(new float[]{0, 0, 0, 0,
                mBottomCorners, mBottomCorners,
                mBottomCorners, mBottomCorners});
        mBannerView = new BannerRoundCornerView(getContext());
        mBannerView.setBackground(gd);

        // The banner is added after the ad parent; updateCommonView later fills it with the
        // install button and the text views.
        mRootView.addView(mBannerView);

        // The install view is only created here; updateCommonView decides its final size and where
        // it sits in the banner.
        mInstallView = new BannerBtnAdInstallView(getContext());
        mInstallView.setBtnSmall();
        mInstallView.setText(adItemData);
        mInstallView.setId(ViewUtils.generateViewId());

        // Runs last because the video height depends on rootWidth and the view needs
        // mADParentView, both set above.
        addVideoView();
    }

    @Override
    public void refershInterstitialStyle() {
        // Builds the close button inside a wrapper so that renderDeployCloseView can overlay a
        // larger hot area on the same spot.
        mDeployCloseWrapper = new RelativeLayout(getContext());
        mBottomCloseBtn = new Button(getContext());
        mBottomCloseBtn.setBackgroundDrawable(AssetsTool.getDrawable(getContext(), EncryptedStrings.decode(new byte[]{}, 177)));
        int size = DensityUtils.dp2px(getContext(), 33);
        // 33 dp square by default; a deploy close config can resize it in renderDeployCloseView.
        LinearLayout.LayoutParams bottomCloseLp = new LinearLayout.LayoutParams(size, size);
        mBottomCloseBtn.setLayoutParams(bottomCloseLp);
        LinearLayout.LayoutParams mDeployCloseWrapperLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDeployCloseWrapperLp.gravity = Gravity.CENTER_HORIZONTAL;
        // Portrait leaves a 27 dp gap under the card; landscape leaves a 16 dp gap to its right.
        if (DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            int topmargin = DensityUtils.dp2px(getContext(), 27);
            mDeployCloseWrapperLp.topMargin = topmargin;
        } else {
            int leftMargin = DensityUtils.dp2px(getContext(), 16);
            mDeployCloseWrapperLp.leftMargin = leftMargin;
            updatePrivacy(20);
        }
        // Attached before renderDeployCloseView, which removes it again when a complete hot area
        // takes over the close clicks.
        mBottomCloseBtn.setOnClickListener(mCloseBtnListener);
        mDeployCloseWrapper.addView(mBottomCloseBtn);
        // Adding the button to the RelativeLayout wrapper converts its LinearLayout params into
        // RelativeLayout params, so the instanceof check in renderDeployCloseView succeeds.
        mDeployCloseWrapper.setLayoutParams(mDeployCloseWrapperLp);
        mContentView.addView(mDeployCloseWrapper);
        renderDeployCloseView(adItemData);
    }

    /**
     * Left empty because the close button is built in refershInterstitialStyle instead.
     */
    @Override
    public void addBottomCloseView() {

    }

    /**
     * Without video data nothing is added and mVideoView stays null; setListener, dismiss, the
     * close listener and the notify methods check for that.
     */
    private void addVideoView() {
        Video video = adItemData.getVideo();
        if (video == null) {
            return;
        }
        mVideoView = new HalfScreenVideoView(getContext());
        mVideoView.setMediaCallback(mMediaCallback);
        mVideoView.setId(ViewUtils.generateViewId());
        // The height comes from measureVideoContainerHeight and the width fills the card; the
        // overlays below reuse these params so they cover exactly the video area.
        RelativeLayout.LayoutParams videoViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measureVideoContainerHeight(video));
        videoViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mADParentView.addView(mVideoView, videoViewLp);
        // Wipe-type active buttons get a translucent grey layer over the video (0x80 alpha is
        // about 50%), and the wipe distance triggers the click.
        if (adItemData.getActiveButton() != null && adItemData.getActiveButton().isWipeType()) {
            mWipeImageView = new WipeImageView(getContext());
            TriggerThreshold triggerThreshold = adItemData.getActiveButton().getTriggerThreshold();
            if (triggerThreshold != null) {
                mWipeImageView.setDistanceThreshold(triggerThreshold.getDistance());
            } else {
                // Uses 10.0 as the wipe distance threshold when the ad gives no trigger threshold.
                mWipeImageView.setDistanceThreshold(10.0f);
            }
            mWipeImageView.setImageDrawable(new ColorDrawable(0x80888888));
            mWipeImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // The params passed here replace the ones set on the line above, so the overlay
            // matches the video bounds rather than the whole parent.
            mADParentView.addView(mWipeImageView, new RelativeLayout.LayoutParams(videoViewLp));
        }
        // The action and slide views are added only when the base class's version is 1.
        if (mVersion == 1) {
            mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData, mOnADWidgetClickListener, this);
            View vivoActionVIew = mVivoActionViewManager.getActionView();
            if (vivoActionVIew != null) {
                // Uses tag 7, the same as the video, so clicks on the action view are reported as
                // video-area clicks.
                vivoActionVIew.setTag(7);
                ViewGroup.LayoutParams vivoActionViewLayoutParams = vivoActionVIew.getLayoutParams();
                if (vivoActionViewLayoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) vivoActionViewLayoutParams;
                    // Re-anchors the action view from the parent's bottom to the video's bottom,
                    // so it stays on the video when the parent is taller.
                    rLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mVideoView.getId());
                }
                mADParentView.addView(vivoActionVIew);


                // A slide layer is added only when the ad calls for one; the returned id is looked
                // up, and a found layer is resized to the video bounds.
                int id = SlideManager.addSlideLayerIfNeed(this, -1,
                        adItemData, getContext(), mADParentView, mVivoActionViewManager);
                View interactionSlide = mADParentView.findViewById(id);
                if (interactionSlide != null) {
                    interactionSlide.setLayoutParams(new RelativeLayout.LayoutParams(videoViewLp));
                }
            }
        }
        // Moves the mute button out of the player into the ad parent: 23 dp square, 10 dp in from
        // the video's bottom-left corner, so it is drawn above the overlays added earlier.
        View muteView = mVideoView.getMuteView();
        mVideoView.removeView(muteView);
        int size = DensityUtils.dip2px(getContext(), 23);
        RelativeLayout.LayoutParams muteViewLayoutParams = new RelativeLayout.LayoutParams(size, size);
        muteViewLayoutParams.leftMargin = DensityUtils.dip2px(getContext(), 10);
        muteViewLayoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 10);
        muteViewLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mVideoView.getId());
        muteViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mADParentView.addView(muteView, muteViewLayoutParams);
    }

    @Override
    public void addTopCloseView() {

    }

    @Override
    public void initData() {
        // Order matters: updateCommonView creates the views and sets isDeploy, updateData fills
        // the created text views, and setListener attaches handlers last, reading isDeploy.
        if (adItemData == null) {
            return;
        }
        updateCommonView();
        updateData();
        setListener();
    }

    private void setListener() {
        // Shared handler for banner, icon, install and video clicks: it sets close type 14 and
        // marks the event as a button click before forwarding it.
        OnADWidgetItemClickListener defaultADWidgetItemClickListener = new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                mCloseType = 14;
                if (mOnADWidgetClickListener != null) {
                    analysis.setBtnClick(true);
                    mOnADWidgetClickListener.onClick(view, analysis);
                }
            }
        };

        // Tags mark the click area for the listener: 2 for the install button, 1 for the icon and
        // banner, and 7 for the video and wipe overlay.
        if (mInstallView != null) {
            mInstallView.setTag(2);
            if (!isDeploy) {
                mInstallView.setOnAWClickListener(defaultADWidgetItemClickListener);
            }
        }
        if (mIconView != null) {
            mIconView.setTag(1);
            mIconView.setOnADWidgetClickListener(defaultADWidgetItemClickListener);
        }
        if (mBannerView != null) {
            mBannerView.setTag(1);
            mBannerView.setOnADWidgetClickListener(defaultADWidgetItemClickListener);
        }
        if (mVideoView != null) {
            mVideoView.setTag(7);
            mVideoView.setOnAdWidgetClickListener(defaultADWidgetItemClickListener);
        }
        if (mWipeImageView != null) {
            mWipeImageView.setTag(7);
            mWipeImageView.setOnADWidgetClickListener(defaultADWidgetItemClickListener);
        }
    }

    private void updateCommonView() {
        int bottomMarginDp;
        String adTitleTxtColor;
        String adDescTxtColor;
        int topMarginDp;
        // Landscape uses a tighter layout (margins 11/12 dp instead of 18/20 dp) and its own title
        // and description colours.
        if (DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
            bottomMarginDp = 12;
            adTitleTxtColor = StringDecoder.decode(new byte[]{}, 16);
            adDescTxtColor = StringDecoder.decode(new byte[]{}, 193);
            topMarginDp = 11;
        } else {
            bottomMarginDp = 20;
            adTitleTxtColor = EncryptedStrings.decode(new byte[]{}, 183);
            adDescTxtColor = StringDecoder.decode(new byte[]{}, 198);
            topMarginDp = 18;
        }

        // Frame holding the install button and, when configured, a deploy hot area stacked on top
        // of it; it gets an id so the text block can be placed to its left.
        RelativeLayout mInstallViewFrameLayout = new RelativeLayout(getContext());
        mInstallViewFrameLayout.setId(ViewUtils.generateViewId());
        mInstallViewFrameLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        DeployClickBtnInfo.DeployBtnInfo deployBtnInfo = adItemData.getDeployClickBtn();
        // Web and mini-program ads show only the centered button in the banner, with no icon,
        // title or rating.
        if (adItemData.isWebAd() || adItemData.isWeChatProgram()) {
            RelativeLayout.LayoutParams mInstallViewFrameLayoutlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mInstallViewFrameLayoutlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mInstallViewFrameLayoutlp.topMargin = DensityUtils.dip2px(getContext(), topMarginDp);
            mInstallViewFrameLayoutlp.bottomMargin = DensityUtils.dip2px(getContext(), bottomMarginDp);
            // A deploy config makes the button render from that config; style 2 is used here and
            // style 0 in the app branch below.
            if (deployBtnInfo != null) {
                mInstallViewFrameLayout.addView(mInstallView);
                mInstallView.renderDeployClickView(adItemData, 2);
                // With a complete hot area the hot view owns the clicks: the button's listener is
                // cleared and isDeploy stops setListener from restoring it.
                if (deployBtnInfo.isHotAreaComplete()) {
                    DeployHotView deployHotView = new BannerBtnDeployHotView(getContext());
                    deployHotView.setOnADWidgetClickListener(mOnADWidgetClickListener);
                    isDeploy = true;
                    mInstallView.setOnAWClickListener(null);
                    deployHotView.setDataToView(deployBtnInfo);
                    mInstallViewFrameLayout.addView(deployHotView);
                }
            } else {
                // With no deploy config the button is made big here, since it is the banner's only
                // content.
                mInstallView.setBtnBig();
                mInstallViewFrameLayout.addView(mInstallView);
            }
            mBannerView.addView(mInstallViewFrameLayout, mInstallViewFrameLayoutlp);
        } else {
            // Same deploy handling as the web branch, but with style 0 and a small default button
            // that shares the row with the icon and text.
            if (deployBtnInfo != null) {
                mInstallViewFrameLayout.addView(mInstallView);
                mInstallView.renderDeployClickView(adItemData, 0);
                if (deployBtnInfo.isHotAreaComplete()) {
                    mInstallView.setOnAWClickListener(null);
                    isDeploy = true;
                    DeployHotView deployHotView = new BannerBtnDeployHotView(getContext());
                    deployHotView.setOnADWidgetClickListener(mOnADWidgetClickListener);
                    deployHotView.setDataToView(deployBtnInfo);
                    mInstallViewFrameLayout.addView(deployHotView);
                }
            } else {
                mInstallView.setBtnSmall();
                mInstallViewFrameLayout.addView(mInstallView);
            }
            // icon view
            mIconView = new BannerGifView(getContext(), DensityUtils.dp2px(getContext(), 11));
            mIconView.setId(ViewUtils.generateViewId());
            // 40 dp icon pinned left and vertically centered, with 14 dp vertical and 17 dp left
            // margins.
            int size = DensityUtils.dip2px(getContext(), 40);
            RelativeLayout.LayoutParams iconViewLp = new RelativeLayout.LayoutParams(size, size);
            iconViewLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconViewLp.addRule(RelativeLayout.CENTER_VERTICAL);
            iconViewLp.topMargin = DensityUtils.dp2px(getContext(),14);
            iconViewLp.bottomMargin = DensityUtils.dp2px(getContext(),14);
            iconViewLp.leftMargin = DensityUtils.dp2px(getContext(),17);
            mBannerView.addView(mIconView, iconViewLp);

            LinearLayout mEcommerceLayout = new LinearLayout(getContext());
            // When five-element details are to be shown, the text column becomes a
            // BannerFiveElementLinearLayoutView, so addFive can make it clickable.
            if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                mEcommerceLayout = new BannerFiveElementLinearLayoutView(getContext());
            }

            mEcommerceLayout.setOrientation(LinearLayout.VERTICAL);
            mAppTitleView = new TextView(getContext());
            mAppTitleView.setTextColor(Color.parseColor(adTitleTxtColor));
            mAppTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mAppTitleView.setSingleLine();
            mAppTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mEcommerceLayout.addView(mAppTitleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            String adDesc = getAdDesc(adItemData);
            // Shows the description when the video has one; otherwise a rating bar takes its
            // place, and updateData fills it with a score.
            if (!TextUtils.isEmpty(adDesc)) {
                mAppDescView = new TextView(getContext());
                mAppDescView.setTextColor(Color.parseColor(adDescTxtColor));
                mAppDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mAppDescView.setSingleLine();
                mAppDescView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                mEcommerceLayout.addView(mAppDescView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                ratingBar = new VivoRatingBar(getContext());
                mEcommerceLayout.addView(ratingBar, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // addFive hides the title, description and rating just built and adds the app name,
            // developer, size and version instead.
            if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                addFive(mEcommerceLayout);
            }

            // The text column spans the space between the icon and the install frame, which is why
            // both got generated ids.
            RelativeLayout.LayoutParams textLayoutLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textLayoutLp.addRule(RelativeLayout.RIGHT_OF, mIconView.getId());
            textLayoutLp.addRule(RelativeLayout.LEFT_OF, mInstallViewFrameLayout.getId());
            textLayoutLp.leftMargin = DensityUtils.dip2px(getContext(), 8);
            textLayoutLp.rightMargin = DensityUtils.dip2px(getContext(), 3);
            textLayoutLp.topMargin = DensityUtils.dip2px(getContext(), 16);
            textLayoutLp.bottomMargin = DensityUtils.dip2px(getContext(), 16);
            mBannerView.addView(mEcommerceLayout, textLayoutLp);
            RelativeLayout.LayoutParams mInstallViewFrameLayoutlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mInstallViewFrameLayoutlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mInstallViewFrameLayoutlp.addRule(RelativeLayout.CENTER_VERTICAL);
            // The install frame sits on the right, 17 dp from the edge and vertically centered.
            mInstallViewFrameLayoutlp.rightMargin = DensityUtils.dip2px(getContext(), 17);
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor(EncryptedStrings.decode(new byte[]{}, 18)));
            gd.setCornerRadius(DensityUtils.dp2px(getContext(), 14));

            mBannerView.addView(mInstallViewFrameLayout, mInstallViewFrameLayoutlp);
            // The image loader may call back on a non-UI thread, so each result is posted to the
            // icon view before it is applied; static images arrive as a Bitmap, and GIF data
            // arrives as bytes plus a cache file.
            String installIconUrl = AdItemDataUtil.getIconUrl(adItemData);
            VivoImageloader.get().loadImage(installIconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    mIconView.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mIconView != null) {
                                mIconView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(final String url, final byte[] bytes, final File cacheFile) {
                    mIconView.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mIconView != null) {
                                mIconView.setGifRoundWithOverlayColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 125)));
                                mIconView.decode(bytes, cacheFile);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Delegates trimming to SubString with the given length limit.
     */
    private String getFitString(String str, int len) {
        return SubString.getSubString(str, len);
    }

    /**
     * Returns "" when the ad has no video; otherwise it returns whatever the video holds as its
     * title.
     */
    private String getAdTitle(ADItemData adItemData) {
        String title = "";
        Video video = adItemData.getVideo();
        if (video != null) {
            title = video.getTitle();
        }
        return title;
    }

    /**
     * Returns "" when the ad has no video; updateCommonView then shows the rating bar instead of a
     * description view.
     */
    private String getAdDesc(ADItemData adItemData) {
        String desc = "";
        Video video = adItemData.getVideo();
        if (video != null) {
            desc = video.getDesc();
        }
        return desc;
    }

    /**
     * Returns the video area height in pixels for the card width, using integer math. With
     * rootWidth 720: API 30+ gives 720*800/780 = 738; a 1080x720 video gives 720*720/1280 = 405; a
     * 720x1080 video gives 1280 in portrait and 738 in landscape.
     */
    private int measureVideoContainerHeight(Video video) {
        if (video == null || rootWidth == 0) {
            return 0;
        }
        int retHeight;
        // On API 30 and above every video uses the near-square 800:780 box, whatever its size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            retHeight = rootWidth * 800 / 780;
        } else if (video.getWidth() == 1080 && video.getHeight() == 720) {
            retHeight = rootWidth * 720 / 1280;
        } else if (video.getWidth() == 720 && video.getHeight() == 1080) {
            if (DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
                retHeight =  rootWidth * 800 / 780;
            } else {
                retHeight =  rootWidth * 1920 / 1080;
            }
        } else if (video.getWidth() > video.getHeight() || video.getWidth() <= 0 || video.getHeight() <= 0) {
            retHeight = rootWidth * 720 / 1280;
        } else {
            float videoRatio = (float) video.getWidth() / video.getHeight();
            // Portrait videos use the near-square box in landscape, or when their width/height
            // ratio is nearer 0.975 than 0.5625. For example, 600x800 gives 0.75, which is 0.225
            // from 0.975 and 0.1875 from 0.5625, so in portrait it gets the tall 1920:1080 box,
            // 1280 at width 720.
            if (DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE || videoRatio >= 0.975f || Math.abs(videoRatio - 0.975f) < Math.abs(videoRatio - 0.5625f)) {
                retHeight =  rootWidth * 800 / 780;
            } else {
                retHeight =  rootWidth * 1920 / 1080;
            }
        }
        return retHeight;
    }

    @Override
    public void onShake(Analysis analysis) {

        // Coordinates of -999 mark an event with no touch point; area 3 and the SHAKE action
        // identify the trigger, and no view is passed.
        if (mOnADWidgetClickListener != null && analysis != null) {
            analysis.setRawX(-999)
                    .setRawY(-999)
                    .setX(-999)
                    .setY(-999)
                    .setBtnClick(true)
                    .setBtnClickArea(3)
                    .setTriggerAction(Constants.TriggerAction.SHAKE);
            mOnADWidgetClickListener.onClick(null, analysis);
        }
    }

    @Override
    public void onSlide(View slideView, Analysis analysis) {
        // Same pattern as onShake, with speed and angle 0, area 2 and the SLIDE action; the video
        // view is passed as the clicked view.
        if (mOnADWidgetClickListener != null && analysis != null) {
            analysis.setRawX(-999)
                    .setRawY(-999)
                    .setX(-999)
                    .setY(-999)
                    .setSpeed(0)
                    .setAngle(0)
                    .setBtnClick(true)
                    .setBtnClickArea(2)
                    .setTriggerAction(Constants.TriggerAction.SLIDE);
            mOnADWidgetClickListener.onClick(mVideoView, analysis);
        }
    }

    /**
     * Stores source and ad type for the reports in dismiss, then starts the player muted; it needs
     * createAdView to have built the video view.
     */
    public void play(String source, String adType) {
        mSourceAppend = source;
        mReportAdType = adType;
        mVideoView.setData(adItemData, source, adType);
        mVideoView.setMute(true);
    }

    @Override
    public void dismiss() {
        // Reports happen only while mVideoView is non-null, and it is set to null at the end, so a
        // second dismiss sends no repeat video reports.
        super.dismiss();
        if (mVideoView != null) {
            double angel = 0;
            double speed = 0;
            double distance = 0;
            // Slide angle, speed and distance come from the action view manager when one was
            // created; otherwise all three are 0.
            if (mVivoActionViewManager != null) {
                angel = mVivoActionViewManager.getAngel();
                speed = mVivoActionViewManager.getSpeed();
                distance = mVivoActionViewManager.getDistance();
            }

            // For wipe-type ads the wiped distance replaces the distance from the action view
            // manager.
            if (adItemData != null && adItemData.getActiveButton() != null
                    && adItemData.getActiveButton().isWipeType() && mWipeImageView != null) {
                distance = mWipeImageView.getDistance();
            }
            ReportUtil.reportAdOver(adItemData, mSourceAppend, angel, speed, distance);

            // A finished video gets a remove report; an unfinished one that did not fail gets a
            // closed report with mCloseType and a play report at the current position; a failed
            // one gets neither.
            if (mVideoView.isPlayCompleted()) {
                ReportUtil.reportVideoRemove(adItemData, mSourceAppend);
            } else if (!mVideoView.isError()) {
                ReportUtil.reportAdClosed(adItemData, mSourceAppend, mReportAdType, 1, mVideoView.getCurrentPosition(), mCloseType);
                ReportUtil.reportVideoPlay(adItemData, mVideoView.getCurrentPosition(), -1, 0, mSourceAppend, mReportAdType);
            }
            mVideoView.release();
            mVideoView = null;
        }
        // Runs on every dismiss, with or without a video.
        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    /**
     * Must run after the title, description or rating views are created, because it hides them in
     * favour of the app's name, developer, and a size | version row.
     */
    private void addFive(ViewGroup ecommerceLayout) {
        if (ecommerceLayout == null) {
            return;
        }
        if (mAppTitleView != null) {
            mAppTitleView.setVisibility(View.GONE);
        }
        if (mAppDescView != null) {
            mAppDescView.setVisibility(View.GONE);
        }
        if (ratingBar != null) {
            ratingBar.setVisibility(View.GONE);
        }
        mTvAppName = new TextView(getContext());
        mTvAppName.setTextColor(Color.parseColor(EncryptedStrings.decode(new byte[]{}, 51)));
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvAppName.setSingleLine();
        mTvAppName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ecommerceLayout.addView(mTvAppName, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvAppDeveloper = new TextView(getContext());

        mTvAppDeveloper.setTextColor(Color.parseColor(EncryptedStrings.decode(new byte[]{}, 171)));
        mTvAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppDeveloper.setSingleLine();
        mTvAppDeveloper.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ecommerceLayout.addView(mTvAppDeveloper, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTvAppSize = new TextView(getContext());
        mTvAppSize.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 211)));
        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);// 字体大小
        mTvAppSize.setSingleLine();// 是否单行显示
        mTvAppSize.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);// 对其方式
        linearLayout.addView(mTvAppSize);
        View v = new View(getContext());
        v.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 18)));
        // 1 x 8 dp divider with 3 dp gaps between the size and version texts.
        LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(getContext(), 1),
                DensityUtils.dip2px(getContext(), 8));
        viewLp.leftMargin = DensityUtils.dip2px(getContext(), 3);
        viewLp.rightMargin = DensityUtils.dip2px(getContext(), 3);
        linearLayout.addView(v, viewLp);
        mTvAppVersion = new TextView(getContext());
        mTvAppVersion.setTextColor(Color.parseColor(EncryptedStrings.decode(new byte[]{}, 254)));
        mTvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);// 字体大小
        mTvAppVersion.setSingleLine();// 是否单行显示
        mTvAppVersion.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.addView(mTvAppVersion);
        ecommerceLayout.addView(linearLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the five-element layout type gets tag 1 and the ad click listener; a plain
        // LinearLayout stays non-clickable.
        if (ecommerceLayout instanceof FiveElementLinearLayoutView) {
            FiveElementLinearLayoutView fiveElementLinearLayoutView = (FiveElementLinearLayoutView) ecommerceLayout;
            fiveElementLinearLayoutView.setTag(1);
            fiveElementLinearLayoutView.setOnADWidgetClickListener(mOnADWidgetClickListener);
        }
    }

    /**
     * RoundRectShape radii run top-left, top-right, bottom-right, bottom-left, so only the
     * bottom-right corner is rounded, at 5 dp; alpha 205 of 255 is about 80% opacity.
     */
    private Drawable getAdTagBackground() {
        int round = 5;
        int roundRadius = DensityUtils.dip2px(getContext(), round);

        float[] ratio = {0, 0,
                0, 0,
                roundRadius, roundRadius,
                0, 0};

        RoundRectShape rr = new RoundRectShape(ratio, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(rr);
        bgDrawable.getPaint().setColor(Color.parseColor(EncryptedStrings.decode(new byte[]{}, 198)));
        bgDrawable.setAlpha(205);
        return bgDrawable;
    }

    private void updateData() {
        if (mAppTitleView != null) {
            // The title goes through the e-commerce helper after trimming to MAX_TITLE_LENGTH_N.
            ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mAppTitleView, getFitString(getAdTitle(adItemData), MAX_TITLE_LENGTH_N));
        }
        if (mAppDescView != null) {
            mAppDescView.setText(getFitString(getAdDesc(adItemData), MAX_DESC_LENGTH_N));
        }
        // The rating is clamped to 4..5: no app info gives 4, a score of 3.2 gives 4, 6 gives 5,
        // and 4.5 stays.
        float score = 5;
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        if (normalAppInfo != null) {
            score = normalAppInfo.getScore();
            if (score < 4) {
                score = 4;
            }
            if (score > 5) {
                score = 5;
            }
        } else {
            score = 4;
        }
        if (ratingBar != null) {
            ratingBar.setRating(score);
        }
        //5要素
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            NormalAppInfo mNormalAppInfo = adItemData.getNormalAppInfo();
            mTvAppName.setMaxLines(1);
            mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
            ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mTvAppName, mNormalAppInfo.getName());
            mTvAppVersion.setEllipsize(TextUtils.TruncateAt.END);
            mTvAppVersion.setText(StringDecoder.decode(new byte[]{}, 18) + mNormalAppInfo.getVersionName());
            mTvAppDeveloper.setText(mNormalAppInfo.getDeveloper());
            mTvAppDeveloper.setEllipsize(TextUtils.TruncateAt.END);
            // Size is divided by 1024 with integer division before the unit suffix is added, so
            // 5,242,880 becomes 5120.
            mTvAppSize.setText((mNormalAppInfo.getSize() / 1024L) + StringDecoder.decode(new byte[]{}, 137));
        }
    }

    @Override
    public void showNewFeedback(ADItemData adItemData, Context context) {
        // After the base class builds the feedback view, it is pinned to the parent's top-left
        // corner.
        super.showNewFeedback(adItemData, context);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        feedBackView.setLayoutParams(lps);
    }

    private void renderDeployCloseView(ADItemData adItemData) {
        DeployClickBtnInfo.DeployBtnInfo deployCloseBtn = adItemData.getDeployCloseBtnInfo();
        // Without a deploy close config the default 33 dp button and its listener stay as built.
        if (deployCloseBtn != null) {
            // Removes any earlier hot area so repeated calls do not stack overlays.
            if (mCloseHotArea != null) {
                mDeployCloseWrapper.removeView(mCloseHotArea);
            }
            ViewGroup.LayoutParams btnLp = mBottomCloseBtn.getLayoutParams();
            if (btnLp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rLp = (RelativeLayout.LayoutParams) btnLp;
                rLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                // The config gives the size, with 33 as the default it is given.
                rLp.width = deployCloseBtn.getWidth(getContext(), 33);
                rLp.height = deployCloseBtn.getHeight(getContext(), 33);
                mBottomCloseBtn.setLayoutParams(rLp);
            }
            // A complete hot area takes over the close clicks, and the button's own listener is
            // cleared so a tap is not handled twice.
            if (deployCloseBtn.isHotAreaComplete()) {
                mCloseHotArea = new DeployHotView(getContext());
                mBottomCloseBtn.setOnClickListener(null);
                mCloseHotArea.setDataToView(deployCloseBtn);
                mCloseHotArea.setOnClickListener(mCloseBtnListener);
                mDeployCloseWrapper.addView(mCloseHotArea);
            }
        }
    }


    public View.OnClickListener mCloseBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing while the video plays resets the reason to 7, even after a click set 14;
            // closing after playback stops keeps the earlier value.
            if (mVideoView != null && mVideoView.isPlaying()) {
                mCloseType = 7;
            }
            dismiss();
        }
    };

    @Override
    public void notifyFeedBackDialogShow(boolean isShow) {
        // Passes feedback-dialog visibility on to the player; does nothing when there is no video.
        if (mVideoView != null) {
            mVideoView.notifyFeedBackDialogShow(isShow);
        }
    }

    @Override
    public void notifyPrivacyDialogShow(boolean isShow) {
        // Passes privacy-dialog visibility on to the player; does nothing when there is no video.
        if (mVideoView != null) {
            mVideoView.notifyPrivacyDialogShow(isShow);
        }
    }
}
