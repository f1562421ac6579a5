/*
 * Shows a GIF inside a rounded image view, picking one of two playback paths once, by API level,
 * in init. On API 28 and above, onLayout decodes the file on a worker thread into an
 * AnimatedImageDrawable sized to the current bounds, then posts it to the image view on the UI
 * thread. Below 28, decode turns the bytes into a Movie; onMeasure computes its scale, onLayout
 * its centring offsets, and onDraw paints and reschedules each frame. The visibility callbacks set
 * mVisible, which decides whether the Movie loop keeps invalidating, and draw clips to mCorners
 * through the RoundViewDelegate layer.
 */
package com.vivo.ad.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;

import com.vivo.ad.view.util.RoundViewDelegate;
import com.vivo.mobilead.unified.base.annotation.RequiresApi;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import app.app.app.strings.strings.StringDecoder;
import app.app.app.strings.strings.StringDecoder2;

public class GifView extends RoundImageView {

    public static final String TAG = null;
    private boolean mAboveP;
    /**
     * Written on the worker thread inside onLayout and read on the UI thread, hence volatile.
     */
    private volatile AnimatedImageDrawable mAnimatedImageDrawable;
    private int mCurrentAnimationTime;
    private byte[] mGifData;
    private int mGifRoundWithOverlayColor = 0;
    private File mGifFile;
    /**
     * Together with mLastWidth, holds the size the last async decode was started for; the header
     * listener reads both on the worker thread to pick the target size, and 0 means no decode yet.
     */
    private volatile int mLastHeight = 0;
    private float mLeft;
    private volatile int mLastWidth = 0;
    private int mMeasuredHeight;
    private int mMeasuredWidth;
    private Movie mMovie;
    /**
     * Uptime in milliseconds when Movie playback began; 0 means the next updateAnimationTime
     * starts the clock.
     */
    private long mMovieStart;
    private Paint mPaint;
    private Path mPath;
    /**
     * When true, the Movie path freezes on the current frame and the async path does not start the
     * new drawable.
     */
    private volatile boolean mPause;
    private boolean mReflection;
    /**
     * At most 1; the Movie is only ever shrunk to fit, never enlarged.
     */
    private float mScaleFactor;
    private RoundViewDelegate mRoundViewDelegate;
    private float mTop;
    private boolean mVisible;
    /**
     * Stays null when the radius is 0, which makes draw skip the rounded layer entirely.
     */
    private float[] mCorners;

    public GifView(Context context, int radius) {

        super(context, radius);
        if (radius != 0) {
            // Path.addRoundRect takes eight radii, an x and y value for each of the four corners.
            mCorners = new float[]{
                    radius, radius, radius,
                    radius, radius, radius,
                    radius, radius
            };
        }
        init(context);
    }

    private void addRoundRectPath(int viewWidth, int viewHeight) {
        mPath.reset();
        RectF rectF = new RectF(0, 0, viewWidth, viewHeight);
        mPath.addRoundRect(rectF, mCorners, Path.Direction.CCW);
    }

    @RequiresApi(api = 28)
    private ImageDecoder.Source createSource(byte[] gifData, File gifFile) {
        try {
            // Only the file is used here; any failure yields null, which decodeDrawable(Source)
            // then turns into a null drawable through its own catch.
            return ImageDecoder.createSource(gifFile);
        } catch (Throwable th) {
            return null;
        }
    }

    private Movie decodeByteArray(byte[] data) {
        try {
            // A null array throws on data.length and is caught, so a file-only call to decode
            // leaves mMovie null.
            return Movie.decodeByteArray(data, 0, data.length);
        } catch (Throwable th) {
            return null;
        }
    }

