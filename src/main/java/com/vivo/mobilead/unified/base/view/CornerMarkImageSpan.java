package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ImageSpan;

/** A corner-mark image at the start of a text: slanted by an angle and kept apart from the text by a padding (px). */
public class CornerMarkImageSpan extends ImageSpan {
    private final int italicAngle;
    private final int paddingLeft;

    public CornerMarkImageSpan(Context context, Bitmap bitmap, int italicAngle, int paddingLeft) {
        super(context, bitmap);
        this.italicAngle = italicAngle;
        this.paddingLeft = paddingLeft;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return super.getSize(paint, text, start, end, fm) + paddingLeft;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        canvas.skew(-italicAngle / (float) Math.max(1, bottom - top), 0);
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        canvas.restore();
    }
}
