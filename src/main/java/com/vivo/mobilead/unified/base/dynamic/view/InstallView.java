/*
 * A FrameLayout stacks a full-size NativeImageImp image under a transparent full-size TextView. It
 * serves the virtual-view framework through IView, whose com* measure and layout calls are
 * forwarded to the standard View methods. Setters pass image and text styling straight to the
 * matching child. The four corner radii are only stored, and draw reads them to clip everything to
 * a rounded rectangle when any of them is nonzero.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.VOpenLog;

import java.io.File;

import app.display.cutout.util.EncryptedStrings;

public class InstallView extends FrameLayout implements IView {
    public static final String TAG = null;
    private NativeImageImp mPic;
    private TextView mTv;

    /**
     * Radii are in canvas pixels; zero means a square corner, and all four zero skips clipping.
     */
    private int mBorderTopLeftRadius = 0;
    private int mBorderTopRightRadius = 0;
    private int mBorderBottomLeftRadius = 0;
    private int mBorderBottomRightRadius = 0;

    /**
     * Reused on every draw so no Path or RectF is allocated per frame.
     */
    private Path mPath = new Path();
    private RectF mRectF = new RectF();

    public InstallView(Context context) {
        super(context);
        mPic = new NativeImageImp(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(mPic, lp);
        // FIT_XY stretches the picture to the view bounds until setScaleType changes it.
        mPic.setScaleType(ImageView.ScaleType.FIT_XY);

        mTv = new TextView(context);
        // Transparent so the image underneath shows through.
        mTv.setBackgroundColor(Color.TRANSPARENT);
        lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // Added after the image, so it is drawn above it.
        addView(mTv, lp);
        // A ViewGroup marked will-not-draw skips draw(), which would bypass the rounded clip
        // below.
        setWillNotDraw(false);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Calls onMeasure directly, skipping the measure-spec caching done by measure().
     */
    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    public void setPicBg(Bitmap bmp) {
        mPic.setImageBitmap(bmp);
    }

    /**
     * Decoding of the raw bytes is left to NativeImageImp.decode2Src.
     */
    public void setPicBg(byte[] buffer, File container) {
        mPic.decode2Src(buffer, container);
    }

    public void setTvBg(int color) {
        mTv.setBackgroundColor(color);
    }

    public void setText(CharSequence text) {
        mTv.setText(text);
    }

    public void setTextSize(int unit, float size) {
        mTv.setTextSize(unit, size);
    }

    public void setTextColor(int color) {
        mTv.setTextColor(color);
    }

    public void setPaintFlags(int flag) {
        mTv.setPaintFlags(flag);
    }

    public void setTypeface(Typeface tf, int style) {
        mTv.setTypeface(tf, style);
    }

    public void setGravity(int gravity) {
        mTv.setGravity(gravity);
    }

    public void setMaxLines(int maxLines) {
        mTv.setLines(maxLines);
    }

    public void setMaxHeight(int maxHeight) {
        mTv.setMaxHeight(maxHeight);
    }

    public void setMaxWidth(int maxWidth) {
        mTv.setMaxWidth(maxWidth);
    }

    public void setLines(int lines) {
        mTv.setLines(lines);
    }

    public void setMaxEms(int maxEms) {
        mTv.setMaxEms(maxEms);
    }

    public void setEllipsize(TextUtils.TruncateAt ellipsis) {
        mTv.setEllipsize(ellipsis);
    }

    public void setLineSpacing(float add, float mult) {
        mTv.setLineSpacing(add, mult);
    }

    /**
     * The radius setters do not invalidate, so a new radius shows only on the next draw.
     */
    public void setBorderTopLeftRadius(int radius) {
        mBorderTopLeftRadius = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        mBorderTopRightRadius = radius;
    }

    public void setBorderBottomLeftRadius(int radius) {
        mBorderBottomLeftRadius = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        mBorderBottomRightRadius = radius;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mPic.setScaleType(scaleType);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            if (mBorderTopLeftRadius == 0 && mBorderTopRightRadius == 0 && mBorderBottomLeftRadius == 0 && mBorderBottomRightRadius == 0) {
                super.draw(canvas);
            } else {
                // Uses the measured size rather than the current width and height.
                mRectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
                mPath.reset();
                // addRoundRect takes an x,y radius pair per corner in the order top-left,
                // top-right, bottom-right, bottom-left. Equal pairs give circular corners, e.g.
                // only top-left 16 rounds just that corner with radius 16.
                float[] rads = new float[8];
                rads[0] = mBorderTopLeftRadius;
                rads[1] = mBorderTopLeftRadius;
                rads[2] = mBorderTopRightRadius;
                rads[3] = mBorderTopRightRadius;
                rads[4] = mBorderBottomRightRadius;
                rads[5] = mBorderBottomRightRadius;
                rads[6] = mBorderBottomLeftRadius;
                rads[7] = mBorderBottomLeftRadius;
                mPath.addRoundRect(mRectF, rads, Path.Direction.CCW);
                canvas.save();
                // The clip covers the whole frame, so both the image and the text are cut to the
                // rounded shape.
                canvas.clipPath(mPath);
                super.draw(canvas);
            }
        } catch (Exception e) {
            // Appending "" keeps a null exception message from reaching the logger as null;
            // drawing errors are logged rather than thrown.
            VOpenLog.w(EncryptedStrings.decryptString(new byte[]{}, 206), e.getMessage() + "");
        }
    }
}
