/*
 * A loading indicator built in code as a RelativeLayout: a pill-shaped backdrop with a centred
 * bold label, two same-sized pills that grow and fade out in turn, and three dots that slide and
 * fade along a track beside the label. The constructors only create the child views. The first
 * measure pass that has exact, non-zero width and height sizes everything from those two numbers
 * and starts every animator at once. The animator list is cancelled and cleared when the view is
 * detached. The colour setters and the label getter can be called at any time.
 */
package com.calrenor;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.RoundedImageView;
import com.zf.mrzl.vivo.R;

import java.util.ArrayList;
import java.util.List;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.codec.StringDecoder;
import static app.http.request.widget.text.StringDecoder.dpToPx;

public class LoadingView extends RelativeLayout {

    /**
     * Both pulses share the backdrop's size and position, so each is hidden behind it until it
     * scales up past the backdrop's edges.
     */
    private RoundedImageView pulseOne;
    private RoundedImageView pulseTwo;
    private RoundedImageView backdrop;
    private TextView label;
    private ImageView dot1, dot2, dot3;

    /**
     * Set once the sizes are known, so the layout and animators are built only on the first
     * qualifying measure pass.
     */
    private boolean layoutDone;
    private int measuredWidth, measuredHeight;

    /**
     * Holds every running set, pulses and dots alike, so that onDetachedFromWindow can cancel them
     * all.
     */
    private List<AnimatorSet> animators = new ArrayList<>();

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        pulseOne = new RoundedImageView(getContext());
        pulseTwo = new RoundedImageView(getContext());
        backdrop = new RoundedImageView(getContext());

        label = new TextView(getContext());

        dot1 = new ImageView(getContext());
        dot2 = new ImageView(getContext());
        dot3 = new ImageView(getContext());

        // Children are drawn in the order they are added, so the pulses sit under the backdrop,
        // and the label and dots sit on top.
        addView(pulseOne);
        addView(pulseTwo);
        addView(backdrop);
        addView(label);
        addView(dot1);
        addView(dot2);
        addView(dot3);

