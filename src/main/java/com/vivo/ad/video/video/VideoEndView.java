/*
 * Builds the app card in code as a vertical stack centred horizontally. The constructor creates
 * the icon, the title, the score row (rating bar, download count, app size), the description and
 * the install button, with white texts sized in dp. The public setters then refill or restyle one
 * child at a time. The margin and size setters cast each child's layout params to LinearLayout
 * params, so they depend on the children the constructor added. The colour setters use
 * Color.parseColor, which throws IllegalArgumentException on a string it cannot parse.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.EndingCardBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.EndingCardGifView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

/**
 * The app card of the video end views: the app's icon, name, score with downloads and size, description and install
 * button, one under the other; the end views set its sizes, margins (px) and colours.
 */
public class VideoEndView extends LinearLayout {
    /**
     * Shows either a still bitmap through setIcon or a decoded GIF through setIconGif, in a 60dp
     * square.
     */
    private final EndingCardGifView mIcon;
    private final TextView mTitle;
    /**
     * A horizontal row, since that is the LinearLayout default, so hiding it hides the stars, the
     * count and the size together.
     */
    private final LinearLayout mScoreRow;
    private final VivoRatingBar mRatingBar;
    private final TextView mDownloadCount;
    private final TextView mAppSize;
    private final TextView mDesc;
    private final EndingCardBtnAdInstallView mInstallView;

    public VideoEndView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Converted once so that the icon's params are in pixels; at density 3 this gives 180px
        // for each side.
        int iconSize = DensityUtils.dip2px(context, 60);
        mIcon = new EndingCardGifView(context, DensityUtils.dip2px(context, 12));
        addView(mIcon, new LayoutParams(iconSize, iconSize));
        mTitle = text(context, 18);
        // The title stays on one line and ends in an ellipsis, so a long app name cannot push the
        // rest of the card down.
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTitle, wrap());
        mScoreRow = new LinearLayout(context);
        mScoreRow.setGravity(Gravity.CENTER_VERTICAL);
        mRatingBar = new VivoRatingBar(context);
        mDownloadCount = text(context, 13);
        mAppSize = text(context, 13);
        // The order of adding sets the left-to-right order: stars, download count, app size.
        mScoreRow.addView(mRatingBar);
        mScoreRow.addView(mDownloadCount);
        mScoreRow.addView(mAppSize);
        addView(mScoreRow, wrap());
        mDesc = text(context, 14);
        // Two lines by default, which setIsDialog can cut to one.
        mDesc.setMaxLines(2);
        mDesc.setGravity(Gravity.CENTER);
        addView(mDesc, wrap());
        mInstallView = new EndingCardBtnAdInstallView(context);
        addView(mInstallView, wrap());
    }

    /**
     * Uses dip rather than sp, so the user's font scale does not enlarge these texts.
     */
    private static TextView text(Context context, int sizeDp) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        view.setTextColor(Color.WHITE);
        return view;
    }

    /**
     * Each child gets a fresh object. setTop and the other margin setters change a child's params
     * in place, so a shared instance would move every child at once.
     */
    private static LayoutParams wrap() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Takes a margin in px. The call to requestLayout is needed because changing the params object
     * alone does not trigger a new layout pass.
     */
    private static void setTop(TextView view, int top) {
        ((LayoutParams) view.getLayoutParams()).topMargin = top;
        view.requestLayout();
    }

    /** In a dialog the card keeps the description to one line. */
    public void setIsDialog(boolean isDialog) {
        mDesc.setMaxLines(isDialog ? 1 : 2);
    }

    public void setIcon(Bitmap bitmap) {
        mIcon.setImageBitmap(bitmap);
    }

    public void setIconGif(byte[] gifData, File gifFile) {
        mIcon.decode(gifData, gifFile);
    }

    public void setIconClick(OnADWidgetItemClickListener listener) {
        mIcon.setOnADWidgetClickListener(listener);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleTextSize(int sizeDp) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void setTitleTextColor(String color) {
        // Expects a colour string that Color.parseColor accepts, such as "#FFFFFF".
        mTitle.setTextColor(Color.parseColor(color));
    }

    public void setTitleTop(int top) {
        setTop(mTitle, top);
    }

    public void setScore(float score) {
        mRatingBar.setRating(score);
    }

    public void setStarSize(int widthDp, int heightDp) {
        mRatingBar.setRatingSize(widthDp, heightDp);
    }

    /**
     * The same steps as setTop, written out here because the score row is a LinearLayout and not a
     * TextView.
     */
    public void setScoreTop(int top) {
        ((LayoutParams) mScoreRow.getLayoutParams()).topMargin = top;
        mScoreRow.requestLayout();
    }

    public void setLlScoreState(boolean show) {
        // GONE rather than INVISIBLE, so the row takes no space and the description moves up under
        // the title.
        mScoreRow.setVisibility(show ? VISIBLE : GONE);
    }

    public void setDownloadCount(String count) {
        mDownloadCount.setText(count);
    }

    /**
     * Sizes both texts of the row together, so the count and the size always match.
     */
    public void setDownloadCountTextSize(int sizeDp) {
        mDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        mAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    /**
     * Colours only the download count; setAppSizeTextColor colours the app size.
     */
    public void setDownloadTextColor(String color) {
        mDownloadCount.setTextColor(Color.parseColor(color));
    }

    public void setDownloadIcon(Drawable icon) {
        // setCompoundDrawables draws with the bounds already set on the drawable, so the intrinsic
        // size is applied first. A null icon clears the right-hand drawable.
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        mDownloadCount.setCompoundDrawables(null, null, icon, null);
    }

    /** The app's size, in KB from bytes. */
    public void setAppSize(long appSize) {
        // Integer division truncates: 1,500,000 bytes shows as 1464, and anything under 1024 bytes
        // shows as 0. Only the number is written, with no unit.
        mAppSize.setText(String.valueOf(appSize / 1024));
    }

    public void setAppSizeTextColor(String color) {
        mAppSize.setTextColor(Color.parseColor(color));
    }

    public void setDesc(String desc) {
        mDesc.setText(desc);
    }

    public void setDescTextSize(int sizeDp) {
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void setDescTextColor(String color) {
        mDesc.setTextColor(Color.parseColor(color));
    }

    public void setDescTop(int top) {
        setTop(mDesc, top);
    }

    public void setBtnText(ADItemData adItemData) {
        mInstallView.setText(adItemData);
    }

    public void setBtnClick(OnADWidgetItemClickListener listener) {
        mInstallView.setOnAWClickListener(listener);
    }

    /**
     * Sizes in px, or LayoutParams constants such as WRAP_CONTENT.
     */
    public void setInstallSize(int width, int height) {
        LayoutParams params = (LayoutParams) mInstallView.getLayoutParams();
        params.width = width;
        params.height = height;
        mInstallView.requestLayout();
    }

    public void setInstallTop(int top) {
        ((LayoutParams) mInstallView.getLayoutParams()).topMargin = top;
        mInstallView.requestLayout();
    }

    public void setVideoEndViewECommerce(ADItemData adItemData, String text) {
        // Marks both the title and the install button.
        setVideoEndViewECommerce(adItemData, text, true);
    }

    /** The ad's e-commerce mark on the title (text), and on the install button too when withButton. */
    public void setVideoEndViewECommerce(ADItemData adItemData, String text, boolean withButton) {
        ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mTitle, text);
        // The title is marked first either way; only the button depends on withButton.
        if (withButton) {
            ADECommerceMarkUtils.setECommerceButton(getContext(), adItemData, mInstallView);
        }
    }
}
