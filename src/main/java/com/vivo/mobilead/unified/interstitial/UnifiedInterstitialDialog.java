/*
 * Builds the views of an interstitial ad dialog on top of BaseInterstitialDialog: a media header
 * (mADParentView), a banner area below it (bannerView) with install button, title, description or
 * rating bar, an optional five-element app info block, and a close button. createAdView sizes the
 * card from the screen and creates the shared containers and the install view; initData then picks
 * updateSelfView or updateCommonView through isNoIcon, fills text through updateData and wires
 * clicks in setListener. Those update methods read rootWidth, bannerView, mADParentView and
 * mInstallView, so createAdView must run before initData. refershInterstitialStyle adds the close
 * button, and dismiss reports the interaction metrics. Every clickable view gets a numeric tag
 * beside the shared mOnADWidgetClickListener to mark its area.
 */
package com.vivo.mobilead.unified.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.video.video.VivoRatingBar;
import com.vivo.ad.view.DeployHotView;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.unified.base.view.area.AdRoundImageView;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BannerBtnDeployHotView;
import com.vivo.mobilead.unified.base.view.area.BannerFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.unified.base.view.area.BannerRelativeRootView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.base.view.splash.SlideManager;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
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

import ad.ui.viewhelper.AdViewHelper;
import app.display.cutout.util.EncryptedStrings;
import app.core.base.text.codec.StringDecoder;

/**
 * Implements InteractionListener so the action view manager and the slide layer, both given this
 * dialog, can call onShake and onSlide.
 */
