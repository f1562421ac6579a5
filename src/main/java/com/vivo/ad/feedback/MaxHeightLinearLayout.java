/*
 * Caps a LinearLayout's measured height at mMaxHeight by rewriting the height spec before the
 * normal measure runs.
 */
package com.vivo.ad.feedback;

import android.content.Context;
import android.widget.LinearLayout;

/** A LinearLayout that grows no taller than a given height (px). */
public class MaxHeightLinearLayout extends LinearLayout {
    private final int mMaxHeight;

    public MaxHeightLinearLayout(Context context, int maxHeight) {
        super(context);
        mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // An unbounded spec, or a bound above the cap, becomes AT_MOST mMaxHeight. With a cap of
        // 800, UNSPECIFIED or EXACTLY 1200 both measure as AT_MOST 800, while AT_MOST 500 passes
        // unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > mMaxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
