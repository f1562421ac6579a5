/*
 * A small horizontal ad badge that shows an optional logo image, a text tag cut to ten characters
 * and a small indicator; tapping it opens a feedback dialog. setLogoData stores the ad item and
 * the caller's listeners, then parserData takes the logo from a cache or loads it asynchronously,
 * and every path ends in setTagData/setData, which fills the child views. The dialog's show and
 * dismiss listeners keep isFeedbackShow in step with the dialog and forward to the caller's
 * listeners. Once a feedback is submitted, isFeedback stays true and later taps only show a toast.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.ThresholdClickListener;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class AdLogoView extends LinearLayout {
   private final int MAX_TAG_LENGTH = 10;
   /**
    * Parsed in every constructor before initView runs, because initView reads both colors for the
    * text and the background.
    */
   private final int defaultBgColor;
   private final int defaultTvColor;
   private DialogInterface.OnDismissListener mOnDismissListener;
   private DialogInterface.OnShowListener mOnShowListener;
   private ImageView mLogImage;
   private TextView mTagText;
   private ImageView mFeedbackIndicator;
   private ADItemData mAdItemData;
   private String mSourceAppend;
   /**
    * Set to true only by feedbackListener and never reset in this class, so once any feedback is
    * given the dialog cannot be opened again from this view.
    */
   private boolean isFeedback = false;
   private boolean isFeedbackShow = false;
   /**
    * On a tap, either shows the toast or builds a dialog wired to this view's own listeners, so
    * the show, dismiss and feedback state is updated before the caller hears of it.
    */
   private OnClickListener onClickListener = new ThresholdClickListener() {
      public void onThreadholdClick(View v) {
         if (AdLogoView.this.isFeedback) {
            AdLogoView.this.toast();
         } else {
            (new FeedBackDialog.Builder(AdLogoView.this.getContext())).setSourceAppend(AdLogoView.this.mSourceAppend).setAdItemData(AdLogoView.this.mAdItemData).setDismissListener(AdLogoView.this.dismissListener).setShowListener(AdLogoView.this.showListener).setFeedbackListener(AdLogoView.this.feedbackListener).showFeedback();
         }

      }
   };
   private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
      // The flag is set before forwarding, so a caller's listener already sees isFeedBackShow()
      // return true.
      public void onShow(DialogInterface dialog) {
         AdLogoView.this.isFeedbackShow = true;
         if (AdLogoView.this.mOnShowListener != null) {
            AdLogoView.this.mOnShowListener.onShow(dialog);
         }

      }
   };
   private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
      public void onDismiss(DialogInterface dialog) {
         AdLogoView.this.isFeedbackShow = false;
         if (AdLogoView.this.mOnDismissListener != null) {
            AdLogoView.this.mOnDismissListener.onDismiss(dialog);
         }

      }
   };
   private FeedBackDialog.FeedbackListener feedbackListener = new FeedBackDialog.FeedbackListener() {
      // The feedback id is ignored; only the fact that a feedback happened is recorded.
      public void onFeedback(String id) {
         AdLogoView.this.isFeedback = true;
      }
   };

   public AdLogoView(@NonNull Context context) {
      super(context);
      this.defaultBgColor = Color.parseColor(EncryptedStrings.decryptString(new byte[0], 103));
      this.defaultTvColor = Color.parseColor(StringDecoder.decryptString(new byte[0], 143));
      this.initView();
   }

   public AdLogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.defaultBgColor = Color.parseColor(EncryptedStrings.decryptString(new byte[0], 44));
      this.defaultTvColor = Color.parseColor(EncryptedStrings.decryptString(new byte[0], 215));
      this.initView();
   }

   public AdLogoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.defaultBgColor = Color.parseColor(StringDecoder.decryptString(new byte[0], 170));
      this.defaultTvColor = Color.parseColor(StringDecoder.decryptString(new byte[0], 62));
      this.initView();
   }

   /**
    * Adds the tag text first and the indicator after it; setData later inserts the logo at index
    * 0, so the order reads logo, text, indicator.
    */
   private void initView() {
      this.setTag(StringDecoder.decryptString(new byte[0], 85));
      this.setOrientation(HORIZONTAL);
      this.setGravity(Gravity.CENTER_VERTICAL);
      int paddingLR = DensityUtils.dp2px(this.getContext(), 4.0F);
      int paddingTB = DensityUtils.dp2px(this.getContext(), 2.0F);
      this.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
      this.mTagText = new TextView(this.getContext());
      this.mTagText.setMaxLines(1);
      // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 10dp.
      this.mTagText.setTextSize(1, 10.0F);
      this.mTagText.setTextColor(this.defaultTvColor);
      // -2 is WRAP_CONTENT for both width and height.
      this.addView(this.mTagText, new LayoutParams(-2, -2));
      this.mFeedbackIndicator = new ImageView(this.getContext());
      // Hidden until setData finds that the ad item has at least one feedback entry.
      this.mFeedbackIndicator.setVisibility(GONE);
      this.mFeedbackIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
      this.mFeedbackIndicator.setImageDrawable(AssetsTool.getDrawable(this.getContext(), StringDecoder.decryptString(new byte[0], 144)));
      LayoutParams lp = new LayoutParams(DensityUtils.dp2px(this.getContext(), 6.5F), DensityUtils.dp2px(this.getContext(), 3.73F));
      lp.leftMargin = DensityUtils.dip2px(this.getContext(), 2.0F);
      this.addView(this.mFeedbackIndicator, lp);
      this.setOnClickListener(this.onClickListener);
      this.setTagBackground(this.defaultBgColor, (float[])null);
   }

   /**
    * If the cache has no bitmap, the asynchronous load calls setTagData on both success and
    * failure, and on failure the null logo makes setData put adText in front of the tag. The
    * callbacks read mAdItemData only when they run, so a later setLogoData call changes the text
    * they use.
    */
   private void parserData() {
      if (this.mAdItemData != null) {
         Bitmap logoBitmap = MaterialHelper.from().getBitmap(this.mAdItemData.getAdLogo());
         if (logoBitmap == null) {
            VivoImageloader.get().loadImage(this.mAdItemData.getAdLogo(), new SimpleImageLoadLoadListener() {
               public void onFail(VivoAdError vivoAdError) {
                  AdLogoView.this.setTagData((Bitmap)null, AdLogoView.this.mAdItemData.getAdText(), AdLogoView.this.mAdItemData.getTag());
               }

               public void onSuccess(String requestId, Bitmap bitmap) {
                  AdLogoView.this.setTagData(bitmap, AdLogoView.this.mAdItemData.getAdText(), AdLogoView.this.mAdItemData.getTag());
               }
            });
         } else {
            this.setTagData(logoBitmap, this.mAdItemData.getAdText(), this.mAdItemData.getTag());
         }

      }
   }

   private void toast() {
      // Duration 0 is Toast.LENGTH_SHORT, and gravity 17 is Gravity.CENTER.
      Toast mToast = Toast.makeText(this.getContext(), EncryptedStrings.decryptString(new byte[0], 50), 0);
      mToast.setGravity(17, 0, 0);
      mToast.show();
   }

   public boolean isFeedBackShow() {
      return this.isFeedbackShow;
   }

   /**
    * A null tag becomes empty. Without a logo, adText is put in front of the tag and any existing
    * logo view is hidden. With a logo, the logo view is created once at 11dp square and reused.
    * Example: a null logo with adText "AB" and tag "123456789" gives "AB123456789", which has 11
    * characters and is cut to "AB12345678" plus the decoded suffix.
    */
   public void setData(Bitmap logo, String adText, String tag) {
      tag = tag == null ? "" : tag;
      if (logo == null) {
         if (!TextUtils.isEmpty(adText)) {
            tag = adText + tag;
         }

         if (this.mLogImage != null) {
            this.mLogImage.setVisibility(GONE);
         }
      } else {
         if (this.mLogImage == null) {
            int padding = DensityUtils.dp2px(this.getContext(), 11.0F);
            this.mLogImage = new ImageView(this.getContext());
            this.mLogImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LayoutParams lp = new LayoutParams(padding, padding);
            lp.rightMargin = DensityUtils.dp2px(this.getContext(), 3.0F);
            this.addView(this.mLogImage, 0, lp);
         }

         this.mLogImage.setImageBitmap(logo);
         this.mLogImage.setVisibility(VISIBLE);
      }

      // The limit is the literal 10, so a tag of exactly ten characters is left whole.
      if (tag.length() > 10) {
         tag = tag.substring(0, 10) + StringDecoder.decryptString(new byte[0], 65);
      }

      this.mTagText.setText(tag);
      // If setTagData is called before setLogoData, mAdItemData is null and the indicator stays
      // hidden.
      if (this.mAdItemData != null && this.mAdItemData.getFeedbacks() != null && this.mAdItemData.getFeedbacks().size() > 0) {
         this.mFeedbackIndicator.setVisibility(VISIBLE);
      } else {
         this.mFeedbackIndicator.setVisibility(GONE);
      }

   }

   /**
    * A null item is ignored completely; the listeners and sourceAppend given in the same call are
    * not stored either.
    */
   public void setLogoData(ADItemData data, String sourceAppend, DialogInterface.OnShowListener onShowListener, DialogInterface.OnDismissListener onDismissListener) {
      if (data != null) {
         this.mOnShowListener = onShowListener;
         this.mOnDismissListener = onDismissListener;
         this.mSourceAppend = sourceAppend;
         this.mAdItemData = data;
         this.parserData();
      }

   }

   /**
    * Replaces the whole background with a new solid drawable; initView calls this with null radii.
    */
   public void setTagBackground(int backgroundColor, float[] cornerRadii) {
      GradientDrawable gradientDrawable = new GradientDrawable();
      gradientDrawable.setColor(backgroundColor);
      gradientDrawable.setCornerRadii(cornerRadii);
      this.setBackground(gradientDrawable);
   }

   public void setTagData(Bitmap logo, String adText, String tag) {
      this.setData(logo, adText, tag);
   }

   /**
    * Replaces any background set by the color overload, including the default color from initView.
    */
   public void setTagBackground(GradientDrawable gradientDrawable) {
      this.setBackground(gradientDrawable);
   }
}