public class UnifiedInterstitialDialog extends BaseInterstitialDialog implements
    InteractionListener {

  private static final String TAG = null;
  /**
   * Container below the media header that holds the install button, icon and text; created in
   * createAdView and filled by the update methods.
   */
  private BannerRelativeRootView bannerView;
  /**
   * Created by updateCommonView or updateSelfView; dismiss reads angle, speed and distance from it
   * and falls back to zeros while it is still null.
   */
  private VivoActionViewManager mVivoActionViewManager;
  /**
   * Set only by updateSelfView; it is a BannerFiveElementLinearLayoutView exactly when
   * shouldShowElement is true, which the cast in addFiveNoImage relies on.
   */
  public LinearLayout mAppTitleLL;
  public TextView mAppTitleView, mAppDescView;
  public BannerGifView mIconView;
  /**
   * Exists only when the material has no summary; in that case mAppDescView stays null and the
   * rating bar takes its place.
   */
  private VivoRatingBar ratingBar;
  public AdRoundImageView mAdImageView;
  public BannerBtnAdInstallView mInstallView;
  /**
   * Created only when the active button is of wipe type; dismiss then takes the distance from it.
   */
  private WipeImageView mWipeImageView;
  /**
   * Landscape-only row holding the card and the close wrapper side by side; it stays null in the
   * other orientation, so refershInterstitialStyle checks it.
   */
  private LinearLayout bgView;
  /**
   * Card width in pixels, set in createAdView; updateCommonView uses it to scale the image height
   * and returns early while it is 0.
   */
  private int rootWidth;
  /**
   * Kept so renderDeployCloseView can remove the previous hot area before adding a new one.
   */
  private DeployHotView mCloseHotArea;
  private RelativeLayout mDeployCloseWrapper;
  public TextView mTvAppVersion;
  /**
   * Limits handed to SubString.getSubString in updateData for the summary (8) and the title (5).
   */
  private static final int MAX_DESC_LENGTH_N = 8;
  private static final int MAX_TITLE_LENGTH_N = 5;


  /**
   * Hands every argument to the base dialog; no views are built here, that starts in createAdView.
   */
  public UnifiedInterstitialDialog(Context context, ADItemData adItemData, NormalAppInfo normalappInfo, SimpleAdInfo simpleAdInfo, String sourceAppend,
      OnADWidgetItemClickListener interstitialDialogListener, IMediaCallbackImpl mImediaCallback,
      int reWardTime) {
    super(context, adItemData, normalappInfo, simpleAdInfo, sourceAppend, interstitialDialogListener,
        mImediaCallback, reWardTime);
  }

  /**
   * Truncation is fully delegated to SubString.getSubString; updateData uses it for the material
   * title and summary.
   */
  private String getFitString(String str, int max_length) {

    return SubString.getSubString(str, max_length);
  }

  /**
   * 5元素
   * @param parent
   */
  private void addFive(final ViewGroup parent) {

    // The five-element rows replace the material title, summary and rating shown by
    // updateCommonView, so those views are hidden first; each may be null, hence the checks.
    if(mAppTitleView != null){
      mAppTitleView.setVisibility(View.GONE);
    }
    if(mAppDescView != null){
      mAppDescView.setVisibility(View.GONE);
    }
    if (ratingBar != null){
      ratingBar.setVisibility(View.GONE);
    }

    NormalAppInfo appInfo = adItemData.getNormalAppInfo();
    // The name view is added without text; updateImageFive fills it later with the app name and
    // ellipsizing.
    mTvAppName = new TextView(getContext());
    mTvAppName.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 136)));
    mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    mTvAppName.setSingleLine();
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    parent.addView(mTvAppName, layoutParams);

    // The developer text set here is set again in updateImageFive with a single-line ellipsis.
    mTvAppDeveloper = new TextView(getContext());
    mTvAppDeveloper.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 187)));
    mTvAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    mTvAppDeveloper.setSingleLine();
    mTvAppDeveloper.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    mTvAppDeveloper.setText(appInfo.getDeveloper());
    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    parent.addView(mTvAppDeveloper, layoutParams);


    // Horizontal row of size text, a thin divider and version text, added below the name and
    // developer lines.
    LinearLayout appDeverInfoLayoutView = new LinearLayout(getContext());
    appDeverInfoLayoutView.setOrientation(LinearLayout.HORIZONTAL);
      //大小信息
      mTvAppSize = new TextView(getContext());
      mTvAppSize.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 141)));
      mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
      mTvAppSize.setSingleLine();
      mTvAppSize.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      // The reported size is divided by 1024 before the suffix is appended; updateImageFive later
      // writes this text again with its own suffix.
      mTvAppSize.setText( appInfo.getSize() / 1024 + StringDecoder.decryptString(new byte[]{}, 243));
      appDeverInfoLayoutView.addView(mTvAppSize);
      View lineView = new View(getContext());
      lineView.setBackgroundColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 181)));

      // Divider is 1dp wide and 8dp tall, with 3dp on each side to separate size and version.
      layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 1.0f),
          DensityUtils.dip2px(getContext(), 8.0f));
      layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils
          .dip2px(getContext(), 3.0f);
      appDeverInfoLayoutView.addView(lineView, layoutParams);

      mTvAppVersion = new TextView(getContext());
      mTvAppVersion.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 234)));
      mTvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
      mTvAppVersion.setSingleLine();
      appDeverInfoLayoutView.setGravity(Gravity.CENTER_VERTICAL);
      appDeverInfoLayoutView.addView(mTvAppVersion);

      layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      parent.addView(appDeverInfoLayoutView, layoutParams);


    // Only a FiveElementLinearLayoutView accepts the widget listener, and only when banner clicks
    // are allowed; tag 1 is the same banner code setListener gives bannerView, otherwise the rows
    // do not react to taps.
    if (parent instanceof FiveElementLinearLayoutView && AdClickComplianceUtil.isBannerClickable(adItemData)) {
      parent.setTag(1);
      ((FiveElementLinearLayoutView)parent).setOnADWidgetClickListener(mOnADWidgetClickListener);
    }

  }


  /**
   * Used by the no-image layout: hides the rating bar and adds a vertical five-element block with
   * the developer line to bannerView.
   */
  private void addFiveNoImage(){

    if (ratingBar != null){
      ratingBar.setVisibility(View.GONE);
    }
    BannerFiveElementLinearLayoutView mTvNoImageAppParent = new BannerFiveElementLinearLayoutView(
        getContext());
    mTvNoImageAppParent.setOrientation(LinearLayout.VERTICAL);

    mTvNoImageAppDeveloper = new TextView(getContext());
    mTvNoImageAppDeveloper.setEllipsize(TextUtils.TruncateAt.END);
    mTvNoImageAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    mTvNoImageAppDeveloper.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 128)));


    // Centers the block below the install button with a 40dp bottom margin; this needs the id that
    // updateSelfView gives mInstallView right before calling this method.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    params.addRule(RelativeLayout.BELOW, mInstallView.getId());
    params.bottomMargin = DensityUtils.dp2px(getContext(), 40.0f);

    // The developer view is added without text; updateNoImageFive later fills it with developer,
    // separator and size.
    mTvNoImageAppParent.addView(mTvNoImageAppDeveloper);

    if(AdClickComplianceUtil.isBannerClickable(adItemData)){
      mTvNoImageAppParent.setTag(1);
      mTvNoImageAppParent.setOnADWidgetClickListener(mOnADWidgetClickListener);

      // Also makes the title block clickable with the banner tag; the cast holds because
      // updateSelfView builds mAppTitleLL as BannerFiveElementLinearLayoutView under the same
      // shouldShowElement check that gates this call.
      if(mAppTitleLL != null){
        mAppTitleLL.setTag(1);
        ((FiveElementLinearLayoutView)mAppTitleLL).setOnADWidgetClickListener(mOnADWidgetClickListener);
      }
    }

    bannerView.addView(mTvNoImageAppParent, params);
  }

  /**
   * Gives each view a numeric tag beside the shared listener: 2 for the install button, 8 for the
   * media area (header, image, wipe view), 1 for the banner; addFive and onSlide use the same
   * codes.
   */
  private void setListener(){

    // The install button is wired whatever the compliance settings say; the other views depend on
    // AdClickComplianceUtil.
    if(mInstallView !=null){
      mInstallView.setTag(2);
      mInstallView.setOnAWClickListener(mOnADWidgetClickListener);
    }

    // When the area is not clickable, the header, image and wipe views get no listener and taps on
    // the media do nothing.
    if(AdClickComplianceUtil.isAreaClickable(adItemData)){
      if(mADParentView != null){
        mADParentView.setTag(8);
        mADParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);
      }

      if(mAdImageView != null){
        mAdImageView.setTag(8);
        mAdImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
      }

      if(mWipeImageView != null){
        mWipeImageView.setTag(8);
        mWipeImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
      }
    }

    // The icon keeps the tag given when it was created (1 in the image layout, 8 in the no-image
    // layout) and gets the listener only when compliance does not intercept it.
    if(!AdClickComplianceUtil.isInterceptClickView(mIconView, adItemData) && mIconView != null){
      mIconView.setOnADWidgetClickListener(mOnADWidgetClickListener);
    }

    // The banner is wired last; when banner clicks are disabled only the install button and any
    // views allowed above react.
    if(AdClickComplianceUtil.isBannerClickable(adItemData) ){
      if(bannerView != null){
        bannerView.setTag(1);
        bannerView.setOnADWidgetClickListener(mOnADWidgetClickListener);
      }

    }
  }


  @Override
  public void createAdView() {
    // In the orientation-2 branch the card width follows the screen height: ads without a usable
    // image get a fixed 266.67dp, others two thirds of the height, e.g. a 1080px height gives
    // 720px.
    if(DensityUtils.getOrientation(getContext()) ==2){
      int windowHeight = DensityUtils.getScreenHeight(getContext());
      if(isNoIcon(adItemData)){
        rootWidth = DensityUtils.dp2px(getContext(), 266.67f);
      }else {
        rootWidth = (int) ((float) windowHeight * 2 / 3);
      }

      // The horizontal bgView becomes the content view so refershInterstitialStyle can put the
      // close button beside the card instead of under it.
      bgView = new LinearLayout(getContext());
      bgView.setOrientation(LinearLayout.HORIZONTAL);
      setContentView(bgView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      // The five-element layout needs 16dp more width than rootWidth; rootWidth itself stays
      // unchanged for the image scaling in updateCommonView.
      if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
        bgView.addView(superRootView,new ViewGroup.LayoutParams(
            rootWidth + DensityUtils.dip2px(getContext(), 16.0f),
            ViewGroup.LayoutParams.WRAP_CONTENT));
      } else {
        bgView.addView(superRootView, new ViewGroup.LayoutParams(
            rootWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
      }

    }else {
      int windowWidth = DensityUtils.getScreenWidth(getContext());
      // In the other orientation the card is two thirds of the screen width, e.g. 1080px gives
      // 720px, and superRootView is the content view directly.
      rootWidth = (int) ((float) windowWidth * 2 / 3);
      if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
        setContentView(superRootView, new ViewGroup.LayoutParams(
            rootWidth + DensityUtils.dip2px(getContext(), 16.0f),
            ViewGroup.LayoutParams.WRAP_CONTENT));
      } else {
        setContentView(superRootView, new ViewGroup.LayoutParams(
            rootWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
      }
    }


    // Media header added to mRootView first, so it sits above bannerView, which is added next.
    mADParentView = new AdRoundCornerView(getContext());
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    mADParentView.setLayoutParams(
        layoutParams);
    mRootView.addView(mADParentView);

    bannerView = new BannerRelativeRootView(getContext());
    LinearLayout.LayoutParams adInteractionViewParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    bannerView.setLayoutParams(adInteractionViewParams);

    GradientDrawable shape = new GradientDrawable();
    int radius = DensityUtils.dp2px(getContext(), 3.33f);
    //设置颜色
    shape.setColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 33)));
    // GradientDrawable radii run clockwise from top-left as x/y pairs, so the four zeros keep the
    // top square and the bottom corners get 3.33dp, fitting under the image that rounds only its
    // top corners.
    float[] radiusArrays = {0, 0, 0, 0, radius, radius, radius, radius};
    shape.setCornerRadii(radiusArrays);
    bannerView.setBackground(shape);
    mRootView.addView(bannerView);


    // The install button is created and configured here but not attached; updateCommonView or
    // updateSelfView adds it, and its id lets other views position relative to it.
    mInstallView = new BannerBtnAdInstallView(getContext());
    mInstallView.setBtnSmall();
    AdViewHelper.setBannerInstallView(mInstallView);
    mInstallView.setText(adItemData);
    mInstallView.setId(ViewUtils.generateViewId());
    mInstallView.setGravity(Gravity.CENTER);
  }

  @Override
  public void dismiss() {
    // The base dismiss runs first, then the interaction metrics are gathered; all three stay 0 if
    // no action view was created.
    super.dismiss();

    double angle = 0, speed = 0;
    double distance = 0;
    if (mVivoActionViewManager != null) {
      angle = mVivoActionViewManager.getAngel();
      speed = mVivoActionViewManager.getSpeed();
      distance = mVivoActionViewManager.getDistance();
    }
    // For wipe-type buttons the wipe distance replaces the distance from the action view manager;
    // angle and speed keep their earlier values.
    if (adItemData != null && adItemData.getActiveButton() != null && adItemData.getActiveButton().isWipeType()) {
      if (mWipeImageView != null) {
        distance = mWipeImageView.getDistance();
      }
    }
    // The ad-over report and the app-store handoff both run on each dismiss, after the metrics are
    // settled.
    ReportUtil.reportAdOver(adItemData, mSourceAppend, angle, speed, distance);
    //中插 二跳
    PartAppStoreNofityHandler.part2Global(adItemData);
  }

  @Override
  public void initData() {
    // Without ad data no content is built and no listeners are set.
    if(adItemData ==null){
      return ;
    }

    // isNoIcon picks the layout: the icon-centered no-image layout or the image-plus-banner
    // layout; updateData and setListener run after it because they read the views it creates.
    if(isNoIcon(adItemData)){
      updateSelfView();
    }else {
      updateCommonView();
    }
    updateData();
    setListener();
  }

  @Override
  public void onShake(Analysis analysis) {

    // A shake has no touch point, so all coordinates are set to -999, click area 3 and the shake
    // trigger are recorded, and a null view is passed to the listener.
    if (mOnADWidgetClickListener != null && analysis != null) {
      analysis.setRawX(-999).setRawY(-999).setX(-999)
          .setY(-999)
          .setBtnClick(true).setBtnClickArea(3).setTriggerAction(
          Constants.TriggerAction.SHAKE);
      mOnADWidgetClickListener.onClick(null, analysis);
    }
  }

  @Override
  public void onSlide(View view, Analysis analysis) {
    if (mOnADWidgetClickListener != null && analysis != null) {
      // A slide is reported as click area 2 with zero angle and speed; the header is tagged 8
      // before being passed as the clicked view, so it matches the media area code from
      // setListener.
      analysis.setAngle(0).setSpeed(0).setBtnClick(true)
          .setBtnClickArea(2).setTriggerAction(
          Constants.TriggerAction.SLIDE);
      mADParentView.setTag(8);
      mOnADWidgetClickListener.onClick(mADParentView, analysis);
    }
  }

  @Override
  public void refershInterstitialStyle() {
    // The close button starts at 33dp square; a deployed close button with a positive width or
    // height widens the wrapper to the larger of the two, e.g. 40 by 30 gives 40, while 0 by 0
    // keeps 33dp.
    mDeployCloseWrapper = new RelativeLayout(getContext());
    mBottomCloseBtn = new Button(getContext());
    mBottomCloseBtn.setBackgroundDrawable(AssetsTool
          .getDrawable(getContext(), EncryptedStrings.decryptString(new byte[]{}, 27)));
    AdViewHelper.setUnifiedInterstitialDialog(mBottomCloseBtn,this);
    int size = DensityUtils.dp2px(getContext(), 33f);
    mBottomCloseBtn.setLayoutParams(new ViewGroup.LayoutParams(size, size));
    DeployClickBtnInfo.DeployBtnInfo deployCloseBtnInfo = adItemData.getDeployCloseBtnInfo();
    if (deployCloseBtnInfo != null) {
      int w = deployCloseBtnInfo.getWidth(getContext());
      int h = deployCloseBtnInfo.getHeight(getContext());
      size = Math.max(w, h) > 0 ? Math.max(w, h) : size;
    }
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    // The wrapper is a RelativeLayout so renderDeployCloseView can center the button and stack a
    // hot area over it.
    mDeployCloseWrapper.addView(mBottomCloseBtn);
    // Orientation value 1 puts the wrapper below the card with a 27dp top margin; otherwise it
    // goes beside the card in bgView with a 16dp left margin, and is not added at all if bgView is
    // null.
    if (DensityUtils.getOrientation(getContext()) == 1) {
      layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27.0f);
      mRootView.addView(mDeployCloseWrapper,layoutParams);
    } else {
      layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 16.0f);
      if(bgView !=null){
        bgView.addView(mDeployCloseWrapper,layoutParams);
      }
    }

    // The listener is set before renderDeployCloseView, which may clear it again and move it to a
    // hot area.
    mBottomCloseBtn.setOnClickListener(mCloseBtnListener);
    updatePrivacy(20.0f);
    renderDeployCloseView(adItemData);
  }

  /**
   * Left empty so the base class adds no close view of its own; the close button comes from
   * refershInterstitialStyle.
   */
  @Override
  public void addBottomCloseView() {
  }

  /**
   * Also left empty for the same reason: the only close control is the one built in
   * refershInterstitialStyle.
   */
  @Override
  public void addTopCloseView() {
  }

  /**
   * Applies the deployed close button size and hot area; skipped when there is no deploy info or
   * when the no-image layout is used.
   */
  private void renderDeployCloseView(ADItemData adItemData) {
    DeployClickBtnInfo.DeployBtnInfo closeBtnInfo = adItemData.getDeployCloseBtnInfo();
    if (closeBtnInfo == null || isNoIcon(adItemData)) {
      return;
    }
    // Removing the old hot area keeps repeated calls from stacking several over the button.
    if (mCloseHotArea != null) {
      mDeployCloseWrapper.removeView(mCloseHotArea);
    }
    ViewGroup.LayoutParams paramsLayout = mBottomCloseBtn.getLayoutParams();
    // Adding the button to the RelativeLayout wrapper converted its plain params into
    // RelativeLayout params, so this branch is taken once the button is in the wrapper; it centers
    // the button and sizes it from the deploy info, with 33dp as the default.
    if (paramsLayout instanceof RelativeLayout.LayoutParams) {
      RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) paramsLayout;
      relativeLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
      int w = closeBtnInfo.getWidth(getContext(), 33.0f);
      relativeLayout.width = w;
      int h = closeBtnInfo.getHeight(getContext(), 33.0f);
      relativeLayout.height = h;
      mBottomCloseBtn.setLayoutParams(relativeLayout);
    }

    // With a complete hot area the button stops handling clicks and the hot area receives
    // mCloseBtnListener instead, so a tap is not handled twice.
    if (closeBtnInfo.isHotAreaComplete()) {
      mCloseHotArea = new DeployHotView(getContext());
      mBottomCloseBtn.setOnClickListener(null);
      mCloseHotArea.setDataToView(closeBtnInfo);
      mCloseHotArea.setOnClickListener(mCloseBtnListener);
      mDeployCloseWrapper.addView(mCloseHotArea);
    }
  }

  /**
   * Returns true for null data, for material type 20, or when the first image URL is missing or
   * empty; e.g. image URLs ["", "x"] still count as no image because only the first entry is
   * checked.
   */
  private boolean isNoIcon(ADItemData itemData){

    if(itemData == null ){
      return true;
    }

    if(itemData.getMaterialType() == 20){
      return true;
    }

    AdMaterial adMateiral = itemData.getAdMaterial();
    boolean isImageMaterial = adMateiral != null && adMateiral.getImageUrls() != null
        && adMateiral.getImageUrls().size() > 0 && !TextUtils
        .isEmpty(adMateiral.getImageUrls().get(0));

    if (isImageMaterial) {
      return false;
    }
    return true;
  }


  /**
   *  有图片逻辑
   */
  private void updateCommonView() {

    // Text colors and margins for the image layout depend on orientation: 11dp/12dp install
    // margins in the orientation-2 branch, 18dp/20dp otherwise.
    String titleColor;
    String jsonColor;
    int appDescMargin;
    int installBtnBottomMargin;

    if (DensityUtils.getOrientation(getContext()) == 2) {
      titleColor = EncryptedStrings.decryptString(new byte[]{}, 3);
      jsonColor = StringDecoder.decryptString(new byte[]{}, 175);
      appDescMargin = 11;
      installBtnBottomMargin = 12;
    } else {
      titleColor = EncryptedStrings.decryptString(new byte[]{}, 34);
      jsonColor = StringDecoder.decryptString(new byte[]{}, 172);
      appDescMargin = 18;
      installBtnBottomMargin = 20;
    }

    AdMaterial adMaterial = adItemData.getAdMaterial();

    // The header image comes from the material cache by the first image URL; when it is not cached
    // the width and height stay 0 and no bitmap is set on the image view.
    Bitmap lMat = MaterialHelper.from().getBitmap(adMaterial.getImageUrls().get(0));
    boolean isBitmapExist = lMat != null;
    int bitmapWidth = 0;
    int bitmapHeight = 0;
    if (isBitmapExist) {
      bitmapWidth = lMat.getWidth();
      bitmapHeight = lMat.getHeight();
    }

    if (rootWidth == 0) {
      return;
    }

    // The image is scaled to the card width: a 1080x1920 bitmap in a 720px card gives ratio 1.5
    // and height 1280; outside orientation 2 the cap is 1920/ratio (here 1280, so it is kept), in
    // orientation 2 it is 2.1/3 of the screen height, e.g. 756 for 1080.
    float ratio = bitmapWidth / (float) rootWidth;
    int layoutHeight = (int) (bitmapHeight / ratio);
    int maxHeight;
    if (DensityUtils.getOrientation(getContext()) != 2) {
      maxHeight = (int) (1920f / ratio);
    } else {
      maxHeight = (int) (DensityUtils.getScreenHeight(getContext()) * 2.1f / 3);
    }

    layoutHeight = (layoutHeight > maxHeight) ? maxHeight : layoutHeight;
    // Only the top corners are rounded, so the image meets the banner, whose bottom corners are
    // rounded, without a gap.
    int topLeftRadius = DensityUtils.dp2px(getContext(), 3.33f);
    mAdImageView = new AdRoundImageView(getContext(),
        new float[]{topLeftRadius, topLeftRadius, topLeftRadius, topLeftRadius, 0, 0, 0, 0});
    mAdImageView.setId(ViewUtils.generateViewId());
    mAdImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    RelativeLayout.LayoutParams adImageViewLp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, layoutHeight);
    mAdImageView.setLayoutParams(adImageViewLp);
    mADParentView.setBackgroundColor(
        Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 178)));
    mADParentView.addView(mAdImageView);
    if (isBitmapExist) {
      mAdImageView.setImageBitmap(lMat);
    }


    // The wipe view copies the image params and bitmap to lie exactly over the image; its distance
    // threshold comes from the trigger threshold, or 10 when none is given.
    if( adItemData.getActiveButton() != null && adItemData.getActiveButton().isWipeType()){
      mWipeImageView = new WipeImageView(getContext());
      TriggerThreshold threshold = adItemData.getActiveButton().getTriggerThreshold();
      if(threshold != null){
          mWipeImageView.setDistanceThreshold(threshold.getDistance());
      }else {
        mWipeImageView.setDistanceThreshold(10f);
      }
      mWipeImageView.setLayoutParams(new RelativeLayout.LayoutParams(adImageViewLp));
      mWipeImageView.setImageBitmap(lMat);
      mADParentView.addView(mWipeImageView);
    }

    // 动态互动
    mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData,
        mOnADWidgetClickListener, this);
    // The action view is tagged 8 like the other media views and moved from the parent's bottom to
    // the image's bottom, so it stays on the image even when the header is taller.
    View actionView = mVivoActionViewManager.getActionView();
    if (actionView != null) {
      actionView.setTag(8);
      ViewGroup.LayoutParams actionViewParams = actionView.getLayoutParams();
      if (actionViewParams instanceof RelativeLayout.LayoutParams) {
        RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) actionViewParams;
        relativeLayout.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addRule(RelativeLayout.ALIGN_BOTTOM, mAdImageView.getId());
      }
      mADParentView.addView(actionView);
      // The slide layer, if one is added, is looked up by the returned id and given a copy of the
      // image params so it covers the image area.
      int sildId = SlideManager
          .addSlideLayerIfNeed(this, -1, adItemData, getContext(), mADParentView,
              mVivoActionViewManager);
      View slideView = mADParentView.findViewById(sildId);
      if (slideView != null) {
        slideView.setLayoutParams(new RelativeLayout.LayoutParams(adImageViewLp));
      }
    }

    /**
     *  安装按钮
     */
    RelativeLayout installBtnParent = new RelativeLayout(getContext());
    // The id is needed because the text column is placed LEFT_OF this container.
    installBtnParent.setId(ViewUtils.generateViewId());
    RelativeLayout.LayoutParams installBtnParentLP = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    installBtnParent.setLayoutParams(installBtnParentLP);

    DeployClickBtnInfo.DeployBtnInfo deployBtnInfo = adItemData.getDeployClickBtn();

    // Web ads show only a centered install button with orientation-based margins; other ads show
    // icon, text and a right-aligned button. With deploy info the button is drawn from it (mode 2
    // for web, 0 otherwise) and a hot area tagged 2 is laid over it when complete; without deploy
    // info web ads use the big button and others the small one.
    if (adItemData.isWebAd()) {
      RelativeLayout.LayoutParams installBtnLP = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.WRAP_CONTENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT);
      installBtnLP.addRule(RelativeLayout.CENTER_IN_PARENT);
      installBtnLP.topMargin = DensityUtils.dip2px(getContext(), appDescMargin);
      installBtnLP.bottomMargin = DensityUtils.dip2px(getContext(), installBtnBottomMargin);
      if (deployBtnInfo != null) {
        installBtnParent.addView(mInstallView);
        mInstallView.renderDeployClickView(adItemData, 2);
        if (deployBtnInfo.isHotAreaComplete()) {
          BannerBtnDeployHotView deployHotView = new BannerBtnDeployHotView(getContext());
          deployHotView.setTag(2);
          deployHotView.setOnADWidgetClickListener(mOnADWidgetClickListener);
          deployHotView.setDataToView(deployBtnInfo);
          installBtnParent.addView(deployHotView);
        }
      } else {
        mInstallView.setBtnBig();
        installBtnParent.addView(mInstallView);
      }
      bannerView.addView(installBtnParent, installBtnLP);
    } else {
      if (deployBtnInfo != null) {
        installBtnParent.addView(mInstallView);
        mInstallView.renderDeployClickView(adItemData, 0);
        if (deployBtnInfo.isHotAreaComplete()) {
          BannerBtnDeployHotView deployHotView = new BannerBtnDeployHotView(getContext());
          deployHotView.setTag(2);
          deployHotView.setOnADWidgetClickListener(mOnADWidgetClickListener);
          deployHotView.setDataToView(deployBtnInfo);
          installBtnParent.addView(deployHotView);
        }
      } else {
        mInstallView.setBtnSmall();
        installBtnParent.addView(mInstallView);
      }

      /**
       * 下半部分 icon appname  gif
       */
      mIconView = new BannerGifView(getContext(), DensityUtils.dp2px(getContext(), 11.0f));
      mIconView.setId(ViewUtils.generateViewId());
      int iconSize = DensityUtils.dip2px(getContext(), 40);
      RelativeLayout.LayoutParams mICONParams = new RelativeLayout.LayoutParams(
          iconSize,
          iconSize);
      mICONParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      mICONParams.addRule(RelativeLayout.CENTER_VERTICAL);
      mICONParams.topMargin = DensityUtils.dp2px(getContext(), 14.0f);
      mICONParams.bottomMargin = DensityUtils.dp2px(getContext(), 14.0f);
      mICONParams.leftMargin = DensityUtils.dp2px(getContext(), 17.0f);
      mIconView.setTag(1);
      bannerView.addView(mIconView, mICONParams);

      // The five-element container is used when those elements are shown, because addFive only
      // wires clicks on a FiveElementLinearLayoutView.
      LinearLayout appNameDescParent = new LinearLayout(getContext());
      if(FiveElementCheckUtil.shouldShowElement(adItemData)){
        appNameDescParent = new BannerFiveElementLinearLayoutView(getContext());
      }
      appNameDescParent.setOrientation(LinearLayout.VERTICAL);

      mAppTitleView = new TextView(getContext());
      mAppTitleView.setTextColor(Color.parseColor(titleColor));
      mAppTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
      mAppTitleView.setSingleLine();
      mAppTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

      appNameDescParent.addView(mAppTitleView,
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT)
      );

      // A non-empty summary gets a description line, otherwise a rating bar; updateData later
      // fills whichever was created.
      if(adMaterial != null && !TextUtils.isEmpty(adMaterial.getSummary())){
        mAppDescView = new TextView(getContext());
        mAppDescView.setTextColor(Color.parseColor(jsonColor));
        mAppDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mAppDescView.setSingleLine();
        mAppDescView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        appNameDescParent.addView(mAppDescView,
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );
      }else {
        ratingBar = new VivoRatingBar(getContext());
        appNameDescParent.addView(ratingBar,
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );
      }

      // addFive hides the title, description and rating just added and appends the name, developer
      // and size/version rows.
      if(FiveElementCheckUtil.shouldShowElement(adItemData)){
        addFive(appNameDescParent);
      }

      RelativeLayout.LayoutParams appNameDescParentParam = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);

      // The text column stretches between the icon and the install button, with 8dp and 3dp gaps.
      appNameDescParentParam.addRule(RelativeLayout.RIGHT_OF, mIconView.getId());
      appNameDescParentParam.addRule(RelativeLayout.LEFT_OF, installBtnParent.getId());
      appNameDescParentParam.leftMargin = DensityUtils.dip2px(getContext(), 8.0f); //分隔icon
      appNameDescParentParam.rightMargin = DensityUtils.dip2px(getContext(), 3.0f); //分隔
      appNameDescParentParam.topMargin = DensityUtils.dip2px(getContext(), 16.0f);
      appNameDescParentParam.bottomMargin = DensityUtils.dip2px(getContext(), 8.0f);
      appNameDescParentParam.addRule(RelativeLayout.CENTER_VERTICAL);
      bannerView.addView(appNameDescParent, appNameDescParentParam);

      RelativeLayout.LayoutParams installBtnParentLP1 = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      installBtnParentLP1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      installBtnParentLP1.addRule(RelativeLayout.CENTER_VERTICAL);
      installBtnParentLP1.rightMargin = DensityUtils
          .dip2px(getContext(), 17);
      bannerView.addView(installBtnParent, installBtnParentLP1);

      /**
       * 设置图标
       */
      Bitmap icon = null;
      String imageUrl = AdItemDataUtil.getIconUrl(adItemData);
      // A URL ending in the suffix checked here is loaded through the image loader and decoded
      // asynchronously; any other URL is read as a cached bitmap right away.
      if (!TextUtils.isEmpty(imageUrl) &&
          imageUrl.endsWith(EncryptedStrings.decryptString(new byte[]{}, 83))) {
        VivoImageloader.get().loadImage(imageUrl, new SimpleImageLoadLoadListener() {
          @Override
          public void onSuccess(String imageUrl, byte[] gifs, File gifFile) {
            super.onSuccess(imageUrl, gifs, gifFile);
            // post moves the decode onto the UI thread, since the icon view may only be changed
            // there; nothing is decoded when both the bytes and the file are null.
            mIconView.post(new SafeRunnable() {
              @Override
              public void safelyRun() {
                if (gifs != null || gifFile != null) {
                  mIconView.setGifRoundWithOverlayColor(
                      ColorUtil.parseColor(EncryptedStrings.decryptString(new byte[]{}, 164)));
                  mIconView.decode(gifs, gifFile);
                }
              }
            });
          }
        });
      } else {
        icon = MaterialHelper.from().getBitmap(imageUrl);
      }
      if (icon != null) {
        mIconView.setImageBitmap(icon);
      }
    }
  }

  /**
   * Order matters: the material title and summary are set first, then the five-element pass may
   * overwrite the title with the app name.
   */
  private void updateData(){

    AdMaterial mat = adItemData.getAdMaterial();
    if (mat != null) {

      if(mAppTitleView != null){
        // The title goes through the e-commerce text helper after being cut to MAX_TITLE_LENGTH_N
        // by SubString.
        ADECommerceMarkUtils
            .setECommerceTextView(getContext(), adItemData, mAppTitleView, getFitString(mat.getTitle(), MAX_TITLE_LENGTH_N));
      }
      if(mAppDescView != null){
        mAppDescView.setText( getFitString(mat.getSummary(), MAX_DESC_LENGTH_N));
      }
    }

    // The rating is clamped to 4..5: a score of 3.2 shows 4, 4.6 stays 4.6, 7 shows 5, and missing
    // app info gives 4.
    float score = 5;
    NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
    if(normalAppInfo != null){
      score = normalAppInfo.getScore();
      score = score < 4 ? 4 : score;
      score = score > 5 ? 5 : score;
    }else {
      score = 4;
    }

    if (ratingBar != null) {
      ratingBar.setRating(score);
    }

    // Both passes run whichever layout was built; each only touches views that exist, so the image
    // layout mainly gets updateImageFive and the no-image layout updateNoImageFive.
    if(FiveElementCheckUtil.shouldShowElement(adItemData)){
      updateNoImageFive();
      updateImageFive();
    }
  }

  /**
   * Fills the rows created by addFive; in the no-image layout only mTvAppVersion exists, which
   * updateSelfView created beside the title, so the version text is set there too.
   */
  private void  updateImageFive(){
    NormalAppInfo appInfo = adItemData.getNormalAppInfo();

    if(mTvAppName !=null){
      mTvAppName.setMaxLines(1);
      mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
      ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mTvAppName, appInfo.getName());
    }
    if(mTvAppVersion !=null){
      mTvAppVersion.setMaxLines(1);
      mTvAppVersion.setEllipsize(TextUtils.TruncateAt.END);
      mTvAppVersion.setText(StringDecoder.decryptString(new byte[]{}, 72) + appInfo.getVersionName());
    }
    if(mTvAppDeveloper !=null){
      mTvAppDeveloper.setMaxLines(1);
      mTvAppDeveloper.setEllipsize(TextUtils.TruncateAt.END);
      mTvAppDeveloper.setText(appInfo.getDeveloper());
    }
    if(mTvAppSize !=null){
      // The size text is rewritten here with a different suffix from the one used in addFive.
      mTvAppSize.setText(appInfo.getSize() / 1024 +
          StringDecoder.decryptString(new byte[]{}, 83));

    }
  }

  /**
   * Replaces the title with the app name, limited to one line, 6 ems and 20dp, and builds the
   * developer line as developer, separator, size divided by 1024 and a suffix.
   */
  private void updateNoImageFive(){
    NormalAppInfo appInfo = adItemData.getNormalAppInfo();

    if(mAppTitleView != null){
      ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mAppTitleView, appInfo.getName());
      mAppTitleView.setEllipsize(TextUtils.TruncateAt.END);
      mAppTitleView.setMaxLines(1);
      mAppTitleView.setMaxEms(6);
      mAppTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    }
    if(mTvNoImageAppDeveloper != null){
      mTvNoImageAppDeveloper.setText(adItemData.getNormalAppInfo().getDeveloper()
          + EncryptedStrings.decryptString(new byte[]{}, 28)
          + adItemData.getNormalAppInfo().getSize() / 1024L
          + StringDecoder.decryptString(new byte[]{}, 204));
    }
  }

  /**
   * No-image layout: a fixed-height header (105dp or 234dp by orientation) with an asset
   * background and a centered icon, then a centered title/version row, a description or rating
   * bar, a big install button and, when enabled, the five-element developer line.
   */
  private void updateSelfView() {

    String titleColor;
    String jsonColor;
    int rootViewHeight;
    int installMarginTop;
    int installMarginBottom;
    int titleTopMargin;
    int descTopMargin;
    int iconWidth;
    if (DensityUtils.getOrientation(getContext()) == 2) {
      iconWidth = 60;
      // 标题字体的颜色值
      titleColor = StringDecoder.decryptString(new byte[]{}, 21);
      jsonColor = StringDecoder.decryptString(new byte[]{}, 201);
      rootViewHeight = 105;
      installMarginTop = 16;
      installMarginBottom = 24;
      titleTopMargin = 13;
      descTopMargin = 10;
    } else {
      iconWidth = 66;
      // 标题字体的颜色值
      titleColor = EncryptedStrings.decryptString(new byte[]{}, 144);
      jsonColor = StringDecoder.decryptString(new byte[]{}, 215);
      rootViewHeight = 234;
      installMarginTop = 28;
      installMarginBottom = 65;
      titleTopMargin = 52;
      descTopMargin = 9;
    }


    LinearLayout.LayoutParams adRootParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        DensityUtils.dip2px(getContext(), rootViewHeight));

    mADParentView.setLayoutParams(adRootParams);
    int topLeftRadius = DensityUtils.dp2px(getContext(), 3.33f);

    Bitmap bg = AssetsTool.getBitmap(getContext(),
        EncryptedStrings.decryptString(new byte[]{}, 93));
    // Only the top half of the background is rounded, matching the banner whose bottom corners are
    // rounded.
    bg = DynamicUtil.getRoundCornerImage(bg,topLeftRadius, DynamicUtil.HalfType.TOP);
    mADParentView.setBackground(new BitmapDrawable(bg));

    int actualIconWidth = DensityUtils.dip2px(getContext(), iconWidth);
    int actualIconHeight = DensityUtils.dip2px(getContext(), iconWidth);
    RelativeLayout.LayoutParams iconWAParams = new RelativeLayout.LayoutParams(
        actualIconWidth,
        actualIconHeight);
    iconWAParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    mIconView = new BannerGifView(getContext(), DensityUtils.dp2px(getContext(), 11.0f));
    // Here the icon sits in the media header, so it gets the area tag 8 rather than the banner tag
    // used in the image layout.
    mIconView.setTag(8);
    mIconView.setId(ViewUtils.generateViewId());
    mADParentView.addView(mIconView, iconWAParams);

    mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData,
        mOnADWidgetClickListener, this);
    View actionView = mVivoActionViewManager.getActionView();
    if(actionView != null){
      actionView.setTag(8);
      mADParentView.addView(actionView);
      SlideManager.addSlideLayerIfNeed(this, -1, adItemData, getContext(), mADParentView,mVivoActionViewManager);
    }

    mAppTitleLL = new LinearLayout(getContext());
    if(FiveElementCheckUtil.shouldShowElement(adItemData)){
      mAppTitleLL = new BannerFiveElementLinearLayoutView(getContext());
    }
    mAppTitleLL.setId(ViewUtils.generateViewId());

    mAppTitleView = new TextView(getContext());
    mAppTitleView.setId(ViewUtils.generateViewId());
    mAppTitleView.setTextColor(Color.parseColor(titleColor));
    mAppTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
    mAppTitleView.setSingleLine();
    mAppTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    // The 3dp right padding separates the title from the version text in the same row.
    mAppTitleView.setPadding(0,0, DensityUtils.dp2px(getContext(), 3.0f),0);

    mTvAppVersion = new TextView(getContext());
    mTvAppVersion.setId(ViewUtils.generateViewId());
    mTvAppVersion.setTextColor(Color.parseColor(titleColor));
    mTvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
    mTvAppVersion.setSingleLine();
    mTvAppVersion.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    // The later setTextSize call is the one that takes effect, so the version text shows at 20dp.
    mTvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

    LinearLayout appNameVersionParent = new LinearLayout(getContext());
    appNameVersionParent.setOrientation(LinearLayout.HORIZONTAL);
    appNameVersionParent.addView(mAppTitleView);
    appNameVersionParent.addView(mTvAppVersion);

    mAppTitleLL.addView(appNameVersionParent);

    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    titleParams.topMargin = DensityUtils.dip2px(getContext(), titleTopMargin);
    bannerView.addView(mAppTitleLL, titleParams);

    RelativeLayout.LayoutParams installWAParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    installWAParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

    AdMaterial adMaterial = adItemData.getAdMaterial();
    // The install button is placed BELOW whichever of the description or rating bar is created, so
    // exactly one of the two rules is added.
    if (adMaterial != null && !TextUtils.isEmpty(adMaterial.getSummary())){

      mAppDescView = new TextView(getContext());
      mAppDescView.setId(ViewUtils.generateViewId());
      mAppDescView.setTextColor(Color.parseColor(jsonColor));
      mAppDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
      mAppDescView.setSingleLine();
      mAppDescView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

      RelativeLayout.LayoutParams titleJsonParams = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      titleJsonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      titleJsonParams.addRule(RelativeLayout.BELOW, mAppTitleLL.getId());
      titleJsonParams.topMargin = DensityUtils.dip2px(getContext(), descTopMargin);

      bannerView.addView(mAppDescView, titleJsonParams);

      installWAParams.addRule(RelativeLayout.BELOW, mAppDescView.getId());

    }else {
      ratingBar = new VivoRatingBar(getContext());
      ratingBar.setId(ViewUtils.generateViewId());
      RelativeLayout.LayoutParams titleJsonParams = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      titleJsonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      titleJsonParams.addRule(RelativeLayout.BELOW, mAppTitleLL.getId());
      bannerView.addView(ratingBar, titleJsonParams);

      installWAParams.addRule(RelativeLayout.BELOW, ratingBar.getId());

    }


    // A fresh id is given before the button is added, so the BELOW rule built in addFiveNoImage
    // refers to this id; the button is switched to its big form here.
    mInstallView.setId(ViewUtils.generateViewId());
    installWAParams.topMargin = DensityUtils.dip2px(getContext(), installMarginTop);
    installWAParams.bottomMargin = DensityUtils.dip2px(getContext(), installMarginBottom);
    mInstallView.setBtnBig();
    bannerView.addView(mInstallView, installWAParams);

    if(FiveElementCheckUtil.shouldShowElement(adItemData)){
      addFiveNoImage();
    }

    Bitmap icon = null;
    String imageUrl = AdItemDataUtil.getIconUrl(adItemData);
    // When the ad has no icon URL, the first material image URL is used for the icon instead.
    if (TextUtils.isEmpty(imageUrl) && adMaterial != null) {
      if (adMaterial.getImageUrls() != null && adMaterial.getImageUrls().size() > 0) {
        imageUrl = adMaterial.getImageUrls().get(0);
      }
    }
    // Same dispatch as in updateCommonView: URLs with this suffix are decoded asynchronously on
    // the UI thread via post, others are read as a cached bitmap.
    if (!TextUtils.isEmpty(imageUrl) &&
        imageUrl.endsWith(EncryptedStrings.decryptString(new byte[]{}, 188))) {
      VivoImageloader.get().loadImage(imageUrl, new SimpleImageLoadLoadListener() {

        @Override
        public void onSuccess(String u, final byte[] bytes, final File file) {
          mIconView.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
              mIconView.decode(bytes, file);
            }
          });
        }
      });
    } else {
      icon = MaterialHelper.from().getBitmap(imageUrl);
    }

    if (icon != null) {
      mIconView.setImageBitmap(icon);
    }
  }
}
