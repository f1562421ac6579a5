/*
 * Builds a vertically stacked, centered ad info card made of an icon, a title, a description, a
 * hidden alternate text line and a horizontal score row holding a rating bar, download count and
 * app size separated by two thin dividers. Each constructor passes through to the three-argument
 * one, which calls initView once to create and add every child. The fields keep references to
 * those children so the public setters can fill them in later. showRewardText swaps the
 * description for the alternate line, and hideSixElement or setLlScoreState hide or show the score
 * row.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class HalfBannerInfoView extends LinearLayout {

  private static final String TAG = HalfBannerInfoView.class.getSimpleName();

  private static final int TITLE_TEXT_SIZE = 22;
  private static final int DESC_TEXT_SIZE = 15;
  private static final int DOWNLOAD_TEXT_SIZE = 15;
  private static final int INSTALL_TEXT_SIZE = 16;

  private static final int ICON_WIDTH = 60;
  private static final int ICON_HEIGHT = 60;
  private static final int ICON_RADIUS = 16;

  private static final int BG_RADIUS = 16;

  private static final int DIVIDER_WIDTH = 1;
  private static final int DIVIDER_HEIGHT = 8;
  private static final int INSTALL_WIDTH = 200;
  private static final int INSTALL_HEIGHT = 41;
  private static final int INSTALL_BG_CORNER_RADIUS = 18;
  private static final int TITLE_TOP = 17;
  private static final int DESC_TOP = 10;
  private static final int SCORE_TOP = 10;
  private static final int INSTALL_TOP = 20;
  private static final int DIVIDER_LEFT = 8;
  private static final int DIVIER_RIGHT = 8;
  private static final int VIEW_PADDING = 34;

  private TextView mTvTitle;
  private TextView mTvDesc;
  private VivoRatingBar mRatingBar;
  private TextView mTvDownloadCount;
  private TextView mTvAppSize;
  /**
   * Container for the score row; the visibility methods act on it as one unit, so the rating,
   * counts and dividers are hidden or shown together.
   */
  private LinearLayout mLlScore;

  private static final String TITLE_TEXT_COLOR = StringDecoder.pageUrl(new byte[]{}, 100);
  private static final String DESC_TEXT_COLOR = StringDecoder.pageUrl(new byte[]{}, 210);
  private static final String DOWNLOAD_TEXT_COLOR = StringDecoder.pageUrl(new byte[]{}, 160);
  private static final String INSTALL_TEXT_COLOR = StringDecoder.pageUrl(new byte[]{}, 131);
  private static final String INSTALL_BG_COLOR = EncryptedStrings.decryptString(new byte[]{}, 216);

  private LayoutParams mBtnLayoutParams;
  private LayoutParams mScoreLayoutParams;
  private LayoutParams mDescLayoutParams;
  private LayoutParams mTitleLayoutParams;
  private View mViewDivider;
  private TextView mMiddleText;
  private BannerGifView mIvIcon;

  public HalfBannerInfoView(Context context) {
    this(context, null);
  }

  public HalfBannerInfoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The one- and two-argument constructors both end here, so initView runs exactly once per
   * instance, whichever constructor is used.
   */
  public HalfBannerInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Creates the alternate text line that showRewardText uses in place of the description: bold,
   * one line ending in an ellipsis, with the same top margin as the description and 10 dp of
   * horizontal padding.
   */
  private void initMiddleText() {
    mMiddleText = new TextView(getContext());
    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    layoutParams.topMargin = DensityUtils.dip2px(getContext(), DESC_TOP);
    mMiddleText.setLayoutParams(layoutParams);
    mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    mMiddleText.setLines(1);
    mMiddleText.setEllipsize(TextUtils.TruncateAt.END);
    mMiddleText.setTypeface(Typeface.DEFAULT_BOLD);
    mMiddleText.setPadding(DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10), 0);
    // GONE rather than INVISIBLE, so the line takes no vertical space until showRewardText is
    // called.
    mMiddleText.setVisibility(GONE);
    // Called from initView between adding the description and the score row, so this line sits in
    // the description's slot in the vertical order.
    addView(mMiddleText, layoutParams);
  }


  /**
   * Children are created in top-to-bottom order, and the addView calls at the end fix the final
   * stacking order inside this vertical layout.
   */
  private void initView(Context context) {
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);

    //icon
    mIvIcon = new BannerGifView(context,DensityUtils.dip2px(context,16));
    // The icon is a fixed 60 by 60 dp square; setIcon and setIconGif only change its content,
    // never its size.
    LayoutParams iconParams = new LayoutParams(
        DensityUtils.dip2px(context, ICON_WIDTH),
        DensityUtils.dip2px(context, ICON_HEIGHT));
    mIvIcon.setLayoutParams(iconParams);

    //title
    mTvTitle = new TextView(context);
    mTitleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    mTitleLayoutParams.topMargin = DensityUtils.dip2px(context, TITLE_TOP);
    mTvTitle.setLayoutParams(mTitleLayoutParams);
    // The title is capped at 181 dp and kept to a single line, so a long title is cut with an
    // ellipsis instead of wrapping.
    mTvTitle.setMaxWidth(DensityUtils.dip2px(context, 181));
    mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
    mTvTitle.setSingleLine();
    mTvTitle.setIncludeFontPadding(false);
    mTvTitle.setTypeface(Typeface.create(EncryptedStrings.decryptString(new byte[]{}, 62), Typeface.NORMAL));
    mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,TITLE_TEXT_SIZE);
    mTvTitle.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 152)));

    //desc
    mTvDesc = new TextView(context);
    mDescLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    mDescLayoutParams.topMargin = DensityUtils.dip2px(context, DESC_TOP);
    mTvDesc.setLayoutParams(mDescLayoutParams);
    // The size is converted with dip2px and set in raw pixels, so the text size is fixed in
    // pixels, whereas the title's size is set with COMPLEX_UNIT_DIP.
    mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.dip2px(context,DESC_TEXT_SIZE));
    // At most two lines within 260 dp, centered and drawn at 70 percent opacity.
    mTvDesc.setMaxLines(2);
    mTvDesc.setMaxWidth(DensityUtils.dip2px(context,260));
    mTvDesc.setAlpha(0.7f);
    mTvDesc.setGravity(Gravity.CENTER);
    mTvDesc.setIncludeFontPadding(false);
    mTvDesc.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 7)));

    //score
    mLlScore = new LinearLayout(context);
    mLlScore.setOrientation(HORIZONTAL);
    mLlScore.setGravity(Gravity.CENTER_VERTICAL);
    mScoreLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    mScoreLayoutParams.topMargin = DensityUtils.dip2px(context,SCORE_TOP);
    mLlScore.setLayoutParams(mScoreLayoutParams);
    mRatingBar = new VivoRatingBar(context);

    View dividerLeft = new View(context);
    View dividerRight = new View(context);
    String dividerBgColor = StringDecoder.pageUrl(new byte[]{}, 193);
    // One LayoutParams object is shared by both dividers, so they always get the same size and
    // margins, and a change to it affects both.
    LayoutParams dividerParams = new LayoutParams(DensityUtils.dip2px(context,DIVIDER_WIDTH),
        DensityUtils.dip2px(context,DIVIDER_HEIGHT));
    dividerParams.leftMargin = DensityUtils.dip2px(context,DIVIDER_LEFT);
    dividerParams.rightMargin = DensityUtils.dip2px(context,DIVIER_RIGHT);
    dividerLeft.setLayoutParams(dividerParams);
    dividerLeft.setBackgroundColor(Color.parseColor(dividerBgColor));
    dividerRight.setLayoutParams(dividerParams);
    dividerRight.setBackgroundColor(Color.parseColor(dividerBgColor));

    mTvDownloadCount = new TextView(context);
    mTvDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.dip2px(context,DOWNLOAD_TEXT_SIZE));
    mTvDownloadCount.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 151)));
    Drawable rightDrawable = AssetsTool.getDrawable(context,
        StringDecoder.pageUrl(new byte[]{}, 144));
    // If the drawable cannot be loaded, the download count is shown as plain text with no trailing
    // image or padding.
    if (rightDrawable != null) {
      // setCompoundDrawables draws with the bounds already set on the drawable, so the bounds must
      // be set first. Here the drawable's own width and height are passed through dip2px before
      // use.
      rightDrawable
          .setBounds(0, 0, DensityUtils.dip2px(context, rightDrawable.getMinimumWidth()),
              DensityUtils.dip2px(context, rightDrawable.getIntrinsicHeight()));
      mTvDownloadCount.setCompoundDrawables(null, null, rightDrawable, null);
      mTvDownloadCount.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4));
    }

    mTvAppSize = new TextView(context);
    mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.dip2px(context,DOWNLOAD_TEXT_SIZE));
    mTvAppSize.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 146)));

    // The add order sets the row from left to right: rating, divider, download count, divider,
    // size.
    mLlScore.addView(mRatingBar);
    mLlScore.addView(dividerLeft);
    mLlScore.addView(mTvDownloadCount);
    mLlScore.addView(dividerRight);
    mLlScore.addView(mTvAppSize);

    mBtnLayoutParams = new LayoutParams(
        DensityUtils.dip2px(context, INSTALL_WIDTH),
        DensityUtils.dip2px(context, INSTALL_HEIGHT));
    mBtnLayoutParams.topMargin = DensityUtils.dip2px(context, INSTALL_TOP);

    // Final vertical order: icon, title, description, alternate line, score row.
    addView(mIvIcon);
    addView(mTvTitle);
    addView(mTvDesc);
    initMiddleText();
    addView(mLlScore);
  }

  public TextView getDescView(){
    return mTvDesc;
  }
  public TextView getTvTitle(){
    return mTvTitle;
  }
  /**
   * INVISIBLE keeps the score row's space, so the views above it do not shift when it disappears.
   */
  public void hideSixElement(){
    mLlScore.setVisibility(INVISIBLE);
  }

  /**
   * Uses integer division by 1024 and then appends a fixed suffix. For example, 5,000,000 becomes
   * 4882 followed by the suffix, and any value under 1024 becomes 0.
   */
  public void setAppSize(long sizeLong) {
    // If building or setting the text throws, the exception is caught and the previous size text
    // stays as it was.
    try {
      String size = sizeLong / 1024 +  EncryptedStrings.decryptString(new byte[]{}, 76);
      mTvAppSize.setText(size);
    }catch(Exception e){}
  }

  public void setDesc(String desc) {
    mTvDesc.setText(desc);
  }

  public void setDownloadCount(String downloadCount) {
    mTvDownloadCount.setText(downloadCount);
  }

  public void setIcon(Bitmap bitmap) {
    mIvIcon.setImageBitmap(bitmap);
  }

  /**
   * A null listener is ignored, and any listener already set on the icon stays in place. Otherwise
   * clicks on the icon are passed on with the view and the Analysis they came with.
   */
  public void setIconClick(final OnADWidgetItemClickListener onViewClickListener) {
    if (onViewClickListener != null && mIvIcon != null) {
      mIvIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View v, Analysis analysis) {
          onViewClickListener.onClick(v, analysis);
        }
      });
    }
  }

  /**
   * The bytes and file are handed to the icon view's decode, which replaces whatever setIcon last
   * displayed.
   */
  public void setIconGif(byte[] bytes, File file) {
    mIvIcon.decode(bytes, file);
  }

  /**
   * Hiding uses INVISIBLE, not GONE, just as hideSixElement does, so the row keeps its space and
   * toggling it never moves the other views.
   */
  public void setLlScoreState(boolean show) {
    if (show) {
      mLlScore.setVisibility(VISIBLE);
    } else {
      mLlScore.setVisibility(INVISIBLE);
    }

  }

  public void setScore(float score) {
    mRatingBar.setRating(score);
  }

  public void setTitle(String title) {
    mTvTitle.setText(title);
  }

  /**
   * The description is set to GONE, so the alternate text takes its place with no gap. Nothing
   * here restores the description afterwards.
   */
  public void showRewardText(SpannableStringBuilder spannableStringBuilder) {
    mMiddleText.setText(spannableStringBuilder);
    mMiddleText.setVisibility(VISIBLE);
    mTvDesc.setVisibility(GONE);
  }

}
