package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

/** The ad tag: the ad source's logo, the tag text (ten characters at most) and, where feedback is offered, its arrow. */
public class ADTagView extends LinearLayout {
    private static final int MAX_TAG_LENGTH = 10;
    private final ImageView mLogo;
    private final TextView mText;
    private final ImageView mFeedbackIndicator;

    public ADTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int lr = DensityUtils.dp2px(context, 4);
        int tb = DensityUtils.dp2px(context, 2);
        setPadding(lr, tb, lr, tb);
        mLogo = new ImageView(context);
        mLogo.setVisibility(GONE);
        int size = DensityUtils.dp2px(context, 11);
        LayoutParams logoParams = new LayoutParams(size, size);
        logoParams.rightMargin = DensityUtils.dp2px(context, 3);
        addView(mLogo, logoParams);
        mText = new TextView(context);
        mText.setMaxLines(1);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mFeedbackIndicator = new ImageView(context);
        mFeedbackIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
        mFeedbackIndicator.setVisibility(GONE);
        LayoutParams indicatorParams = new LayoutParams(DensityUtils.dp2px(context, 6.5f), DensityUtils.dp2px(context, 3.73f));
        indicatorParams.leftMargin = DensityUtils.dip2px(context, 2);
        addView(mFeedbackIndicator, indicatorParams);
    }

    /** Text size in dp and colour. */
    public void setTextStyle(int size, int color) {
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        mText.setTextColor(color);
    }

    public void setTagBackground(int color, float[] cornerRadii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(cornerRadii);
        setBackground(drawable);
    }

    public void setTagBackground(Drawable drawable) {
        setBackground(drawable);
    }

    /** The logo, else the ad text before the tag; the feedback arrow stays as it is. */
    public void setTagData(Bitmap logo, String adText, String tag) {
        tag = tag == null ? "" : tag;
        if (logo == null && !TextUtils.isEmpty(adText)) {
            tag = adText + tag;
        }
        mLogo.setImageBitmap(logo);
        mLogo.setVisibility(logo == null ? GONE : VISIBLE);
        mText.setText(tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag);
    }

    /** As setTagData, showing the feedback arrow when the tag opens the feedback dialog. */
    public void setNewTagData(Bitmap logo, String adText, String tag, boolean feedback) {
        setTagData(logo, adText, tag);
        mFeedbackIndicator.setVisibility(feedback ? VISIBLE : GONE);
    }

    /** Shows the feedback arrow as the SDK asset of that name. */
    public void setFeedbackIndicator(String assetName) {
        mFeedbackIndicator.setImageDrawable(AssetsTool.getDrawable(getContext(), assetName));
        mFeedbackIndicator.setVisibility(VISIBLE);
    }

    public void hidFeedbackIndicator() {
        mFeedbackIndicator.setVisibility(GONE);
    }
}
