/*
 * Builds a vivo banner ad view in one of four layouts and routes its clicks to the inherited
 * banner click listener. render is the entry point. It stores the ad, rebuilds every child view in
 * initView, and picks a layout from the ad type and whether it has images. It then adds the close
 * button, the optional deep-click hot areas and the feedback view. Background and avatar taps
 * report onBgClick, the install button and its hot area report onBtnClick, and the close button or
 * its hot area reports onCloseClick.
 */
package com.vivo.mobilead.unified.base.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.DeployHotView;
import com.vivo.ad.view.GifView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.BannerClickListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.BtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BtnDeployHotView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.Fastblur;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.text.StringDecoder2;

/**
 * Shared state lives in the fields below, and each render call replaces it, because initView
 * recreates every view before a layout method places them.
 */
public class BannerAdView33 extends BaseBannerAdView implements S8View {


  /**
   * Content container created by whichever render method runs; it is replaced on every render.
   */
  private RelativeLayout rootView;
  private TextView tvScore;
  private TextView tvDownloadCount;
  private TextView tvTitle;
  private TextView tvDesc;
  private AdGifView ivAvatar;
  private ImageView ivStar;
  private ImageView ivDownload;
  private ImageView ivClose;
  /**
   * Holds the install button and, for deep-click ads, the hot area laid over it; its generated id
   * anchors the text column's LEFT_OF rule.
   */
  private RelativeLayout mClickDeployWrapper;
  // 深度点击热区view
  private BtnDeployHotView mClickHotAreaView;
  // 深度点击关闭热区view
  private DeployHotView mCloseHotAreaView;
  /**
   * Holds the close image and, when present, the close hot area; updateCloseBtn recreates it on
   * each render.
   */
  private RelativeLayout mDeployCloseWrapper;
  private BtnAdInstallView adInstallView;

  /**
   * Exists only after renderAppViewHasFive has run; the other layouts leave it unset.
   */
  private PrivacyAndPermission privacyAndPermission;
  private TextView tvVersion;
  private TextView tvAppSize;
  private TextView tvDeveloper;

  private String downloadTextKeyA = StringDecoder2.decryptString(new byte[]{}, 113);
  private String downloadTextKeyC = StringDecoder.pageUrl(new byte[]{}, 111);
  private String downloadTextKeyE = StringDecoder.pageUrl(new byte[]{}, 254);

  /**
   * Ad currently shown; every click callback passes this object to the listener, so render must
   * set it before any view can be tapped.
   */
  private ADItemData adItemData;

  public BannerAdView33(Context context) {
    this(context, null);
  }

