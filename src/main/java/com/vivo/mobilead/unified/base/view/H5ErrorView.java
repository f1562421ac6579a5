/*
 * Builds a centered, vertical error panel in code: an image, a description label and a tappable
 * retry label. Each constructor ends in the three-argument one, which runs initView once after the
 * LinearLayout is set up. The retry action is attached later through setReryClickListener, which
 * acts on the label that initView created.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class H5ErrorView extends LinearLayout {
   private
   ImageView mIvError;
   private
   TextView mTvErrorDesc;
   private
   TextView mTvErrorRetry;

   private void initView(Context context) {
      // Orientation 1 is vertical and gravity 17 is center, so the three children stack in the
      // middle of the panel.
      this.setOrientation(1);
      this.setGravity(17);
      this.mIvError = new ImageView(context);
      this.mTvErrorDesc = new TextView(context);
      this.mTvErrorRetry = new TextView(context);
      this.mIvError.setImageBitmap(AssetsTool.getBitmap(context, EncryptedStrings.decryptString(new byte[0], 103)));
      // The image is a fixed 65 by 70 dp; dip2px converts dp to pixels so sizes scale with screen
      // density.
      LayoutParams imageParams = new LayoutParams(DensityUtils.dip2px(context, 65.0F), DensityUtils.dip2px(context, 70.0F));
      this.mTvErrorDesc.setText(EncryptedStrings.decryptString(new byte[0], 78));
      this.mTvErrorDesc.setTextSize(1, 14.0F);
      this.mTvErrorDesc.setTextColor(-1);
      // -2 is WRAP_CONTENT for both width and height.
      LayoutParams descParams = new LayoutParams(-2, -2);
      descParams.topMargin = DensityUtils.dip2px(context, 30.0F);
      this.mTvErrorRetry.setText(StringDecoder.decode(new byte[0], 242));
      this.mTvErrorRetry.setTextSize(1, 16.0F);
      this.mTvErrorRetry.setTextColor(-1);
      this.mTvErrorRetry.setBackground(DynamicUtil.getDynamicDrawable(context, 20.67F, EncryptedStrings.decryptString(new byte[0], 42)));
      int verticalPadding = DensityUtils.dip2px(context, 12.67F);
      int horizontalPadding = DensityUtils.dip2px(context, 69.71F);
      // Padding goes left, top, right, bottom, so the wider horizontal value stretches the retry
      // label well beyond its text.
      this.mTvErrorRetry.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
      LayoutParams retryParams = new LayoutParams(-2, -2);
      retryParams.topMargin = DensityUtils.dip2px(context, 20.0F);
      // Adding order sets the visual order from top to bottom: image, description, then retry.
      this.addView(this.mIvError, imageParams);
      this.addView(this.mTvErrorDesc, descParams);
      this.addView(this.mTvErrorRetry, retryParams);
   }

   public void setReryClickListener(View.OnClickListener listener) {
      TextView retryView = this.mTvErrorRetry;
      if (retryView != null) {
         // Passing null clears any listener set before.
         retryView.setOnClickListener(listener);
      }

   }

   public H5ErrorView(Context context) {
      // Missing attributes become null and the style becomes 0, so initView runs once per
      // instance.
      this(context, (AttributeSet)null);
   }

   public H5ErrorView(Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public H5ErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.initView(context);
   }
}
