package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.util.AttributeSet;

/** The reward video screen whose style hooks (the half-screen banner layouts) a subclass fills. */
public class RewardInteractiveAdView extends RewardVideoAdView {
    public RewardInteractiveAdView(Context context) {
        super(context);
    }

    public RewardInteractiveAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardInteractiveAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
