/*
 * Builds a full-screen portrait end card for a video ad. Back to front, it stacks a center-cropped
 * background image, a translucent mask, a vertical container holding the app-info view, a close
 * button at the top right, an ad tag at the top left, and an ending element strip pinned to the
 * bottom. Most interface setters forward data and listeners to the inner portrait view, which the
 * constructor creates, so setters work as soon as the view exists. On each finger-up that reaches
 * this view, its touch coordinates are stored in fields, and the background click listener reads
 * them to build the click analysis.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.StringDecoder2;

public class PoriraitFullEndViewNew extends RelativeLayout implements IFullEndView, S3View {
  private ImageView mCloseView;
  private VideoEndViewPortrait mVideoEndView;
  private LinearLayout mLlVideo;
  private ImageView mIvBg;
  /**
   * Values with a layout meaning; the margins, padding and install dimensions pass through dip2px
   * before use, while TITLE_TOP, the text sizes and the star size go to the inner view
   * unconverted.
   */
  private static final int CLOSE_MARGIN = 21;
  private static final int TITLE_TOP = 18;
  private static final int TITLE_TEXT_SIZE = 20;
  private static final int DESC_TOP = 4;
  private static final int DESC_TEXT_SIZE = 14;
  private static final int SCORE_TOP = 26;
  private static final int STAR_WIDTH = 13;
  private static final int STAR_HEIGHT = 14;
  private static final int DOWNLOAD_TEXT_SIZE = 13;
  private static final int INSTALL_TOP = 15;
  private static final int INSTALL_WIDTH = 167;
  private static final int INSTALL_HEIGHT = 33;
  private static final int PADDING = 34;
  private static final int AD_TAG_MARGIN = 24;
  private static final int AD_TAG_MARGIN_TOP = 29;
  private String decodedTextOne = StringDecoder2.decode(new byte[]{}, 213);
  private String secondDecodedText = StringDecoder2.decode(new byte[]{}, 254);
  private String thirdDecodedText = StringDecoder.decode(new byte[]{}, 12);
  private ADTagView adTagView;
  private static final String AD_TAG_BG_COLOR = null;
  private EndingElementView endingElementView;
    /**
     * Coordinates of the latest ACTION_UP, with x and y relative to this view and rawX and rawY on
     * the screen; they start at 0, so a click without a recorded finger-up reports zeros.
     */
    private int x;
    private int y;
    private int rawX;
    private int rawY;


  public PoriraitFullEndViewNew(Context context) {
    this(context, null);
  }

  public PoriraitFullEndViewNew(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Every constructor chains here, so initView runs exactly once per instance.
   */
  public PoriraitFullEndViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Creates and configures each child, then adds them at the end in a fixed order that sets the
   * drawing order.
   */
  private void initView(Context context){
    mLlVideo = new LinearLayout(context);
    RelativeLayout.LayoutParams llParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    mLlVideo.setOrientation(LinearLayout.VERTICAL);
    llParam.addRule(RelativeLayout.CENTER_IN_PARENT);
    mLlVideo.setLayoutParams(llParam);

    mIvBg = new ImageView(context);
    RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    mIvBg.setLayoutParams(ivParams);
    mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
    mVideoEndView = new VideoEndViewPortrait(context);
    // 设置字体大小属性
    mVideoEndView.setTitleTextSize(TITLE_TEXT_SIZE);
    // 设置标题距离顶部属性
    mVideoEndView.setTitleTop(TITLE_TOP);
    // 设置描述字体大小属性
    mVideoEndView.setDescTextSize(DESC_TEXT_SIZE);
    // 设置描述距离顶部属性
    mVideoEndView.setDescTop(DensityUtils.dip2px(context, DESC_TOP));
    // 设置分数距离顶部属性
    mVideoEndView.setScoreTop(DensityUtils.dip2px(context, SCORE_TOP));
    // 设置下载量字体大小属性
    mVideoEndView.setDownloadCountTextSize(DOWNLOAD_TEXT_SIZE);
    // 设置星星size属性
    mVideoEndView.setStarSize(STAR_WIDTH, STAR_HEIGHT);
    // 设置安装布局距离顶部属性
    mVideoEndView.setInstallTop(DensityUtils.dip2px(context, INSTALL_TOP));
    // 设置安装布局宽高属性
    mVideoEndView.setInstallSize(DensityUtils.dip2px(context, INSTALL_WIDTH), DensityUtils.dip2px(context, INSTALL_HEIGHT));
    // Horizontal padding of PADDING on both sides; there is no vertical padding.
    mVideoEndView.setPadding(DensityUtils.dip2px(context, PADDING), 0, DensityUtils.dip2px(context, PADDING), 0);
    // Zero height with weight 1 lets the linear layout hand the inner view all the vertical space
    // the container gives it.
    LinearLayout.LayoutParams vep = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
    vep.weight = 1;
    mVideoEndView.setLayoutParams(vep);
    mLlVideo.addView(mVideoEndView);

    mCloseView = new ImageView(getContext());
    Drawable closeDrawable = AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 141));
    mCloseView.setBackground(closeDrawable);
    // The close button is a 40-unit square, placed CLOSE_MARGIN from the parent's top and right
    // edges.
    int closeWidth = DensityUtils.dip2px(context, 40);
    LayoutParams closeParams = new LayoutParams(closeWidth, closeWidth);
    closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    closeParams.rightMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
    closeParams.topMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
    mCloseView.setLayoutParams(closeParams);

    adTagView = new ADTagView(getContext());
    // The same radius is repeated eight times because the array holds an x and y radius for each
    // of the four corners, which gives uniform rounding.
    int cornRadius = DensityUtils.dip2px(context, 4);
    adTagView.setTagBackground(Color.parseColor(StringDecoder2.decode(new byte[]{}, 68)),
            new float[]{cornRadius, cornRadius, cornRadius, cornRadius, cornRadius, cornRadius, cornRadius, cornRadius});
    adTagView.setTextStyle(12, Color.WHITE);
    RelativeLayout.LayoutParams adTagParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    adTagParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    adTagParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    adTagParams.leftMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
    adTagParams.topMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN_TOP);
    adTagView.setLayoutParams(adTagParams);

    // A full-size view at 40% opacity, added right after the background so it tints only the
    // image.
    View maskView = new View(context);
    maskView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    maskView.setAlpha(0.4f);
    maskView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 24)));
    endingElementView = new EndingElementView(getContext());
    LayoutParams endingElementParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // The ending element keeps a 23-unit gap from the left, right and bottom edges.
    int margin = DensityUtils.dip2px(getContext(), 23);
    endingElementParams.leftMargin = margin;
    endingElementParams.bottomMargin = margin;
    endingElementParams.rightMargin = margin;
    endingElementParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    endingElementParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    // Later children draw over earlier ones, so the close button, tag and ending element stay
    // above the mask and content.
    addView(mIvBg);
    addView(maskView);
    addView(mLlVideo);
    addView(mCloseView);
    addView(adTagView);
    addView(endingElementView, endingElementParams);
  }

  @Override
  public void setAppSize(long appSize) {
    mVideoEndView.setAppSize(appSize);
  }

  @Override
  public void setDownloadCount(String downloadCount) {
    mVideoEndView.setDownloadCount(downloadCount);
  }

  @Override
  public void setBtnText(ADItemData itemData) {
    mVideoEndView.setBtnText(itemData);
  }

  @Override
  public void setBg(final Bitmap bg) {
    // A missing or recycled bitmap cannot be drawn, so a black background is used instead.
    if (bg != null && !bg.isRecycled()) {
      mIvBg.setImageBitmap(bg);
    } else {
      mIvBg.setBackgroundColor(Color.BLACK);
    }
  }

  @Override
  public void setScore(float score) {
    mVideoEndView.setScore(score);
  }

  @Override
  public void setDesc(String desc) {
    mVideoEndView.setDesc(desc);
  }

  @Override
  public void setScoreState(boolean isHidden) {
    mVideoEndView.setLlScoreState(isHidden);
  }


  @Override
  public void setIcon(Bitmap bitmap) {
    mVideoEndView.setIcon(bitmap);
  }

  @Override
  public void setIconGif(byte[] gifData, File file) {
    mVideoEndView.setIconGif(gifData, file);
  }

  @Override
  public void setAdTag(String bitmapUrl, String tag, String tagUrl) {
    // Fetches the tag bitmap by URL through MaterialHelper and passes it with the tag text and
    // link to the tag view.
    adTagView.setNewTagData(MaterialHelper.from().getBitmap(bitmapUrl), tag, tagUrl, false);
  }

  @Override
  public void setAppElement(ADItemData itemData, boolean hasDpLogo, String auth) {
    // Guarded so that calls with a null ending view do nothing.
    if (endingElementView != null) {
      endingElementView.setDataBg(itemData, hasDpLogo, auth);
    }
  }

  @Override
  public void setTitle(String title) {
    mVideoEndView.setTitle(title);
  }

  @Override
  public void setCloseClick(OnClickListener closeClickListener) {
    mCloseView.setOnClickListener(closeClickListener);
  }

  @Override
  public void setBtnClick(OnADWidgetItemClickListener btnClickListener) {
    mVideoEndView.setBtnClick(btnClickListener);
  }

  @Override
  public void setBgClick(final OnADWidgetItemClickListener viewClickListener) {
    // Replaces any earlier click listener on the whole card; the coordinates are read when the
    // click happens, not when the listener is set.
    this.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (viewClickListener != null) {
            // This plain instance is what gets reported if building the detailed analysis throws,
            // because the catch block ignores the error and the callback still fires.
            Analysis analysis = new Analysis();
            try {
                // Combines the last recorded finger-up coordinates with the clicked view's area
                // and jump parameters from NativeManager.
                analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                        .setArea(NativeManager.from().getArea(v))
                        .setStoreParam(NativeManager.from().handlerJump(v));
            } catch (Throwable throwable) {
            }
          viewClickListener.onClick(v, analysis);
        }
      }
    });

    if (mVideoEndView != null) {
      // The icon in the inner view reports to the same listener, but its clicks do not pass
      // through the analysis built here.
      mVideoEndView.setIconClick(viewClickListener);
    }
  }

  @Override
  public View getView() {
    // The card itself is the view to attach.
    return this;
  }

  @Override
  public void setVideoEndViewECommerce(ADItemData itemData, String auth) {
    mVideoEndView.setVideoEndViewECommerce(itemData, auth, false);
  }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The fields are written before super.onTouchEvent, which dispatches the click on
        // ACTION_UP, so onClick sees the current tap. For example, a tap at (120, 300) in a view
        // whose top is 80 pixels down the screen and whose left edge is at 0 gives x=120, y=300,
        // rawX=120 and rawY=380.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x = (int) event.getX();
            y = (int) event.getY();
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
        }
        // Normal click and press handling stays with the superclass, and its return value decides
        // whether the gesture is consumed.
        return super.onTouchEvent(event);
    }
}
