package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.ExposureListener;

/**
 * The media's frame around a native ad's own layout: tells the ad when it is first shown and where the last touch
 * on it was (for the click's report).
 */
public class VivoNativeAdContainer extends FrameLayout {
    private ExposureListener exposureListener;
    private float x, y, rawX, rawY;

    public VivoNativeAdContainer(Context context) {
        super(context);
    }

    public void setExposureListener(ExposureListener exposureListener) {
        this.exposureListener = exposureListener;
        checkExposure();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                checkExposure();
            }
        });
    }

    private void checkExposure() {
        if (exposureListener != null && isShown()) {
            exposureListener.onExposure();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            x = ev.getX();
            y = ev.getY();
            rawX = ev.getRawX();
            rawY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The click's place, from the last touch. */
    public Analysis getClickAnalysis() {
        return Analysis.defaultInit((int) rawX, (int) rawY, (int) x, (int) y, false, Constants.TriggerAction.CLICK);
    }
}
