package com.ixletro.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zf.mrzl.vivo.R;

import app.config.asset.Logger;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class CircularCountdownView extends View {
    private static final String TAG = CircularCountdownView.class.getSimpleName();
    private static final int DEFAULT_PROGRESS_COLOR = 0xff6adbfe;
    private static final int DEFAULT_BACKGROUND_COLOR = 0x50555555;
    private static final float DEFAULT_STROKE_WIDTH = 5;
    private static final float DEFAULT_TEXT_SIZE = 50;
    private static final int DEFAULT_TEXT_COLOR = 0xffffffff;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private TextPaint textPaint;
    //画笔进度颜色
    private int progressColor;
    //画笔背景底色
    private int backgroundColor;
    //画笔内部文字颜色
    private int textColor;
    //画笔大小
    private float strokeWidth;
    //画笔文字大小
    private float textSize;
    //扇形度数
    private float sweepAngle = 0;
    //画笔时间间隔
    private long duration = 5000;
    private String text;
    private String defaultText = "";
    private android.text.StaticLayout layout;
    private CountdownListener listener;
    public CountDownTimer timer = null;

    public CircularCountdownView(Context context) {
        this(context, null);
    }

    public CircularCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.q3y, R.attr.acx, R.attr.shz, R.attr.vnk, R.attr.itf, R.attr.mks});
        backgroundColor = typedArray.getColor(0, DEFAULT_BACKGROUND_COLOR);
        strokeWidth      = typedArray.getDimension(2, DEFAULT_STROKE_WIDTH);
        progressColor    = typedArray.getColor(1, DEFAULT_PROGRESS_COLOR);
        text = typedArray.getString(3);
        if (text == null) {
            text = defaultText;
        }
        textSize      = typedArray.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor     = typedArray.getColor(4, DEFAULT_TEXT_COLOR);
        typedArray.recycle();
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);

        int textWidth = (int) textPaint.measureText(text);
        layout = new android.text.StaticLayout(text, textPaint, textWidth, android.text.Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int size = Math.min(width, height);
        int centerX = width / 2;
        int centerY = height / 2;
        int radius = size / 2;
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);
        RectF progressBounds;
        if (width > height) {
            float left = centerX - radius + strokeWidth / 2;
            float right = centerX + radius - strokeWidth / 2;
            float bottom = height - strokeWidth / 2;
            progressBounds = new RectF(left, strokeWidth / 2, right, bottom);
        } else {
            float top = centerY - radius + strokeWidth / 2;
            float bottom = (float) centerY - strokeWidth / 2 + radius;
            float right = width - strokeWidth / 2;
            progressBounds = new RectF(strokeWidth / 2, top, right, bottom);
        }
        canvas.drawArc(progressBounds, -90, sweepAngle, false, progressPaint);

        canvas.drawText(text, centerX, centerY - textPaint.descent() + textPaint.getTextSize() / 2, textPaint);

        canvas.translate(centerX, centerY - layout.getHeight() / 2);
        layout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width;
        int height;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = layout.getWidth();
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = layout.getHeight();
        }
        setMeasuredDimension(width, height);
    }

    public void startCountdown(long msUntilFinished) {
        if(listener!=null){
            listener.onReset();
        }
        if (timer != null) {
            timer.cancel();
        }
        if(msUntilFinished > 0){
            sweepAngle = (float) ((duration - msUntilFinished) / (float) duration * 360);
            text = String.valueOf(msUntilFinished / 1000);
            if (text.equals(EncryptedStrings.decryptString(new byte[] {}, 173)) && msUntilFinished / 50 > 0) {
                text = EncryptedStrings.decryptString(new byte[] {}, 249);
            }
            invalidate();
        }else{
            msUntilFinished = 0;
            sweepAngle = 0;
        }
        Logger.log(TAG,EncryptedStrings.decryptString(new byte[] {}, 142) + duration + EncryptedStrings.decryptString(new byte[] {}, 7) + msUntilFinished);
        timer = new CountDownTimer(duration-msUntilFinished, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                sweepAngle = (float) ((duration - millisUntilFinished) / (float) duration * 360);
                text = String.valueOf(millisUntilFinished / 1000);
                if (text.equals(StringDecoder.decode(new byte[] { 89 }, 105)) && millisUntilFinished / 50 > 0) {
                    text = StringDecoder.decode(new byte[] { -23 }, 216);
                }
                invalidate();
            }
            @Override
            public void onFinish() {
                sweepAngle = 360;
                invalidate();
                if(listener!=null){
                    listener.onFinish2();
                }
            }
        }.start();
    }

    public void setDuration(long duration) {
        this.duration = duration;
        text = String.valueOf(duration / 1000);
        invalidate();
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void setDisplayText(String displayText) {
        this.text = displayText;
        if (textPaint == null || TextUtils.isEmpty(displayText)) {
            invalidate();
            return;
        }
        if (displayText.equals(EncryptedStrings.decryptString(new byte[] {}, 112))) {
            textPaint.setTextSize(35f);
        }
        invalidate();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface CountdownListener {
        void onFinish2();
        void onReset();
    }
}