        label.setBackgroundColor(Color.TRANSPARENT);
        label.setId(R.id.i0l);
        label.setGravity(Gravity.CENTER);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setTextColor(Color.WHITE);
        label.setTextSize(dpToPx(getContext(), 9));
    }

    /**
     * Builds one repeating 2000 ms pulse. The pulse grows by a fixed margin on each side and fades
     * from 1 to 0.7 to 0. For example, with a height of 90, circleDiameter is 60 and labelDiameter
     * is 300. That gives extraSpace 20, so the factors are 320/300 ≈ 1.067 and 80/60 ≈ 1.333, with
     * the middle keyframes at about 1.044 and 1.222.
     */
    private AnimatorSet createPulse(RoundedImageView view, long delay,
                                    int labelDiameter, int circleDiameter) {
        AnimatorSet scaleSet = new AnimatorSet();

        int extraSpace = (measuredHeight - circleDiameter) * 2 / 3;
        float scaleFactor1 = 1f * (labelDiameter + extraSpace) / labelDiameter;
        float scaleFactor2 = 1f * (circleDiameter + extraSpace) / circleDiameter;

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, EncryptedStrings.decryptString(new byte[]{}, 52)
                , 1f, (scaleFactor1 - 1f) * 2 / 3 + 1f, scaleFactor1);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, EncryptedStrings.decryptString(new byte[]{}, 161)
                , 1f, (scaleFactor2 - 1f) * 2 / 3 + 1f, scaleFactor2);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, EncryptedStrings.decryptString(new byte[]{}, 41),
                1f, 0.7f, 0f);

        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatCount(ValueAnimator.INFINITE);

        // The set's duration is applied to each child. The children repeat without end, so the
        // start delay only offsets the first cycle, and the offset stays in place because every
        // cycle has the same length.
        scaleSet.setDuration(2000);
        scaleSet.setStartDelay(delay);

        scaleSet.play(scaleX).with(scaleY).with(alpha);
        return scaleSet;
    }

    /**
     * Can only run after initViews, because the casts below rely on the default RelativeLayout
     * params given to the children by addView.
     */
    private void startPulse(int labelDiameter, int circleDiameter) {
        sizeCircle(backdrop, labelDiameter, circleDiameter);

        sizeCircle(pulseOne, labelDiameter, circleDiameter);
        animators.add(createPulse(pulseOne, 0, labelDiameter, circleDiameter));

        sizeCircle(pulseTwo, labelDiameter, circleDiameter);
        // A 1000 ms delay is half of the 2000 ms cycle, so the two pulses alternate.
        animators.add(createPulse(pulseTwo, 1000, labelDiameter, circleDiameter));

        LayoutParams convertViewLayoutParams
                = (LayoutParams) label.getLayoutParams();
        convertViewLayoutParams.height = circleDiameter;
        convertViewLayoutParams.width = labelDiameter;
        convertViewLayoutParams.addRule(CENTER_IN_PARENT);
        label.setLayoutParams(convertViewLayoutParams);

        dot1.setImageResource(R.drawable.dh7);
        dot2.setImageResource(R.drawable.dh7);
        dot3.setImageResource(R.drawable.dh7);

        positionDot(dot1, 0, labelDiameter, circleDiameter);
        // Delays of 0, 400 and 800 ms stagger the three dots along the same track.
        positionDot(dot2, 400, labelDiameter, circleDiameter);
        positionDot(dot3, 800, labelDiameter, circleDiameter);

        // The dot sets were added by positionDot above, so this loop starts the pulses and the
        // dots together.
        for (AnimatorSet set : animators) {
            set.start();
        }
    }

    /**
     * Here "duration" is a distance, one thirtieth of the track, not a time. Take labelDiff = 300:
     * the step is 29·10/35 ≈ 8.29, which gives keyframes 0 to about 281.7, and then 292, 294, 296,
     * 298, 300. The last keyframe always lands exactly on labelDiff.
     */
    private AnimatorSet createDotAnimator(View view, long delay,
                                          int labelDiff) {
        AnimatorSet scaleSet = new AnimatorSet();

        // 35 slow keyframes over most of the distance, then 5 quick ones for the last step
        float duration = labelDiff / 30f;
        float phase = 29 * duration / 35f;
        float[] translateValues = new float[40];
        for (int i = 0; i < 35; i++) {
            translateValues[i] = phase * i;
        }
        phase = duration / 5f;
        int count = 1;
        for (int i = 35; i < 40; i++) {
            translateValues[i] = labelDiff - duration + count * phase;
            count++;
        }

        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decryptString(new byte[]{}, 115)
                , translateValues);

        // Forty alpha keyframes pair one to one with the forty translation keyframes. The dot
        // fades in over the first eleven, holds at 1, and then fades steadily back to 0.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, EncryptedStrings.decryptString(new byte[]{}, 123),
                0f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f,
                1f, 1f, 1f, 1f, 1f, 0.9583334f, 0.9166667f, 0.875f, 0.8333334f,
                0.7916667f, 0.75f, 0.7083334f, 0.6666667f, 0.625f, 0.5833334f,
                0.5416667f, 0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f,
                0.2916667f, 0.25f, 0.20833334f, 0.16666667f, 0.125f, 0.083333336f,
                0.041666668f, 0f);

        translateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatCount(ValueAnimator.INFINITE);

        scaleSet.setDuration(2000);
        scaleSet.setStartDelay(delay);

        scaleSet.play(translateAnimator).with(alpha);
        return scaleSet;
    }

    /**
     * The width is labelDiameter and the height is circleDiameter, and the corner radius is half
     * the height. The ends of the shape are therefore semicircles, so it is a true circle only
     * when the two sizes are equal.
     */
    private void sizeCircle(RoundedImageView view, int labelDiameter, int circleDiameter) {
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.width = labelDiameter;
        layoutParams.height = circleDiameter;
        layoutParams.addRule(CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
        view.setRadius(circleDiameter / 2);
    }

    /**
     * Dots are circleDiameter/5 square and are placed from the right edge. For width 600,
     * labelDiameter 300 and circleDiameter 60, the right margin is (600-150)/2 - 15 = 210. The
     * track length passed on is then 210 - 150 - dotPadding.
     */
    private void positionDot(final ImageView view, long delay, int labelDiameter, int circleDiameter) {
        int dotPadding = dpToPx(getContext(), 10);
        int dimen = circleDiameter / 5;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dimen,
                dimen);
        layoutParams.rightMargin = (measuredWidth - labelDiameter / 2) / 2 - circleDiameter / 4;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        view.setLayoutParams(layoutParams);

        AnimatorSet animator = createDotAnimator(view, delay,
                layoutParams.rightMargin - (measuredWidth - labelDiameter) / 2 - dotPadding);
        animators.add(animator);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Sets that have been cancelled are removed from the list, so a second detach finds
            // nothing to cancel.
            for (AnimatorSet animatorSet : animators) {
                animatorSet.cancel();
            }
            animators.clear();
        } catch (Exception e) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST and UNSPECIFIED specs leave the stored size unchanged, so the setup waits for an
        // exact pass.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        }

        if (!layoutDone && measuredWidth > 0 && measuredHeight > 0) {
            layoutDone = true;
            // The circle takes two thirds of the height. The label is up to five circles wide but
            // never more than four fifths of the width. For example, a width of 600 and a height
            // of 90 give 60 and min(300, 480) = 300.
            int circleDiameter = measuredHeight * 2 / 3;
            int labelDiameter = Math.min(circleDiameter * 5, measuredWidth * 4 / 5);
            startPulse(labelDiameter, circleDiameter);
        }
    }

    public void setBackdropColor(int color) {
        // Called before layout, this still takes effect, because the drawable is kept on the
        // backdrop view whenever its size is set later.
        ColorDrawable colorDrawable = new ColorDrawable(color);
        backdrop.setImageDrawable(colorDrawable);
    }

    public void setPulseColor(int color){
        // One ColorDrawable instance is set on both pulse views.
        ColorDrawable colorDrawable = new ColorDrawable(color);
        pulseOne.setImageDrawable(colorDrawable);
        pulseTwo.setImageDrawable(colorDrawable);
    }

    /**
     * Callers set the text and style through the returned view.
     */
    public TextView getLabel() {
        return label;
    }
}
