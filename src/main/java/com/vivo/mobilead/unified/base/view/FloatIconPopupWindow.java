/*
 * Builds a transparent, content-sized popup holding an icon view and shows it over the activity's
 * decor view. showFloatIcon sets the image and click listener, adds a close text at the top end,
 * places the window and reports exposure; refreshFloatIcon swaps only the image. getBounds then
 * reads the content's on-screen rectangle.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.util.DensityUtils;
import com.zf.mrzl.vivo.R;

import java.io.File;

/** The float icon ad's window over the media's screen: the ad's icon (image or GIF) and a close button. */
public class FloatIconPopupWindow extends PopupWindow {
    private final Activity activity;
    private final int yOffset;
    private final int gravity;
    private final FrameLayout content;
    private final AdGifView iconView;

    /** gravity: the screen's side (Gravity.LEFT or RIGHT; -1 right); yOffset: px from the top (-1 the middle). */
    public FloatIconPopupWindow(Activity activity, int yOffset, int gravity) {
        super(activity);
        this.activity = activity;
        this.yOffset = yOffset;
        this.gravity = gravity;
        content = new FrameLayout(activity);
        int size = DensityUtils.dip2px(activity, 60);
        iconView = new AdGifView(activity, DensityUtils.dip2px(activity, 8));
        content.addView(iconView, new FrameLayout.LayoutParams(size, size));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showFloatIcon(ADItemData adItemData, Bitmap bitmap, byte[] gifBytes, File gifFile,
                              View.OnClickListener closeListener, OnADWidgetItemClickListener clickListener,
                              ExposureListener exposureListener) {
        setIcon(bitmap, gifBytes, gifFile);
        iconView.setOnADWidgetClickListener(clickListener);
        TextView close = new TextView(activity);
        close.setText(R.string.vivo_ad_close);
        close.setOnClickListener(closeListener);
        content.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // A negative yOffset puts the window's top edge at half the screen height, e.g. 2400px
        // high gives y = 1200; the icon then hangs below the middle rather than centred on it.
        int y = yOffset < 0 ? activity.getResources().getDisplayMetrics().heightPixels / 2 : yOffset;
        // A negative gravity means the right side; TOP is added so y counts from the top of the
        // screen, and x is 0 from that side.
        showAtLocation(activity.getWindow().getDecorView(), (gravity < 0 ? Gravity.RIGHT : gravity) | Gravity.TOP, 0, y);
        // Exposure is reported as soon as showAtLocation returns, on the caller's thread.
        exposureListener.onExposure();
    }

    /** Shows the next ad's icon in the same window. */
    public void refreshFloatIcon(ADItemData adItemData, Bitmap bitmap, byte[] gifBytes, File gifFile) {
        setIcon(bitmap, gifBytes, gifFile);
    }

    private void setIcon(Bitmap bitmap, byte[] gifBytes, File gifFile) {
        // GIF data wins: if either bytes or file is given, the bitmap is ignored and both GIF
        // sources go to the decoder.
        if (gifBytes != null || gifFile != null) {
            iconView.decode(gifBytes, gifFile);
        } else {
            iconView.setImageBitmap(bitmap);
        }
    }

    /** Whether the media's screen is in front (no other window covers the icon). */
    public boolean hasFocus() {
        return activity.hasWindowFocus();
    }

    public void forceDismiss() {
        dismiss();
    }

    public Rect getBounds() {
        int[] location = new int[2];
        // Screen coordinates of the content's top-left; e.g. location (900, 1200) with 180x180
        // content gives Rect(900, 1200, 1080, 1380). Before layout the width and height are 0, so
        // the rect is empty.
        content.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + content.getWidth(), location[1] + content.getHeight());
    }
}
