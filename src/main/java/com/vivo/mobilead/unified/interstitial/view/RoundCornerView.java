/*
 * Clips its children to rounded corners by drawing them through a RoundViewDelegate layer whenever
 * radii are set. It can also report its own clicks as ad clicks that carry the last touch-release
 * position. setRadius stores the radii and redraws, and onSizeChanged keeps the delegate's rect at
 * the view's current size.
 */
package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.view.util.RoundViewDelegate;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/** A layout whose content is clipped to rounded corners; a click on it (once it listens to itself) reports where the touch was released. */
public class RoundCornerView extends RelativeLayout implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int x;
    /**
     * Set on ACTION_UP in onTouchEvent, so they hold the release point; subclasses can read them.
     */
    protected int y;
    protected OnADWidgetItemClickListener onADWidgetClickListener;
    private float[] mRadii;
    /**
     * Built after the super constructor, so getContext() returns the context that was passed in.
     */
    private final RoundViewDelegate mDelegate = new RoundViewDelegate(this, getContext());

    public RoundCornerView(Context context) {
        this(context, null);
    }

    public RoundCornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips its own draw by default; turning that off lets the draw override below
        // apply the clip.
        setWillNotDraw(false);
    }

    public void setRadius(int radius) {
        // The same radius goes into all eight values, an x and a y for each of the four corners:
        // 12 gives eight 12s.
        setRadius(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    /** The 8 radii of the corners, as in Path.addRoundRect. */
    public void setRadius(float[] radii) {
        mRadii = radii;
        invalidate();
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        onADWidgetClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (onADWidgetClickListener != null) {
            onADWidgetClickListener.onClick(v, Analysis.defaultInit(rawX, rawY, x, y, false,
                    Constants.TriggerAction.CLICK).setNative(v));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Set before super.onTouchEvent, which performs the click on release, so onClick sees this
        // touch's point. Only touches that no child consumed reach here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mDelegate.roundRectSet(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // With no radii, the view draws plainly, without a layer.
        if (mRadii == null) {
            super.draw(canvas);
            return;
        }
        mDelegate.canvasSetLayer(canvas, mRadii);
        super.draw(canvas);
        // Restores the canvas after drawing through the delegate's layer.
        canvas.restore();
    }
}
