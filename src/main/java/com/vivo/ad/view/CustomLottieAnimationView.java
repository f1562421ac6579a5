/*
 * Extends the Lottie animation view so a virtual-view layout layer can drive it through IView, and
 * ties it to an optional ShakeManager. Playback depends on mType: with 7 a ValueAnimator scrubs
 * progress back and forth between 0 and 0.15, and with any other value the normal Lottie animation
 * loops. Window focus and window visibility both feed statusChange, which starts or stops the
 * shake manager and the scrubbing loop together. Most Lottie calls are wrapped so exceptions are
 * logged with VADLog instead of thrown. Local json or zip files load through setCompositionTask,
 * which reaches private LottieAnimationView members by reflection.
 */
package com.vivo.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tmall.wireless.vaf.virtualview.core.IView;
import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.util.VADLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.zip.ZipInputStream;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class CustomLottieAnimationView extends LottieAnimationView implements IView, S14View {
    private static final String TAG = CustomLottieAnimationView.class.getSimpleName();

    /**
     * Starts true so a window visibility change that arrives before any focus event can still
     * start effects; onWindowFocusChanged keeps it current for the other statusChange callers.
     */
    private boolean hasWindowFocus = true;

    /**
     * Selects playback mode: 7 means the scrubbing loop, while the default 4 and every other value
     * mean regular Lottie playback. The automatic playback on attach uses whatever value is held
     * at that moment.
     */
    private int mType = 4;

    /**
     * Holds the last scrubbing animator; it is kept after cancel and replaced by a fresh one on
     * the next play.
     */
    private ValueAnimator mTwistLoopValueAnimator;

    private String fallbackText = EncryptedStrings.decode(new byte[]{}, 134);
    private String statusText = EncryptedStrings.decode(new byte[]{}, 85);
    private String labelText = StringDecoder.decode(new byte[]{}, 242);
    private ShakeManager mShakeManager;

    public CustomLottieAnimationView(Context context) {
        this(context, null);
    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 在已知字体文件名但找不到实际字体文件的情况下，提供备用字体的method
     */
    public CustomLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every family name maps to Typeface.DEFAULT, so text layers fall back to the system
        // default font.
        setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontFamily) {
                return Typeface.DEFAULT;
            }
        });
    }


    @Override
    public void cancelAnimation() {

        // In mode 7 only the scrubbing animator is cancelled; Lottie's own cancel runs only in the
        // other modes.
        if (mType == 7) {
            cancelTwistLoopAnimation();
        } else {
            try {
                super.cancelAnimation();
            } catch (Exception e) {
                VADLog.e(TAG, e.getMessage() + "");
            }
        }
    }

    public void cancelTwistLoopAnimation() {
        if (mType == 7) {
            if (mTwistLoopValueAnimator != null) {
                mTwistLoopValueAnimator.cancel();
            }
        }
    }

    @Override
    public void comLayout(int n, int n2, int n3, int n4) {
        // The com-prefixed IView methods forward to the standard View layout and measure calls, so
        // the virtual-view layer can position this view like any other component.
        this.layout(n, n2, n3, n4);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            VADLog.e(TAG, e.getMessage() + "");
        }
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return this.getMeasuredWidth();
    }

    @Override
    public void loop(boolean b) {
        try {
            super.loop(b);
        } catch (Exception e) {
            VADLog.e(TAG, e.getMessage() + "");
        }
    }

    @Override
    public void measureComponent(int n, int n2) {
        this.measure(n, n2);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Playback starts automatically each time the view is attached, through the mode-dependent
        // playAnimation.
        this.playAnimation();
    }

    @Override
    public void onComLayout(boolean b, int n, int n2, int n3, int n4) {
        this.onLayout(b, n, n2, n3, n4);
    }

    @Override
    public void onComMeasure(int n, int n2) {
        this.onMeasure(n, n2);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Pairs the new focus state with the view's own visibility, while
        // onWindowVisibilityChanged passes window visibility instead; both end in statusChange.
        super.onWindowFocusChanged(hasWindowFocus);
        this.hasWindowFocus = hasWindowFocus;
        statusChange(getVisibility(), hasWindowFocus);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        statusChange(visibility, hasWindowFocus);
    }

    @Override
    public void pauseAnimation() {
        // Stops the shake manager but leaves a mode-7 scrubbing animator running;
        // pauseTwistLoopAnimation handles that separately.
        super.pauseAnimation();
        if (mShakeManager != null) {
            mShakeManager.stop();
        }
    }

    public void pauseTwistLoopAnimation() {
        if (mType == 7) {
            if (mTwistLoopValueAnimator != null) {
                mTwistLoopValueAnimator.pause();
            }
        }
    }

    @Override
    public void playAnimation() {
        if (mType == 7) {
            playTwistLoopAnimation();
        } else {
            try {
                // loop(true) is set before every play so regular playback always repeats; both
                // calls go through the overrides that log failures.
                loop(true);
                super.playAnimation();
            } catch (Exception e) {
                VADLog.e(TAG, e.getMessage() + "");
            }
        }
    }

    public void playTwistLoopAnimation() {
        if (mType == 7) {
            // Returns early while an animator runs, so repeated calls from statusChange or
            // playAnimation do not stack animators.
            if (mTwistLoopValueAnimator != null && mTwistLoopValueAnimator.isRunning()) {
                return;
            }
            // Each pass from 0 to 0.15 takes 800ms, and REVERSE with INFINITE repeats plays it
            // back. One full back-and-forth cycle therefore lasts 1600ms and covers only the first
            // 15 percent of the progress range.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0.15f);
            valueAnimator.setDuration(800);//设置动画时间
            valueAnimator.setRepeatMode(ValueAnimator.REVERSE);//动画执行的重复方式
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);//动画播放次数
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Updates after cancel are ignored, and only Float values are applied as
                    // Lottie progress.
                    if (!animation.isRunning()) {
                        return;
                    }
                    Object object = animation.getAnimatedValue();
                    if (object instanceof Float) {
                        Float animatedValue = (Float) object;
                        setProgress(animatedValue);
                    }
                }
            });
            mTwistLoopValueAnimator = valueAnimator;
            valueAnimator.start();
        }
    }

    /**
     * Stops and drops the shake manager so later status changes cannot restart it. In mode 7
     * cancelAnimation routes to the scrubbing animator; otherwise it cancels the Lottie animation.
     */
    public void release() {
        if (mShakeManager != null) {
            mShakeManager.stop();
            mShakeManager = null;
        }
        cancelTwistLoopAnimation();
        cancelAnimation();
    }

    @Override
    public void resumeAnimation() {
        super.resumeAnimation();
        // Re-applies current visibility and focus, so shake and scrubbing restart only when the
        // view is both visible and focused.
        statusChange(getVisibility(), hasWindowFocus);
    }

    public void resumeTwistLoopAnimation() {
        if (mType == 7) {
            if (mTwistLoopValueAnimator != null) {
                mTwistLoopValueAnimator.resume();
            }
        }
    }

    @Override
    public void setAnimation(String assetName) {
        try {
            super.setAnimation(assetName);
        } catch (Exception e) {
            VADLog.e(TAG, e.getMessage() + "");
        }
    }

    /**
     * Returns without loading when path or type is empty or the file is absent, though
     * FileNotFoundException can still come from opening the stream. The suffix of type picks a
     * json stream or a zip stream, and a type matching neither loads nothing. The file name is
     * passed as the factory's cache key.
     */
    public void setAnimationFromLocal(String path, String type) throws FileNotFoundException {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(type)) {
            return;
        }
        File f = new File(path);
        if (!f.exists()) {
            return;
        }
        if (type.endsWith(StringDecoder.decode(new byte[]{}, 9))) {
            FileInputStream fileInputStream = new FileInputStream(path);
            setCompositionTask(LottieCompositionFactory.fromJsonInputStream(fileInputStream, f.getName()));
        } else if (type.endsWith(StringDecoder.decode(new byte[]{}, 40))) {
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(path));
            setCompositionTask(LottieCompositionFactory.fromZipStream(zipInputStream, f.getName()));
        }
    }


    public void setCompositionTask(LottieTask<LottieComposition> compositionTask) {
        try {
            // Two private no-argument LottieAnimationView methods run on this view first; then the
            // listeners are attached and the task is stored in a private field. Everything shares
            // one try block, so a reflection failure before the listener step leaves the task with
            // no success listener and the composition is never applied. A load failure reaches the
            // empty failure listener and is ignored.
            final Method firstMethod = LottieAnimationView.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 21));
            firstMethod.setAccessible(true);
            firstMethod.invoke(this);
            final Method secondMethod = LottieAnimationView.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 251));
            secondMethod.setAccessible(true);
            secondMethod.invoke(this);

            LottieListener<LottieComposition> successListener = new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition result) {
                    setComposition(result);
                }
            };
            LottieListener<Throwable> failureListener = new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable result) {

                }
            };
            //noinspection ResultOfMethodCallIgnored
            compositionTask.addListener(successListener).addFailureListener(failureListener);

            // stores the task in a private field of the parent view
            final Field taskField = LottieAnimationView.class.getDeclaredField(StringDecoder.decode(new byte[]{}, 146));
            taskField.setAccessible(true);
            taskField.set(this, compositionTask);
        } catch (Exception e) {
            VADLog.e(TAG, e.getMessage() + "");
        }
    }

    /**
     * statusChange, pauseAnimation and release drive the shake manager; with null those calls skip
     * it.
     */
    public void setShakeManager(ShakeManager shakeManager) {
        mShakeManager = shakeManager;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * 状态改变
     */
    public void statusChange(int visibility, boolean hasWindowFocus) {
        // Effects run only when the view is both focused and VISIBLE: that starts the shake
        // manager and the scrubbing loop. Any other combination marks the shake view ineffective,
        // stops it and cancels scrubbing. The scrubbing calls do nothing outside mode 7.
        if (hasWindowFocus && visibility == View.VISIBLE) {
            if (mShakeManager != null) {
                mShakeManager.setViewEffective(true);
                mShakeManager.start();
            }
            playTwistLoopAnimation();
        } else {
            if (mShakeManager != null) {
                mShakeManager.setViewEffective(false);
                mShakeManager.stop();
            }
            cancelTwistLoopAnimation();
        }
    }
}
