/*
 * Builds a dialog body in code, with no layout file. It stacks a title, a content text and a
 * two-button row vertically on a white background with 16dp padding. The two buttons share the row
 * equally. In ALERT style the left button is hidden, so the right button takes the full width.
 * Text and click handling are left to callers, which reach the views through the getters.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.unionsdk.utils.DensityUtil;

/** The SDK's message box: a title, a content text and a row of two buttons (one in the ALERT style). */
public class MessageDialogView extends LinearLayout {
    /**
     * CONFIRM shows both buttons; ALERT hides the left one.
     */
    public enum Style { CONFIRM, ALERT }

    private final TextView title;
    private final TextView content;
    private final TextView leftButton;
    private final TextView rightButton;

    public MessageDialogView(Context context) {
        // The one-argument form gives the CONFIRM layout with both buttons.
        this(context, Style.CONFIRM);
    }

    public MessageDialogView(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Sizes are given in dp and turned into pixels for this device; 16 here is the padding on
        // all four sides.
        int pad = DensityUtil.dip2px(context, 16);
        setPadding(pad, pad, pad, pad);
        title = text(18, Color.BLACK);
        content = text(15, Color.DKGRAY);
        addView(title);
        addView(content);
        LinearLayout buttons = new LinearLayout(context);
        leftButton = button(Color.rgb(0xE0, 0xE0, 0xE0), Color.DKGRAY);
        rightButton = button(Color.rgb(0x41, 0x6E, 0xF0), Color.WHITE);
        if (style == Style.ALERT) {
            // GONE takes the button out of layout, so the right button's weight of 1 fills the
            // whole row.
            leftButton.setVisibility(GONE);
        }
        // Width 0 with weight 1 on both buttons splits the row's width evenly; the height is 44dp.
        buttons.addView(leftButton, new LayoutParams(0, DensityUtil.dip2px(context, 44), 1));
        buttons.addView(rightButton, new LayoutParams(0, DensityUtil.dip2px(context, 44), 1));
        addView(buttons);
    }

    private TextView text(int sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(sp);
        view.setTextColor(color);
        // 12dp bottom padding spaces the title from the content and the content from the buttons.
        view.setPadding(0, 0, 0, DensityUtil.dip2px(getContext(), 12));
        return view;
    }

    private TextView button(int color, int textColor) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(textColor);
        StateListDrawable background = new StateListDrawable();
        // The pressed state must be added before the empty state set, because StateListDrawable
        // picks the first match and the empty set matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.GRAY));
        background.addState(new int[0], new ColorDrawable(color));
        view.setBackground(background);
        return view;
    }

    /**
     * The default width is a fixed 300dp, with height wrapping the content; callers can pass this
     * when adding the view.
     */
    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(DensityUtil.dip2px(getContext(), 300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return title;
    }

    public TextView getContentView() {
        return content;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
