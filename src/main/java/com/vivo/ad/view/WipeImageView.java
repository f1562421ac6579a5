package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * A layer over an ad's image that is wiped with a finger: a touch that moved at least the threshold (in dp) is
 * reported as a wipe, a shorter one as a click.
 */
public class WipeImageView extends ImageView {
    private OnADWidgetItemClickListener mListener;
    private float mThreshold;
    private float mDistance;
    private float mStartX;
    private float mStartY;

    public WipeImageView(Context context) {
        super(context);
    }

    public void setDistanceThreshold(float threshold) {
        mThreshold = threshold;
    }

    /** The farthest the finger got from where it went down in the last touch, in dp. */
    public float getDistance() {
        return mDistance;
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getRawX();
                mStartY = event.getRawY();
                mDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float moved = (float) Math.hypot(event.getRawX() - mStartX, event.getRawY() - mStartY)
                        / getResources().getDisplayMetrics().density;
                mDistance = Math.max(mDistance, moved);
                if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
                    Constants.TriggerAction action = mDistance >= mThreshold
                            ? Constants.TriggerAction.WIPE : Constants.TriggerAction.CLICK;
                    mListener.onClick(this, Analysis.defaultInit((int) event.getRawX(), (int) event.getRawY(),
                            (int) event.getX(), (int) event.getY(), false, action).setNative(this));
                }
                break;
            default:
                break;
        }
        return true;
    }
}
