package com.vivo.ad.view.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/** Clips a view's drawing to its bounds with rounded corners. */
public class RoundViewDelegate {
    private final View mView;
    private final RectF mRect = new RectF();
    private final Path mPath = new Path();

    public RoundViewDelegate(View view, Context context) {
        mView = view;
    }

    /** Remembers the view's size; called on layout. */
    public void roundRectSet(int width, int height) {
        mRect.set(0, 0, width, height);
    }

    /** Saves the canvas and clips it to the rounded rect (8 radii as in Path.addRoundRect); restore after drawing. */
    public void canvasSetLayer(Canvas canvas, float[] corners) {
        if (mRect.isEmpty()) {
            roundRectSet(mView.getWidth(), mView.getHeight());
        }
        canvas.save();
        mPath.reset();
        mPath.addRoundRect(mRect, corners, Path.Direction.CW);
        canvas.clipPath(mPath);
    }
}