  public BannerAdView33(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BannerAdView33(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * 90 dp tall; every layout sizes its root with this and getDefaultWidth.
   */
  @Override
  public int getDefaultHeight() {
    return DensityUtils.dip2px(getContext(), 90f);
  }

  /**
   * Takes the smaller of 360 dp and the device's shorter side, minus 15 dp on each side. If 360 dp
   * converts to 1080 px and 15 dp to 45 px, a 1080×2400 screen gives min(1080, 1080) − 90 = 990
   * px.
   */
  @Override
  public int getDefaultWidth() {
    return Math.min(DensityUtils.dip2px(getContext(), 360), Math.min(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight())) - DensityUtils.dip2px(getContext(), 15f) * 2;
  }

  /**
   * Returns a copy of the bitmap with rounded corners. It fills a transparent canvas with an
   * opaque rounded rectangle and then draws the source with SRC_IN, so only pixels inside that
   * shape survive and the corners stay transparent. The shape must be drawn before the xfermode is
   * set, or the image would be drawn unclipped.
   */
  private Bitmap bitmapRound(Bitmap bitmap, float round) {
    // 得到画布
    Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(),
        bitmap.getHeight(), Bitmap.Config.ARGB_4444);
    Canvas canvas = new Canvas(bitmap2);
    Paint paint = new Paint();
    // 去锯齿
    paint.setAntiAlias(true);
    Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    RectF rectF = new RectF(rect);
    // 画出圆角矩形
    canvas.drawARGB(0, 0, 0, 0);
    canvas.drawRoundRect(rectF, round, round, paint);
    // 设置图像交叉模式-相交部分保留
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    // 把原图画上去
    canvas.drawBitmap(bitmap, rect, rectF, paint);
    return bitmap2;
  }

  /**
   * With a non-empty download count, it returns the count followed by a fixed suffix. A null info
   * or empty count returns a fixed fallback text instead, so the row is never blank.
   */
  private String getDownloadCount(NormalAppInfo normalAppInfo) {
    if (normalAppInfo != null && !TextUtils.isEmpty(normalAppInfo.getDownloadCount())) {
      return normalAppInfo.getDownloadCount() + StringDecoder2.decryptString(new byte[]{}, 221);
    } else {
      return StringDecoder.pageUrl(new byte[]{}, 116);
    }
  }

  /**
   * Must run before any layout method, because they read the ids given to ivAvatar and
   * mClickDeployWrapper here for their RelativeLayout rules. Each call discards all children and
   * creates fresh views, so style changes made by one layout, such as the white text in
   * renderAppViewSelf, do not carry into the next render.
   */
  private void initView(final Context context) {
    removeAllViews();
    // Taps on the banner background build an Analysis from touch coordinates inherited from the
    // base class.
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mBannerClickListener != null) {
          Analysis analysis = new Analysis();
          // If building the detailed Analysis throws, the click is still reported with the default
          // Analysis created above.
          try {
            analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(v)).setArea(NativeManager.from().getArea(v));
          } catch (Throwable t) {
            ;
          }
          mBannerClickListener.onBgClick(adItemData, analysis);
        }
      }
    });
    // The layouts for plain app and web ads keep this 16 px-radius background; renderAppViewSelf
    // later replaces it with the blurred image.
    setBackground(DynamicUtil.getDynamicDrawable(getContext(), 16, StringDecoder2.decryptString(new byte[]{}, 128)));
    // The 60 dp square icon sits 15 dp from the left, with 14 dp above and below it, which with
    // its 60 dp height fills 88 of the banner's 90 dp.
    ivAvatar = new AdGifView(context, DensityUtils.dip2px(context, 15));
    int avatarWidth = DensityUtils.dip2px(context, 60);
    RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(avatarWidth, avatarWidth);
    int topMargin = DensityUtils.dip2px(context, 14);
    avatarParams.leftMargin = DensityUtils.dip2px(context, 15);
    avatarParams.topMargin = topMargin;
    avatarParams.bottomMargin = topMargin;
    ivAvatar.setLayoutParams(avatarParams);
    ivAvatar.setId(ViewUtils.generateViewId());
    ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
    // Taps on the icon count as background clicks, not button clicks.
    ivAvatar.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
      @Override
      public void onClick(View v, Analysis analysis) {
        if (mBannerClickListener != null) {
          mBannerClickListener.onBgClick(adItemData, analysis);
        }
      }
    });

    tvTitle = new TextView(context);
    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    tvTitle.setTextColor(Color.BLACK);
    tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
    tvTitle.setSingleLine();
    tvTitle.setEllipsize(TextUtils.TruncateAt.END);

    ivStar = new ImageView(context);
    LinearLayout.LayoutParams ivStarParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 8f), DensityUtils.dip2px(context, 9f));
    ivStarParams.rightMargin = DensityUtils.dip2px(context, 3f);
    ivStar.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder2.decryptString(new byte[]{}, 239)));
    ivStar.setScaleType(ImageView.ScaleType.FIT_XY);
    ivStar.setLayoutParams(ivStarParams);

    tvScore = new TextView(context);
    tvScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    tvScore.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 24)));
    tvScore.setSingleLine();
    tvScore.setIncludeFontPadding(false);

    tvDownloadCount = new TextView(context);
    tvDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    tvDownloadCount.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 131)));
    tvDownloadCount.setSingleLine();
    tvDownloadCount.setAlpha(0.7f);
    tvDownloadCount.setIncludeFontPadding(false);

    ivDownload = new ImageView(context);
    ivDownload.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder2.decryptString(new byte[]{}, 137)));
    LinearLayout.LayoutParams ivDownloadParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 7.42f), DensityUtils.dip2px(context, 7.4f));
    ivDownloadParams.leftMargin = DensityUtils.dip2px(context, 4.3f);
    ivDownload.setScaleType(ImageView.ScaleType.FIT_XY);
    ivDownload.setLayoutParams(ivDownloadParams);

    tvDesc = new TextView(context);
    tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    tvDesc.setTextColor(Color.BLACK);
    tvDesc.setAlpha(0.5f);
    tvDesc.setSingleLine();
    tvDesc.setEllipsize(TextUtils.TruncateAt.END);

    tvVersion = new TextView(context);
    tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    tvVersion.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 132)));
    tvVersion.setSingleLine();
    tvVersion.setAlpha(0.5f);

    tvAppSize = new TextView(context);
    tvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    tvAppSize.setTextColor(Color.parseColor(StringDecoder2.decryptString(new byte[]{}, 26)));
    tvAppSize.setSingleLine();
    tvAppSize.setAlpha(0.5f);

    tvDeveloper = new TextView(context);
    tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
    tvDeveloper.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 185)));
    tvDeveloper.setSingleLine();
    tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);

    // Wraps content horizontally and matches the parent's height, pinned right and 15 dp from the
    // edge; renderWebView and renderAppViewSelf replace these params when they add it.
    mClickDeployWrapper = new RelativeLayout(getContext());
    RelativeLayout.LayoutParams clickWrapParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

    adInstallView = new BtnAdInstallView(context);
    RelativeLayout.LayoutParams adInstallViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    adInstallViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
    adInstallView.setLayoutParams(adInstallViewParams);

    mClickDeployWrapper.setId(ViewUtils.generateViewId());
    clickWrapParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    clickWrapParams.addRule(RelativeLayout.CENTER_VERTICAL);
    clickWrapParams.rightMargin = DensityUtils.dip2px(context, 15);
    mClickDeployWrapper.setLayoutParams(clickWrapParams);

    mClickDeployWrapper.addView(adInstallView);
    // mOnADWidgetClickListener is a field initializer and so already exists here;
    // renderDeployClickView may clear this listener later.
    adInstallView.setOnAWClickListener(mOnADWidgetClickListener);
  }

  /**
   * A plain bitmap result is shown as a still image, while a byte/file result is decoded as an
   * animated GIF with a rounded overlay color. Both callbacks post their work to this view's
   * message queue, so the image is set through post.
   */
  private void loadGif(final GifView gifView, String url) {
    // GifView is assigned to ImageView so the bitmap callback can call setImageBitmap.
    final ImageView imageView = gifView;
    VivoImageloader.get().loadImage(url, new SimpleImageLoadLoadListener() {
      @Override
      public void onSuccess(String url, Bitmap bitmap) {
        post(new SafeRunnable() {
          @Override
          public void safelyRun() {
            if (imageView != null) {
              imageView.setImageBitmap(bitmap);
            }
          }
        });
      }

      @Override
      public void onSuccess(String url, final byte[] bytes, final File file) {
        post(new SafeRunnable() {
          @Override
          public void safelyRun() {
            if (gifView != null) {
              gifView.setGifRoundWithOverlayColor(Color.parseColor(StringDecoder2.decryptString(new byte[]{}, 89)));
              gifView.decode(bytes, file);
            }
          }
        });
      }
    });
  }

  /**
   * Shared by the install button and the deep-click hot area, so either one reports onBtnClick.
   */
  private final OnADWidgetItemClickListener mOnADWidgetClickListener = new OnADWidgetItemClickListener() {
    @Override
    public void onClick(View view, Analysis analysis) {
      if (mBannerClickListener != null) {
        mBannerClickListener.onBtnClick(adItemData, analysis);
      }
    }
  };

  /**
   * Shared by the close image and the close hot area; renderDeployCloseView moves it to the hot
   * area when that area is complete.
   */
  private final View.OnClickListener mOnCloseClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (mBannerClickListener != null) {
        mBannerClickListener.onCloseClick();
      }
    }
  };

  /**
   * Icon-based app layout: the icon on the left, the button wrapper on the right, and between them
   * a column of title, a score/download row, and the description.
   */
  private void renderAppView(ADItemData adItemData) {
    Context context = getContext();
    rootView = new RelativeLayout(context);
    // The root is added at the default size, so every child rule below resolves inside 990×270 px
    // in the width example above if 90 dp is 270 px.
    addView(rootView, getDefaultWidth(), getDefaultHeight());

    LinearLayout tvFlLL = new LinearLayout(context);
    tvFlLL.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout.LayoutParams tvFlLLParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    tvFlLLParams.leftMargin = DensityUtils.dip2px(context, 10f);
    tvFlLLParams.rightMargin = DensityUtils.dip2px(context, 11f);
    tvFlLLParams.addRule(RelativeLayout.CENTER_VERTICAL);
    // RIGHT_OF and LEFT_OF squeeze the text column between the icon and the button, so long titles
    // ellipsize instead of overlapping.
    tvFlLLParams.addRule(RelativeLayout.RIGHT_OF, ivAvatar.getId());
    tvFlLLParams.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());

    LinearLayout starLL = new LinearLayout(context);
    starLL.setGravity(Gravity.CENTER_VERTICAL);
    starLL.setOrientation(LinearLayout.HORIZONTAL);
    starLL.addView(ivStar);
    starLL.addView(tvScore);
    View starDividLine = new View(context);
    LinearLayout.LayoutParams starDividLineParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1f), DensityUtils.dip2px(context, 8f));
    starDividLineParams.leftMargin = DensityUtils.dip2px(context, 7f);
    starDividLineParams.rightMargin = DensityUtils.dip2px(context, 7f);
    starDividLineParams.topMargin = DensityUtils.dip2px(context, 0.33f);
    starDividLine.setLayoutParams(starDividLineParams);
    starDividLine.setBackgroundColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 44)));
    starDividLine.setAlpha(0.7f);
    starLL.addView(starDividLine);
    starLL.addView(tvDownloadCount);
    starLL.addView(ivDownload);

    tvFlLL.addView(tvTitle);
    LinearLayout.LayoutParams starLLParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    int margin = DensityUtils.dip2px(context, 4f);
    starLLParams.topMargin = margin;
    tvFlLL.addView(starLL, starLLParams);

    LinearLayout.LayoutParams tvDescParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    tvDescParams.topMargin = margin;
    tvFlLL.addView(tvDesc, tvDescParams);

    // All three siblings are added to the same RelativeLayout so their id-based rules can resolve
    // against each other.
    rootView.addView(ivAvatar);
    rootView.addView(tvFlLL, tvFlLLParams);
    rootView.addView(mClickDeployWrapper);

    // The icon loads asynchronously; the rest of the view is filled in synchronously below.
    loadGif(ivAvatar, AdDataUtil.getIconUrl(adItemData));

    AdMaterial adMaterial = adItemData.getAdMaterial();
    if (adMaterial != null) {
      ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle, adMaterial.getTitle());
    }
    NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
    // The score/download row is hidden when there is no app info, or when the ad is an appointment
    // ad.
    if (normalAppInfo != null) {
      // 预约广告星和下载量隐藏
      if (adItemData.isAppointmentAd()) {
        starLL.setVisibility(View.GONE);
      } else {
        // String concatenation turns the numeric score into text.
        tvScore.setText("" + normalAppInfo.getScore());

        tvDownloadCount.setText((getDownloadCount(normalAppInfo)));
      }
    } else {
      starLL.setVisibility(View.GONE);
    }
    tvDesc.setText(getSummary(adItemData));
    // Clears and restyles the shared install button before setting its text from the ad, the same
    // three-step order used in every layout.
    adInstallView.clear();
    adInstallView.setBtnMiddle();
    adInstallView.setText(adItemData);
  }

  /**
   * 渲染五要素 app 视图
   */
  private void renderAppViewHasFive(ADItemData adItemData) {
    Context context = getContext();
    rootView = new RelativeLayout(context);
    // Shows version and size in place of the score, and a developer/privacy row in place of the
    // description. The title comes from the app name rather than the ad material title, and it is
    // set only for non-appointment ads with app info.
    addView(rootView, getDefaultWidth(), getDefaultHeight());

    LinearLayout tvFlLL = new LinearLayout(context);
    tvFlLL.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout.LayoutParams tvFlLLParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    tvFlLLParams.leftMargin = DensityUtils.dip2px(context, 10f);
    tvFlLLParams.rightMargin = DensityUtils.dip2px(context, 11f);
    tvFlLLParams.addRule(RelativeLayout.CENTER_VERTICAL);
    tvFlLLParams.addRule(RelativeLayout.RIGHT_OF, ivAvatar.getId());
    tvFlLLParams.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());

    LinearLayout starLL = new LinearLayout(context);
    starLL.setGravity(Gravity.CENTER_VERTICAL);
    starLL.setOrientation(LinearLayout.HORIZONTAL);
    starLL.addView(tvVersion);
    View starDividLine = new View(context);
    LinearLayout.LayoutParams starDividLineParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1f), DensityUtils.dip2px(context, 10f));
    starDividLineParams.leftMargin = DensityUtils.dip2px(context, 7f);
    starDividLineParams.rightMargin = DensityUtils.dip2px(context, 7f);
    starDividLine.setLayoutParams(starDividLineParams);
    starDividLine.setBackgroundColor(Color.parseColor(StringDecoder2.decryptString(new byte[]{}, 138)));
    starLL.addView(starDividLine);
    starLL.addView(tvAppSize);

    LinearLayout developLL = new LinearLayout(context);
    developLL.setOrientation(LinearLayout.HORIZONTAL);
    developLL.setGravity(Gravity.CENTER_VERTICAL);
    LinearLayout.LayoutParams developTVParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Weight 1 lets the developer name take the space left over, so it ellipsizes while the
    // divider and privacy view keep their own size.
    developTVParams.weight = 1;
    developLL.addView(tvDeveloper, developTVParams);
    View dividLine = new View(context);
    int dividWidth = DensityUtils.dip2px(context, 4f);
    LinearLayout.LayoutParams dividLineParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1f), DensityUtils.dip2px(context, 8f));
    dividLineParams.leftMargin = dividWidth;
    dividLineParams.rightMargin = dividWidth;
    dividLineParams.weight = 0;
    dividLine.setBackgroundColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 174)));
    developLL.addView(dividLine, dividLineParams);

    LinearLayout.LayoutParams privacyAndPermissionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    privacyAndPermissionParams.weight = 0;
    privacyAndPermission = new PrivacyAndPermission(getContext());
    privacyAndPermission.updatePrivacy(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 21)), 9);
    privacyAndPermission.setId(ViewUtils.generateViewId());
    developLL.addView(privacyAndPermission, privacyAndPermissionParams);

    tvFlLL.addView(tvTitle);
    LinearLayout.LayoutParams starLLParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    int margin = DensityUtils.dip2px(context, 4f);
    starLLParams.topMargin = margin;
    tvFlLL.addView(starLL, starLLParams);

    LinearLayout.LayoutParams tvDescParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    tvDescParams.topMargin = margin;
    tvFlLL.addView(developLL, tvDescParams);

    rootView.addView(ivAvatar);
    rootView.addView(tvFlLL, tvFlLLParams);
    rootView.addView(mClickDeployWrapper);

    loadGif(ivAvatar, AdDataUtil.getIconUrl(adItemData));

    NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
    if (normalAppInfo != null) {
      // 预约广告隐藏版本和大小
      if (adItemData.isAppointmentAd()) {
        starLL.setVisibility(View.GONE);
      } else {
        final String versionName = normalAppInfo.getVersionName();
        if (!TextUtils.isEmpty(versionName)) {
          // A fixed prefix is joined to the version name, and the result is cut to 8 characters.
          // If the joined text is 11 characters long, only its first 8 are shown. An empty version
          // name leaves the text unset.
          String defaultVersionText = StringDecoder2.decryptString(new byte[]{}, 229).concat(versionName);
          if (defaultVersionText.length() > 8) {
            defaultVersionText = defaultVersionText.substring(0, 8);
          }
          tvVersion.setText(defaultVersionText);
        }
        // 大小
        long size = normalAppInfo.getSize();
        int downSize = (int) (size / 1024);
        if (downSize <= 0) {
          downSize = 1;
        }
        tvAppSize.setText((downSize + StringDecoder2.decryptString(new byte[]{}, 5)));

        String developer = normalAppInfo.getDeveloper();
        tvDeveloper.setText(developer);
        ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle, normalAppInfo.getName());
      }
    } else {
      starLL.setVisibility(View.GONE);
    }

    // The privacy view is created only in this method, so this call is safe only here.
    privacyAndPermission.setAdItemData(adItemData, mSourceAppend);
    adInstallView.clear();
    adInstallView.setBtnMiddle();
    adInstallView.setText(adItemData);
  }

  /**
   * Text-only layout for ads that are neither app ads nor carry images: title and description on
   * the left, the install button on the right, and no icon.
   */
  private void renderWebView(ADItemData adItemData) {
    Context context = getContext();
    rootView = new RelativeLayout(context);
    addView(rootView, getDefaultWidth(), getDefaultHeight());

    LinearLayout tvFlLL = new LinearLayout(context);
    tvFlLL.setOrientation(LinearLayout.VERTICAL);
    tvFlLL.addView(tvTitle);
    tvFlLL.addView(tvDesc);

    RelativeLayout.LayoutParams tvFlLLParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    tvFlLLParams.leftMargin = DensityUtils.dip2px(context, 24f);
    float v = DensityUtils.dip2px(context, 27f);
    tvFlLLParams.topMargin = DensityUtils.dip2px(context, v);
    tvFlLLParams.bottomMargin = DensityUtils.dip2px(context, v);
    tvFlLLParams.addRule(RelativeLayout.CENTER_VERTICAL);
    tvFlLLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    tvFlLLParams.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());

    rootView.addView(tvFlLL, tvFlLLParams);

    RelativeLayout.LayoutParams adInstallViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    adInstallViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
    adInstallViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    adInstallViewParams.rightMargin = DensityUtils.dip2px(context, 15f);
    // Adding with new params replaces the wrapper params set in initView, but keeps it pinned
    // right and centered.
    rootView.addView(mClickDeployWrapper, adInstallViewParams);

    AdMaterial adMaterial = adItemData.getAdMaterial();
    if (adMaterial != null) {
      ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle, adMaterial.getTitle());
    }
    tvDesc.setText(getSummary(adItemData));

    adInstallView.clear();
    adInstallView.setBtnMiddle();
    adInstallView.setText(adItemData);
  }

  /**
   * The ad type picks the layout. App, quick-app (rpk) and appointment ads use the five-element
   * layout when FiveElementCheckUtil allows it, and the icon layout otherwise. Other ads use the
   * image layout when the material has at least one image URL, and the text-only layout when it
   * has none.
   */
  @Override
  public void render(ADItemData adItemData, int sourceType) {
    this.adItemData = adItemData;
    initView(getContext());
    if (adItemData.isAppAd() || adItemData.isRpkAd() || adItemData.isAppointmentAd()) {
      boolean shouldShowElement = FiveElementCheckUtil.shouldShowElement(adItemData);
      if (shouldShowElement) {
        renderAppViewHasFive(adItemData);
      } else {
        renderAppView(adItemData);
      }
    } else {
      AdMaterial adMaterial = adItemData.getAdMaterial();
      // A null material, a null list and an empty list all count as no images.
      boolean noImages = adMaterial == null || adMaterial.getImageUrls() == null || adMaterial.getImageUrls().size() <= 0;
      if (noImages) {
        renderWebView(adItemData);
      } else {
        renderAppViewSelf(adItemData);
      }
    }
    // Must run before renderDeployCloseView, which resizes ivClose and adds its hot area to
    // mDeployCloseWrapper.
    updateCloseBtn();
    // 渲染可深度点击view 视图
    renderDeployClickView(adItemData);
    // 渲染可深度点击区域关闭view 视图
    renderDeployCloseView(adItemData);
    // Clears the inherited feedback view reference before setFeedBackView is called for this ad.
    feedBackView = null;
    setFeedBackView(this, adItemData);
  }

  /**
   * Image layout: a 52 dp strip, centered vertically in a full-size frame, holds the white title
   * and description and the install button. The first image fills the strip, and a blurred,
   * center-cropped, rounded copy becomes the banner's background.
   */
  private void renderAppViewSelf(final ADItemData adItemData) {
    Context context = getContext();
    FrameLayout rootLayout = new FrameLayout(context);
    FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(getDefaultWidth(), getDefaultHeight());
    rootLayout.setBackground(DynamicUtil.getDynamicDrawable(context, 16, StringDecoder.pageUrl(new byte[]{}, 43)));
    addView(rootLayout, rootLayoutParams);

    rootView = new RelativeLayout(context);
    LinearLayout starLL = new LinearLayout(context);
    starLL.setOrientation(LinearLayout.VERTICAL);
    // White text with a shadow keeps the title readable over the image; the shadow radius is 4 and
    // its y offset 4.
    tvTitle.setTextColor(Color.WHITE);
    tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
    tvTitle.setShadowLayer(4f, 0f, 4f, Color.parseColor(StringDecoder2.decryptString(new byte[]{}, 74)));
    tvDesc.setTextColor(Color.WHITE);
    tvDesc.setTypeface(Typeface.DEFAULT_BOLD);
    tvDesc.setShadowLayer(4f, 0f, 4f, Color.parseColor(StringDecoder2.decryptString(new byte[]{}, 29)));
    // Undoes the 0.5 alpha initView gives the description, so it shows fully opaque here.
    tvDesc.setAlpha(1.0f);
    starLL.addView(tvTitle);
    starLL.addView(tvDesc);

    RelativeLayout.LayoutParams starLLParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    starLLParams.leftMargin = DensityUtils.dip2px(context, 24f);
    float v = DensityUtils.dip2px(context, 27f);
    starLLParams.topMargin = DensityUtils.dip2px(context, v);
    starLLParams.bottomMargin = DensityUtils.dip2px(context, v);
    starLLParams.addRule(RelativeLayout.CENTER_VERTICAL);
    starLLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    starLLParams.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());
    rootView.addView(starLL, starLLParams);

    RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    adLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    adLayoutParams.rightMargin = DensityUtils.dip2px(context, 15f);
    rootView.addView(mClickDeployWrapper, adLayoutParams);

    adInstallView.clear();
    adInstallView.setBtnMiddle();
    adInstallView.setText(adItemData);
    AdMaterial adMaterial = adItemData.getAdMaterial();
    if (adMaterial != null) {
      ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle, adMaterial.getTitle());
      List<String> imageUrls = adMaterial.getImageUrls();
      if (imageUrls != null && !imageUrls.isEmpty()) {
        String imgUrl = imageUrls.get(0);
        // Only a bitmap that MaterialHelper returns at once is used; if it returns null, no image
        // or blurred background is set.
        Bitmap bitmap = MaterialHelper.from().getBitmap(imgUrl);
        if (bitmap != null) {
          rootView.setBackground(new BitmapDrawable(bitmap));
          // The crop matches the banner's default size, so the blurred background fills it without
          // stretching.
          final Bitmap blurBitmap = Fastblur.centerCrop(bitmap, getDefaultWidth(), getDefaultHeight());
          float radius = 1;
          int count = 50;
          Fastblur.fastBlur(blurBitmap, radius, count, new Fastblur.FastBlurListener() {
            @Override
            public void onError() {
              // If the blur fails, the unblurred cropped image is still rounded and used, so the
              // banner never falls back to a plain background once a bitmap exists.
              post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                  // Corners use a 16 dp radius.
                  setBackground(new BitmapDrawable(bitmapRound(blurBitmap, DensityUtils.dip2px(context, 16))));
                }
              });
            }

            @Override
            public void onReady(final Bitmap newBitmap) {
              post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                  setBackground(new BitmapDrawable(bitmapRound(newBitmap, DensityUtils.dip2px(context, 16))));
                }
              });
            }
          });
        }
      }
    }
    tvDesc.setText(getSummary(adItemData));

    // The strip is 52 dp tall inside the 90 dp banner and centered vertically, leaving 19 dp of
    // blurred background above and below it.
    FrameLayout.LayoutParams rootViewParams = new FrameLayout.LayoutParams(getDefaultWidth(), DensityUtils.dip2px(context, 52));
    rootViewParams.gravity = Gravity.CENTER_VERTICAL;
    rootLayout.addView(rootView, rootViewParams);
  }

  /**
   * Creates the close image, 16 dp square, inside its own wrapper. The wrapper wraps its content
   * and is offset 8 dp left and 2.33 dp down. The first params object stays with the image, and
   * the reassigned one sizes the wrapper.
   */
  private void updateCloseBtn() {
    mDeployCloseWrapper = new RelativeLayout(getContext());
    ivClose = new ImageView(getContext());
    ImageView imageView = ivClose;
    FrameLayout.LayoutParams closeBtnParams = new FrameLayout.LayoutParams(DensityUtils.dip2px(getContext(), 16), DensityUtils.dip2px(getContext(), 16));
    imageView.setLayoutParams(closeBtnParams);
    imageView.setImageDrawable(AssetsTool.getDrawable(getContext(), StringDecoder2.decryptString(new byte[]{}, 192)));
    imageView.setOnClickListener(mOnCloseClickListener);
    closeBtnParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    closeBtnParams.leftMargin = DensityUtils.dip2px(getContext(), 8);
    closeBtnParams.topMargin = DensityUtils.dip2px(getContext(), 2.33f);
    mDeployCloseWrapper.addView(imageView);
    addView(mDeployCloseWrapper, closeBtnParams);
  }

  /***
   * 渲染深度点击View
   */
  private void renderDeployClickView(ADItemData adItemData) {
    // Runs only when the ad carries deep-click info. The install button then takes its deep-click
    // look, and a complete hot area becomes the click target.
    DeployClickBtnInfo.DeployBtnInfo clickBtnInfo = adItemData.getDeployClickBtn();
    if (clickBtnInfo != null) {
      // Removes any earlier hot area so the wrapper does not hold two.
      if (mClickHotAreaView != null) {
        mClickDeployWrapper.removeView(mClickHotAreaView);
      }
      adInstallView.renderDeployClickView(adItemData, 1);
      // 创建热区按钮
      boolean complete = clickBtnInfo.isHotAreaComplete();
      if (complete) {
        mClickHotAreaView = new BtnDeployHotView(getContext());
        // With a complete hot area, the install button stops reporting clicks, and only the hot
        // area reports onBtnClick.
        adInstallView.setOnAWClickListener(null);
        mClickHotAreaView.setOnADWidgetClickListener(mOnADWidgetClickListener);
        mClickHotAreaView.setDataToView(clickBtnInfo);
        mClickDeployWrapper.addView(mClickHotAreaView);
      }
    }
  }

  /***
   * 渲染深度点击 关闭按钮View
   */
  private void renderDeployCloseView(ADItemData adItemData) {
    // Runs only when the ad carries deep-click close info. It resizes the close image from that
    // info, using 16 as the default, and when the hot area is complete it moves the close action
    // from the image to the hot area.
    DeployClickBtnInfo.DeployBtnInfo deployCloseBtnInfo = adItemData.getDeployCloseBtnInfo();
    if (deployCloseBtnInfo != null) {
      mCloseHotAreaView = new DeployHotView(getContext());
      ViewGroup.LayoutParams layoutParams = ivClose.getLayoutParams();
      ivClose.setScaleType(ImageView.ScaleType.FIT_XY);
      // Only RelativeLayout params get the centering and resize; other params types leave the
      // image at its current size.
      if (layoutParams instanceof RelativeLayout.LayoutParams) {
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutParams;
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams1.width = deployCloseBtnInfo.getWidth(getContext(), 16);
        layoutParams1.height = deployCloseBtnInfo.getHeight(getContext(), 16);
        ivClose.setLayoutParams(layoutParams1);
      }
      // 创建热区按钮
      boolean complete = deployCloseBtnInfo.isHotAreaComplete();
      if (complete) {
        // Removing the image listener means a close tap is reported only through the hot area
        // view.
        ivClose.setOnClickListener(null);
        mCloseHotAreaView.setDataToView(deployCloseBtnInfo);
        mCloseHotAreaView.setOnClickListener(mOnCloseClickListener);
        mDeployCloseWrapper.addView(mCloseHotAreaView);
      }
    }
  }
}
