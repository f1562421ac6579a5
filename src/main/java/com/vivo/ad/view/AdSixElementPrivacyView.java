/*
 * A one-line row of app details under an ad: a size label, a 1x8dp divider, a developer name that
 * takes the remaining width, another divider, and a PrivacyAndPermission view. setAdItemData
 * always passes the item to the privacy view. Then it either fills in the size and developer and
 * shows the row, or hides the whole row when FiveElementCheckUtil.shouldShowElement returns false.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class AdSixElementPrivacyView extends LinearLayout {
   /**
    * After construction this field points to the instance created and added in setBottomPrivacy,
    * which is the one setAdItemData configures.
    */
   public PrivacyAndPermission mPrivacyAndPermission;
   private int realWidth;
   private int mMaxWidth;
   private TextView tvDeveloper;
   private TextView mTvSize;

   public AdSixElementPrivacyView(Context context) {
      this(context, (AttributeSet)null);
   }

   public AdSixElementPrivacyView(Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public AdSixElementPrivacyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.mMaxWidth = DensityUtils.dp2px(context, 147.0F);
      this.setLayoutParams(new LayoutParams(-2, -2));
      this.setPadding(0, DensityUtils.dip2px(this.getContext(), 6.0F), 0, 0);
      this.setGravity(Gravity.CENTER_VERTICAL);
      this.initView();
   }

   private void initView() {
      this.setOrientation(HORIZONTAL);
      this.mPrivacyAndPermission = new PrivacyAndPermission(this.getContext());
      this.setBottomPrivacy(this.getContext());
   }

   /**
    * Children are added left to right in this order, and each divider is centered vertically with
    * 4dp on both sides.
    */
   private void setBottomPrivacy(Context context) {
      this.mTvSize = new TextView(context);
      this.mTvSize.setTextColor(ColorUtil.parseColor(StringDecoder.decryptString(new byte[0], 174)));
      this.mTvSize.setTextSize(1, 9.0F);
      this.addView(this.mTvSize);
      View viewSized = new View(context);
      LayoutParams layoutParams_sized = new LayoutParams(DensityUtils.dip2px(context, 1.0F), DensityUtils.dip2px(context, 8.0F));
      layoutParams_sized.leftMargin = DensityUtils.dip2px(context, 4.0F);
      layoutParams_sized.rightMargin = DensityUtils.dip2px(context, 4.0F);
      layoutParams_sized.gravity = Gravity.CENTER_VERTICAL;
      viewSized.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[0], 23)));
      this.addView(viewSized, layoutParams_sized);
      // Weight 1 with wrap width makes the developer label take the leftover space; being
      // single-line and ellipsized at the end, it is the part that shortens when the row is
      // narrow.
      LayoutParams layoutParams_developer = new LayoutParams(-2, -2, 1.0F);
      this.tvDeveloper = new TextView(this.getContext());
      this.tvDeveloper.setTextColor(ColorUtil.parseColor(EncryptedStrings.decryptString(new byte[0], 89)));
      this.tvDeveloper.setTextSize(1, 9.0F);
      this.tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
      this.tvDeveloper.setSingleLine();
      this.tvDeveloper.setLayoutParams(layoutParams_developer);
      this.addView(this.tvDeveloper);
      View mViewDeveloper = new View(context);
      LayoutParams layoutParams_devel = new LayoutParams(DensityUtils.dip2px(context, 1.0F), DensityUtils.dip2px(context, 8.0F));
      layoutParams_devel.leftMargin = DensityUtils.dip2px(context, 4.0F);
      layoutParams_devel.rightMargin = DensityUtils.dip2px(context, 4.0F);
      layoutParams_devel.gravity = Gravity.CENTER_VERTICAL;
      mViewDeveloper.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[0], 89)));
      this.addView(mViewDeveloper, layoutParams_devel);
      this.mPrivacyAndPermission = new PrivacyAndPermission(this.getContext());
      this.mPrivacyAndPermission.updatePrivacy(Color.parseColor(StringDecoder.decryptString(new byte[0], 47)), 9);
      this.mPrivacyAndPermission.setId(ViewUtils.generateViewId());
      this.addView(this.mPrivacyAndPermission);
   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   /**
    * Runs the privacy update even when the row ends up hidden.
    */
   public void setAdItemData(ADItemData itemData, String sourceAppend) {
      this.mPrivacyAndPermission.setAdItemData(itemData, sourceAppend);
      if (FiveElementCheckUtil.shouldShowElement(itemData)) {
         // getNormalAppInfo is dereferenced without a null check, so this branch requires it to be
         // non-null.
         NormalAppInfo normalAppInfo = itemData.getNormalAppInfo();
         this.setVisibility(VISIBLE);
         // The long size is divided by 1024 before the int cast, and any result of 0 or less
         // becomes 1. Example: 500 gives 0, shown as 1, and 2048 gives 2.
         int size = (int) (normalAppInfo.getSize() / 1024L);
         if (size <= 0) {
            size = 1;
         }

         this.mTvSize.setText(size + EncryptedStrings.decryptString(new byte[0], 121));
         this.tvDeveloper.setText(normalAppInfo.getDeveloper());
      } else {
         this.setVisibility(GONE);
      }

   }
}
