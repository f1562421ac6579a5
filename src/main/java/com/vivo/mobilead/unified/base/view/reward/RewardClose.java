/*
 * A horizontal strip holding a countdown text, a thin divider and a close text, with methods that
 * switch which of the three are visible. initView builds all three children once from the
 * constructor and adds them left to right as reward, divider, close; the divider and the close
 * text start hidden. The show* methods each set one visibility combination, while updateReward
 * writes the remaining time and shows the divider whenever the close text is already visible.
 * Clicks on the close text reach whichever listener setCloseListener stored most recently, so the
 * listener can be set or replaced after construction.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.decode.StringDecoder;

public class RewardClose extends LinearLayout {

    private static final String AD_TAG_BG_COLOR = null;
    private TextView tvReward;
    private TextView tvClose;
    private View dividerView;

    /**
     * Kept apart from the close text's own listener, which never changes and only forwards here;
     * while this is null, close clicks do nothing.
     */
    private OnClickListener onClickListener;

    public RewardClose(Context context) {
        this(context,null);
    }

    public RewardClose(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardClose(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The three child views are assigned here and never reassigned in this class, so every
        // later method can reach them.
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor(EncryptedStrings.decode(new byte[]{}, 46)));
        setGravity(Gravity.CENTER_VERTICAL);

        tvReward = new TextView(context);
        tvReward.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvReward.setTextColor(Color.WHITE);
        tvReward.setIncludeFontPadding(false);

        dividerView = new View(context);
        // The divider is 1dp wide and 12dp tall with 8dp on each side, each value converted to
        // pixels for the current screen density.
        LayoutParams paramsDivider = new LayoutParams(DensityUtils.dip2px(context,1.0f), DensityUtils.dip2px(context,12.0f));
        paramsDivider.leftMargin = DensityUtils.dip2px(context,8.0f);
        paramsDivider.rightMargin = DensityUtils.dip2px(context,8.0f);
        dividerView.setBackgroundColor(Color.parseColor(EncryptedStrings.decode(new byte[]{}, 20)));
        // Only showJustClose, showRewardAndClose and updateReward make the divider visible again.
        dividerView.setVisibility(View.GONE);

        tvClose = new TextView(context);
        tvClose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvClose.setTextColor(Color.WHITE);
        // The lookup of onClickListener happens at click time, so a listener set after initView
        // still takes effect.
        tvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
        tvClose.setId(ViewUtils.generateViewId());
        tvClose.setText(StringDecoder.decode(new byte[]{}, 134));
        // The close text stays hidden until setClose or a show method makes it visible.
        tvClose.setVisibility(View.GONE);

        RelativeLayout.LayoutParams paramsClose = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        paramsClose.rightMargin = DensityUtils.dip2px(context,23.0f);
        paramsClose.topMargin = DensityUtils.dip2px(context,27.0f);
        paramsClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // The order of these addView calls fixes the horizontal order of the children.
        addView(tvReward);
        addView(dividerView,paramsDivider);
        addView(tvClose);
    }

    /**
     * Both INVISIBLE and GONE count as not shown.
     */
    public boolean isCloseShown() {
        return tvClose != null && tvClose.getVisibility() == View.VISIBLE;
    }

    /**
     * Nothing changes when the visibility is already the requested one. Making the close text
     * visible also turns clicks back on, which undoes an earlier setCloseEnable(false); hiding it
     * leaves the clickable state unchanged.
     */
    public void setClose(int visibility) {
        if (tvClose != null && tvClose.getVisibility() != visibility) {
            tvClose.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                tvClose.setClickable(true);
                tvClose.setEnabled(true);
            }
        }
    }

    /**
     * Only clickability changes; the close text stays visible and enabled.
     */
    public void setCloseEnable(boolean enable) {
        tvClose.setClickable(enable);
    }


    public void setCloseListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * One parsed color goes to both texts and the divider, so all three match, and the divider's
     * starting color is replaced.
     */
    public void setTextColor(String hexColor) {
        int color = ColorUtil.parseColor(hexColor);
        tvReward.setTextColor(color);
        tvClose.setTextColor(color);
        dividerView.setBackgroundColor(color);
    }

    /**
     * Close-only mode: the reward text and divider are GONE, so the close text is the only child
     * that takes space.
     */
    public void showClose() {
        if (tvReward != null && tvReward.getVisibility() != View.GONE)
            tvReward.setVisibility(View.GONE);
        if (dividerView != null && dividerView.getVisibility() != View.GONE)
            dividerView.setVisibility(View.GONE);
        if (tvClose != null && tvClose.getVisibility() != View.VISIBLE)
            tvClose.setVisibility(View.VISIBLE);
    }

    /**
     * The reward text is left as it is. The divider appears only when the reward text is visible,
     * so a close text shown alone has no divider beside it.
     */
    public void showJustClose() {
        if (tvClose != null && tvClose.getVisibility() != View.VISIBLE)
            tvClose.setVisibility(View.VISIBLE);

        if (tvReward != null && tvReward.getVisibility() == View.VISIBLE) {
            if (dividerView != null && dividerView.getVisibility() != View.VISIBLE)
                dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Countdown-only mode: the divider and close text are GONE.
     */
    public void showReward() {
        if (tvReward != null && tvReward.getVisibility() != View.VISIBLE)
            tvReward.setVisibility(View.VISIBLE);
        if (dividerView != null && dividerView.getVisibility() != View.GONE)
            dividerView.setVisibility(View.GONE);
        if (tvClose != null && tvClose.getVisibility() != View.GONE)
            tvClose.setVisibility(View.GONE);
    }


    /**
     * All three children end up visible, whatever their previous state.
     */
    public void showRewardAndClose() {
        if (tvReward != null && tvReward.getVisibility() != View.VISIBLE)
            tvReward.setVisibility(View.VISIBLE);
        if (dividerView != null && dividerView.getVisibility() != View.VISIBLE)
            dividerView.setVisibility(View.VISIBLE);
        if (tvClose != null && tvClose.getVisibility() != View.VISIBLE)
            tvClose.setVisibility(View.VISIBLE);
    }

    /**
     * A negative time or position returns early and leaves the text and visibility unchanged.
     */
    public void updateReward(int rewardTime,int currentPosition) {
        if (rewardTime < 0 || currentPosition < 0) {
            return;
        }
        // For example, rewardTime 30 and currentPosition 12 give 18. The value is not clamped, so
        // a position past rewardTime gives a negative number.
        int diff = rewardTime - currentPosition;
        if (tvReward != null) {
            if (tvReward.getVisibility() != View.VISIBLE) {
                tvReward.setVisibility(View.VISIBLE);
            }

            // The text is a prefix, then the remaining number, then a suffix.
            tvReward.setText(EncryptedStrings.decode(new byte[]{}, 76) + diff + StringDecoder.decode(new byte[]{}, 115));
        }
        // The reward text is visible at this point, so a visible close text needs the divider
        // between them.
        if (tvClose.getVisibility() == View.VISIBLE && dividerView.getVisibility() != View.VISIBLE) {
            dividerView.setVisibility(View.VISIBLE);
        }
    }
}
