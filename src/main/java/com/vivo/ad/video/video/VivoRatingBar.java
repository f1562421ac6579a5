/*
 * Draws a row of star images for an ad rating. The constructor loads the three star bitmaps, sets
 * the size and spacing, and builds the stars. setRating clamps the value, discards the old stars
 * and rebuilds them. Size and margin settings only reach the star views when setRating next
 * rebuilds them.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import app.common.core.util.text.StringDecoder;

public class VivoRatingBar extends LinearLayout {
    private static final int DEFAULT_RATING_COUNT = 5;
    private static final int DEFAULT_RATING_SELECTED_COUNT = 5;
    private static final int RATING_DIVIDER = 3;
    private boolean mFirstNoMargin;
    private Bitmap mFullRatingBitmap;
    private Bitmap mHalfRatingBitmap;
    private Bitmap mRatingBitmap;
    private int mRatingCount;
    private int mRatingDivider;
    private int mRatingHeight;
    private int mRatingWidth;
    private float mSelectedRatingCount;

    public VivoRatingBar(Context context) {
        this(context, null);
    }

    public VivoRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VivoRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mFirstNoMargin = false;
        initView(context);
    }

    /**
     * Adds one ImageView per star in index order, so each star i covers the rating span from i to
     * i+1.
     */
    private void initRating(Context context) {
        for (int i = 0; i < this.mRatingCount; i++) {
            ImageView iv = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.mRatingWidth, this.mRatingHeight);
            // With mFirstNoMargin set, star 0 sits flush left and only the gaps between stars get
            // the divider.
            if (!this.mFirstNoMargin || i > 0) {
                layoutParams.leftMargin = this.mRatingDivider;
            }
            // Fractions below 0.3 show an empty star, 0.3 to 0.7 a half star, above that a full star
            if (this.mSelectedRatingCount > i + 1) {
                iv.setImageBitmap(this.mFullRatingBitmap);
            } else if (this.mSelectedRatingCount < i + 0.3f) {
                iv.setImageBitmap(this.mRatingBitmap);
            } else if (this.mSelectedRatingCount >= i + 0.3f && this.mSelectedRatingCount <= i + 0.7f) {
                iv.setImageBitmap(this.mHalfRatingBitmap);
            } else {
                iv.setImageBitmap(this.mFullRatingBitmap);
            }
            addView(iv, layoutParams);
        }
    }

    private void initView(Context context) {
        // 0 is LinearLayout.HORIZONTAL, which lays the stars side by side.
        setOrientation(0);
        this.mRatingBitmap = AssetsTool.getBitmap(context, StringDecoder.decode(new byte[0], 57));
        this.mFullRatingBitmap = AssetsTool.getBitmap(context, StringDecoder.decode(new byte[0], 57));
        this.mHalfRatingBitmap = AssetsTool.getBitmap(context, StringDecoder.decode(new byte[0], 92));
        // Each star takes the empty bitmap's natural pixel size unless setRatingSize later
        // overrides it.
        this.mRatingWidth = this.mRatingBitmap.getWidth();
        this.mRatingHeight = this.mRatingBitmap.getHeight();
        this.mRatingCount = 5;
        this.mSelectedRatingCount = 5.0f;
        this.mRatingDivider = DensityUtils.dip2px(context, 3.0f);
        initRating(getContext());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints: the width is N stars plus N−1 dividers plus 10 px of
        // slack, which is 5w + 4d + 10 for the default five stars.
        setMeasuredDimension((this.mRatingWidth * this.mRatingCount) + ((this.mRatingCount - 1) * this.mRatingDivider) + 10, this.mRatingHeight);
    }

    public void setFirstNoMargin(boolean isFirstOut) {
        this.mFirstNoMargin = isFirstOut;
    }

    /**
     * The value is clamped to between 4 and mRatingCount. For example, 3.2 becomes 4.0 and shows
     * four full stars and one empty one, while 4.5 shows four full stars and a half star.
     */
    public void setRating(float rating) {
        if (rating > this.mRatingCount) {
            this.mSelectedRatingCount = this.mRatingCount;
        } else if (rating < 4.0f) {
            this.mSelectedRatingCount = 4.0f;
        } else {
            this.mSelectedRatingCount = rating;
        }
        // Removing the old views first keeps rebuilds from stacking extra stars.
        removeAllViews();
        initRating(getContext());
    }

    /**
     * The arguments are in dp, and non-positive values are ignored. Existing star views keep their
     * old layout params until setRating rebuilds them, though onMeasure uses the new size at once.
     */
    public void setRatingSize(int ratingWidth, int ratingHeight) {
        if (ratingWidth > 0 && ratingHeight > 0) {
            this.mRatingWidth = DensityUtils.dip2px(getContext(), ratingWidth);
            this.mRatingHeight = DensityUtils.dip2px(getContext(), ratingHeight);
        }
        requestLayout();
    }
}