    @TargetApi(28)
    private AnimatedImageDrawable decodeDrawable(byte[] gifData, File gifFile) {
        ImageDecoder.Source source = null;
        // mReflection is set false in init; when it is true, a byte-based source is tried first
        // and any failure falls through to the file source.
        if (mReflection) {
            try {
                source = (ImageDecoder.Source) ImageDecoder.class.getMethod(StringDecoder2.decode(new byte[]{}, 241), new Class[]{Resources.class, InputStream.class}).invoke(null, new Object[]{getResources(), new ByteArrayInputStream(gifData)});
            } catch (Throwable th) {
            }
        }
        if (source == null) {
            source = createSource(gifData, gifFile);
        }
        return decodeDrawable(source);
    }

    private void drawMovieFrame(Canvas canvas) {
        if (mMovie != null) {
            mMovie.setTime(mCurrentAnimationTime);
            // The canvas is scaled, so the offsets are divided by the factor to land at view
            // pixels: mLeft 20 with scale 0.5 draws at 40 in scaled space, which is 20 on screen.
            canvas.scale(mScaleFactor, mScaleFactor);
            mMovie.draw(canvas, mLeft / mScaleFactor, mTop / mScaleFactor);
            canvas.restore();
        }
    }

    /**
     * Walks up the ancestors and returns the first non-zero background colour; it returns 0 when
     * the chain ends or reaches a parent that is not a View.
     */
    private int getPaintColor(ViewParent parent) {
        if (parent == null) {
            return 0;
        }
        if (parent instanceof View) {
            int color = getViewBackgroundColor((View) parent);
            if (color != 0) {
                return color;
            }
            return getPaintColor(parent.getParent());
        }
        return 0;
    }

