/*
 * Builds a horizontal row of five star images, a thin divider, a single-line text and a small
 * arrow icon, loading the bitmaps and the drawable by name through AssetsTool. initView creates
 * every child once. After that, setRating only swaps each star's bitmap among the base, half and
 * full images, and setDownloadStr only fills the text. The star slots are held in a fixed
 * five-element array, so mRatingCount must not exceed DEFAULT_RATING_COUNT.
 */
package com.vivo.ad.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class RatingDownloadView extends LinearLayout {

    private static final int DEFAULT_RATING_COUNT = 5;
    private static final int DEFAULT_RATING_SELECTED_COUNT = 5;
    private static final int RATING_DIVIDER = 3;
    private int mRatingCount;
    /**
     * Clamped to mRatingCount by setRating; it starts at 5, but the stars show the base bitmap
     * until setRating is first called.
     */
    private float mSelectedRatingCount;
    private TextView mDownloadText;
    /**
     * Base star image, used when the stars are first built and when a fractional part is below
     * 0.3.
     */
    private Bitmap mRatingBitmap;
    private Bitmap mFullRatingBitmap;
    private Bitmap mHalfRatingBitmap;
    /**
     * Left margin in pixels given to every star, the first one included, converted in initView
     * from RATING_DIVIDER (3dp).
     */
    private int mRatingDivider;

    private ImageView[] mRatingStars = new ImageView[DEFAULT_RATING_COUNT];

    public RatingDownloadView(Context context) {
        super(context);
        initView(context);
    }

    public RatingDownloadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RatingDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatingDownloadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Reads mRatingCount, mRatingBitmap and mRatingDivider, so initView must set them before
     * calling it; each star is 12x11dp, and FIT_XY stretches the bitmap to fill it.
     */
    private void initRating(Context context) {
        for (int i = 0; i < mRatingCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(mRatingBitmap);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(getContext(), 12), DensityUtils.dp2px(getContext(), 11));
            layoutParams.leftMargin = mRatingDivider;
            mRatingStars[i] = imageView;
            addView(imageView, layoutParams);
        }
    }

    /**
     * Child order is the stars, a 1x6dp divider with 6dp side margins, the text, and then a 9dp
     * arrow with 2dp margins on every side.
     */
    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mRatingBitmap = AssetsTool.getBitmap(context, StringDecoder.decode(new byte[]{}, 40));
        mFullRatingBitmap = AssetsTool.getBitmap(context, EncryptedStrings.decryptString(new byte[]{}, 229));
        mHalfRatingBitmap = AssetsTool.getBitmap(context, StringDecoder.decode(new byte[]{}, 33));
        mRatingCount = DEFAULT_RATING_COUNT;
        mSelectedRatingCount = DEFAULT_RATING_SELECTED_COUNT;
        mRatingDivider = DensityUtils.dip2px(context, RATING_DIVIDER);
        // Called before the other children are added, so the stars occupy child indexes 0 to 4.
        initRating(getContext());
        ImageView view = new ImageView(context);
        view.setBackgroundColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 178)));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 6));
        layoutParams.setMargins(DensityUtils.dip2px(context, 6), 0, DensityUtils.dip2px(context, 6), 0);
        addView(view, layoutParams);
        mDownloadText = new TextView(context);
        mDownloadText.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 98)));
        mDownloadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mDownloadText.setSingleLine();
        addView(mDownloadText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ImageView arrowImageView = new ImageView(context);
        arrowImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowImageView.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 147)));
        int imgDivider = DensityUtils.dip2px(context, 2);
        LayoutParams arrowLayoutParams = new LayoutParams(DensityUtils.dip2px(context, 9), DensityUtils.dip2px(context, 9));
        arrowLayoutParams.setMargins(imgDivider, imgDivider, imgDivider, imgDivider);
        addView(arrowImageView, arrowLayoutParams);
    }

    public void setDownloadStr(String downloadStr) {
        mDownloadText.setText(downloadStr);
    }

    /**
     * Ratings above mRatingCount are clamped to it. Each star below the floor becomes full, and
     * the fraction picks the image for one more star at most. Stars beyond that keep whatever
     * bitmap they already had. Example: 3.5 fills stars 0 to 2, its fraction 0.5 makes star 3
     * half, and star 4 is left unchanged.
     */
    public void setRating(float rating) {
        if (rating > mRatingCount) {
            mSelectedRatingCount = mRatingCount;
        } else {
            mSelectedRatingCount = rating;
        }
        // A clamped rating of 5 gives intRating equal to mRatingCount, so the check below skips
        // the fractional star.
        int intRating = (int) Math.floor(mSelectedRatingCount);
        for (int idx = 0; idx < intRating; idx++) {
            mRatingStars[idx].setImageBitmap(mFullRatingBitmap);
        }
        // The fractional part picks an empty, half or full star for the next position
        if (intRating < mRatingCount) {
            float floatRating = mSelectedRatingCount - intRating;
            // Example: 4.2 leaves a fraction of about 0.2, which is below 0.3, so star 4 shows the
            // base bitmap; 4.8 leaves about 0.8, so star 4 becomes full.
            if (floatRating < 0.3F) {
                mRatingStars[intRating].setImageBitmap(mRatingBitmap);
            } else if (floatRating >= 0.3F && floatRating < 0.7F) {
                mRatingStars[intRating].setImageBitmap(mHalfRatingBitmap);
            } else {
                mRatingStars[intRating].setImageBitmap(mFullRatingBitmap);
            }
        }
    }
}
