/*
 * An ImageView that clips its drawing to rounded corners with RoundViewDelegate and reports clicks
 * with the point of the last release. onSizeChanged gives the delegate the current bounds, and
 * draw clips to them unless there are no radii or a GIF is shown. The touch and click handling is
 * the same as in the package's other click-reporting widgets.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.ad.view.util.RoundViewDelegate;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/** An image with rounded corners that reports its clicks with where the touch was released. */
public class RoundImageView extends ImageView implements View.OnClickListener {
    protected int mRawX;
    protected int mRawY;
    protected int mX;
    protected int mY;
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;
    /**
     * Eight values, an x and y radius for each corner in the order that Path.addRoundRect uses;
     * null means the image is never clipped.
     */
    private float[] mRadii;
    private boolean mGif;
    /**
     * Field initialisers run after the super constructor, so getContext() already returns the
     * context here.
     */
    private final RoundViewDelegate mDelegate = new RoundViewDelegate(this, getContext());

    public RoundImageView(Context context, int radius) {
        this(context, (AttributeSet) null);
        // A radius of 0 leaves mRadii null, so draw skips clipping. A radius of 12 fills all eight
        // slots with 12.
        if (radius != 0) {
            mRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        }
    }

    public RoundImageView(Context context, float[] radii) {
        this(context, (AttributeSet) null);
        // The array is stored as passed, and it must hold eight values for Path.addRoundRect.
        mRadii = radii;
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /** Set once a GIF is shown: the image is then drawn as is. */
    public void setGif(boolean gif) {
        mGif = gif;
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, Analysis.defaultInit(mRawX, mRawY, mX, mY, false,
                    Constants.TriggerAction.CLICK).setNative(v));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the delegate's rectangle matched to the view, so a resized view is clipped at its
        // new edges.
        mDelegate.roundRectSet(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws without save or clip in these cases, so GIF frames are never rounded.
        if (mRadii == null || mGif) {
            super.draw(canvas);
            return;
        }
        mDelegate.canvasSetLayer(canvas, mRadii);
        super.draw(canvas);
        // Pairs with the canvas.save inside canvasSetLayer; without it the clip would remain on
        // the canvas for later drawing.
        canvas.restore();
    }
}