    /**
     * Returns 0 when there is no background, the fields are not found or the colour is 0;
     * reflection errors are only logged.
     */
    private int getViewBackgroundColor(View view) {
        Drawable background = view.getBackground();
        if (background != null) {
            Class clazz = background.getClass();
            if (clazz == null) {
                return 0;
            }
            // Reads the colour value held inside the background drawable through reflection
            try {
                Field declaredField = clazz.getDeclaredField(StringDecoder.decode(new byte[]{}, 142));
                declaredField.setAccessible(true);
                Object obj = declaredField.get(background);
                Field declaredField2 = obj.getClass().getDeclaredField(StringDecoder2.decode(new byte[]{}, 152));
                declaredField2.setAccessible(true);
                int i = ((Integer) declaredField2.get(obj)).intValue();
                if (i != 0) {
                    return i;
                }
            } catch (Exception e) {
                VADLog.w(StringDecoder.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 44) + e.getMessage());
            }
        }
        return 0;
    }

    private void initPaintColor() {
        int paintColor = getPaintColor(getParent());
        if (paintColor == 0) {
            // Falls back to a colour from the current theme when no ancestor background gives one.
            TypedArray obtainStyledAttributes = getContext().getTheme().obtainStyledAttributes(new int[]{16842801});
            paintColor = obtainStyledAttributes.getColor(0, 0);
            obtainStyledAttributes.recycle();
        }
        mPaint.setColor(paintColor);
    }

    private void invalidateMovie() {
        // Only the Movie path is driven by invalidation, and only while visible, so a hidden view
        // stops its frame loop.
        if (mMovie != null && !mAboveP && mVisible) {
            if (Build.VERSION.SDK_INT >= 16) {
                // From API 16 the redraw is tied to the next animation frame rather than requested
                // immediately.
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private void updateAnimationTime() {
        if (mMovie != null) {
            long uptimeMillis = SystemClock.uptimeMillis();
            if (mMovieStart == 0) {
                mMovieStart = uptimeMillis;
            }
            int duration = mMovie.duration();
            // A zero duration is treated as 1000 ms so the modulo below never divides by zero.
            if (duration == 0) {
                duration = 1000;
            }
            // Example: start 1000, now 3500, duration 1000 gives 2500 % 1000 = 500 ms into the
            // loop.
            mCurrentAnimationTime = (int) ((uptimeMillis - mMovieStart) % ((long) duration));
        }
    }

    public void decode(byte[] gifData, File gifFile) {
        // Both fields are replaced even when the inputs are null, and then nothing else happens.
        mGifData = gifData;
        mGifFile = gifFile;
        if (gifData != null || gifFile != null) {
            // On API 28 and above this only triggers layout; the actual decode runs in onLayout,
            // and only when a file was given.
            if (mAboveP) {
                requestLayout();
                invalidateMovie();
                return;
            }
            mMovie = decodeByteArray(gifData);
            setGif(true);
            if (!mAboveP) {
                setLayerType(1, null);
            }
            requestLayout();
            invalidateMovie();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            if (this.mCorners == null) {
                super.draw(canvas);
            } else if (getDrawable() != null || getBackground() != null || this.mMovie != null || !this.mAboveP) {
                if (canvas.isHardwareAccelerated() && Build.VERSION.SDK_INT < 18) {
                    setLayerType(1, null);
                }
                // The delegate layer is undone by the restore after super.draw; the calls must
                // stay paired.
                mRoundViewDelegate.canvasSetLayer(canvas, mCorners);
                super.draw(canvas);
                canvas.restore();
            } else {
                super.draw(canvas);
            }
        } catch (Exception unused) {}
    }

    public void init(Context context) {
        mPath = new Path();
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Fixed once here; every later branch that checks mAboveP relies on this value.
        mAboveP = Build.VERSION.SDK_INT >= 28;
        mReflection = false;
        mVisible = true;
        mRoundViewDelegate = new RoundViewDelegate(this, context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.mMovie == null || this.mAboveP) {
            super.onDraw(canvas);
            drawRound(canvas);
        } else {
            try {
                // A paused frame is drawn at the stored time without advancing or rescheduling, so
                // the animation holds until something else invalidates.
                if (this.mPause) {
                    drawMovieFrame(canvas);
                    drawRound(canvas);
                    return;
                }
                updateAnimationTime();
                drawMovieFrame(canvas);
                drawRound(canvas);
                // Scheduling the next frame after drawing is what keeps the Movie looping.
                invalidateMovie();
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        if (this.mMovie != null && !this.mAboveP) {
            // Centres the scaled Movie: width 300 with mMeasuredWidth 200 gives mLeft 50.
            this.mLeft = ((float) (width - this.mMeasuredWidth)) / 2.0f;
            this.mTop = ((float) (height - this.mMeasuredHeight)) / 2.0f;
        } else if (this.mGifFile != null && this.mAboveP && !(this.mLastWidth == width && this.mLastHeight == height)) {
            this.mLastWidth = width;
            this.mLastHeight = height;
            if (this.mAnimatedImageDrawable != null) {
                try {
                    // The old drawable is stopped before a new one replaces it; failure here is
                    // logged and does not block the redecode.
                    this.mAnimatedImageDrawable.stop();
                } catch (Exception e) {
                    VADLog.w(StringDecoder2.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 170) + e.getMessage());
                }
            }
            // Decode off the main thread at the new size, then show it on the UI thread
            WorkerThread.submitOnExecutor(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    try {
                        GifView.this.mAnimatedImageDrawable = GifView.this.decodeDrawable(GifView.this.mGifData, GifView.this.mGifFile);
                        // The local copy makes the posted runnable use this decode's result even
                        // if a later decode overwrites the field first.
                        final AnimatedImageDrawable animatedImageDrawable = GifView.this.mAnimatedImageDrawable;
                        GifView.this.post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (Build.VERSION.SDK_INT >= 28) {
                                    GifView.this.setImageDrawable(animatedImageDrawable);
                                }
                                // A null result still reaches setImageDrawable, clearing the
                                // image, but is not started.
                                if (animatedImageDrawable != null && !GifView.this.mPause) {
                                    animatedImageDrawable.start();
                                }
                                GifView.this.setGif(true);
                            }
                        });
                    } catch (Exception e) {
                        VADLog.w(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 96) + e.getMessage());
                    }
                    return null;
                }
            });
        }
        mRoundViewDelegate.roundRectSet(getWidth(), getHeight());
        // mVisible is refreshed from the view's own visibility on every layout.
        mVisible = getVisibility() == 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Scales the Movie to fit every dimension whose measure mode is non-zero, never enlarging:
        // a 400x200 Movie in a 200x200 spec gives f 2 and f2 1, so scale 0.5 and 200x100. A size
        // of 0 with a non-zero mode makes the ratio infinite and the scale 0.
        if (!this.mAboveP && this.mMovie != null) {
            float f;
            float f2;
            int width = this.mMovie.width();
            int height = this.mMovie.height();
            if (MeasureSpec.getMode(widthMeasureSpec) != 0) {
                int size = MeasureSpec.getSize(widthMeasureSpec);
                if (width > size) {
                    f = ((float) width) / ((float) size);
                } else {
                    f = 1.0f;
                }
            } else {
                f = 1.0f;
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != 0) {
                int size2 = MeasureSpec.getSize(heightMeasureSpec);
                if (height > size2) {
                    f2 = ((float) height) / ((float) size2);
                } else {
                    f2 = 1.0f;
                }
            } else {
                f2 = 1.0f;
            }
            this.mScaleFactor = 1.0f / Math.max(f, f2);
            this.mMeasuredWidth = (int) (((float) width) * this.mScaleFactor);
            this.mMeasuredHeight = (int) (((float) height) * this.mScaleFactor);
            setMeasuredDimension(this.mMeasuredWidth, this.mMeasuredHeight);
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onScreenStateChanged(int i) {
        super.onScreenStateChanged(i);
        if (this.mMovie != null) {
            // Any screen state other than 1 counts as hidden and stops the Movie loop.
            if (i == 1) {
                this.mVisible = true;
            } else {
                this.mVisible = false;
            }
            invalidateMovie();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The overlay colour takes effect only here, so it must be set before the size changes.
        mPaint.setColor(this.mGifRoundWithOverlayColor);
        addRoundRectPath(w, h);
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onVisibilityChanged(View changedView, int i) {
        super.onVisibilityChanged(changedView, i);
        if (this.mMovie != null) {
            // Only visibility 0 counts as visible; every other value pauses the Movie loop until
            // it returns.
            if (i == 0) {
                this.mVisible = true;
            } else {
                this.mVisible = false;
            }
            invalidateMovie();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
        if (this.mMovie != null) {
            if (i == 0) {
                this.mVisible = true;
            } else {
                this.mVisible = false;
            }
            invalidateMovie();
        }
    }

    public void setGifRoundWithOverlayColor(int gifRoundWithOverlayColor) {
        // Stored only; onSizeChanged applies it on the next size change.
        this.mGifRoundWithOverlayColor = gifRoundWithOverlayColor;
    }

    @RequiresApi(api = 28)
    private AnimatedImageDrawable decodeDrawable(ImageDecoder.Source source) {
        try {
            Drawable decodeDrawable = ImageDecoder.decodeDrawable(source, new ImageDecoder.OnHeaderDecodedListener() {
                @Override
                public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
                    // Asks the decoder for the last laid-out size when both sides are positive;
                    // otherwise the image decodes at its own size.
                    if (GifView.this.mLastWidth > 0 && GifView.this.mLastHeight > 0 && decoder != null) {
                        decoder.setTargetSize(GifView.this.mLastWidth, GifView.this.mLastHeight);
                    }
                }
            });
            // A non-animated result or any decode failure returns null.
            if (decodeDrawable instanceof AnimatedImageDrawable) {
                return (AnimatedImageDrawable) decodeDrawable;
            }
        } catch (Throwable th) {
        }
        return null;
    }

    private void drawRound(Canvas canvas) {
    }
}
