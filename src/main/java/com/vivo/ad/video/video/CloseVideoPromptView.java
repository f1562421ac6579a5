/*
 * Builds, in its constructor, a white vertical panel with a centred black message above a row of
 * two equal-width buttons, close on the left and continue on the right. The setters only fill in
 * the texts, the continue button's text colour and the click listeners, so the panel shows no text
 * until they are called.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.view.ADButton;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

/** The prompt over a video that is closed early: a message, then "close" and "continue" buttons. */
public class CloseVideoPromptView extends LinearLayout {
    private final TextView mText;
    private final ADButton mClose;
    private final ADButton mContinue;

    public CloseVideoPromptView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // 20 dp converted to pixels for this screen. It is used both as the panel's padding on all
        // sides and as the gap above the button row.
        int padding = DensityUtils.dip2px(context, 20);
        setPadding(padding, padding, padding, padding);
        mText = new TextView(context);
        mText.setTextColor(Color.BLACK);
        mText.setGravity(Gravity.CENTER);
        addView(mText);
        LinearLayout buttons = new LinearLayout(context);
        // Width 0 with weight 1 splits the row's width evenly between the two buttons.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        mClose = new ADButton(context);
        mClose.setGravity(Gravity.CENTER);
        // Only the close button is grey; the continue button keeps ADButton's default colour until
        // setContinueButtonTextColor is called.
        mClose.setTextColor(Color.GRAY);
        buttons.addView(mClose, params);
        mContinue = new ADButton(context);
        mContinue.setGravity(Gravity.CENTER);
        // Copies params so that each button gets its own LayoutParams object; with one shared
        // instance, a change to one button's layout values would also change the other's.
        buttons.addView(mContinue, new LayoutParams(params));
        LayoutParams buttonsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = padding;
        addView(buttons, buttonsParams);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setCloseButtonText(String text) {
        mClose.setText(text);
    }

    public void setContinueButtonText(String text) {
        mContinue.setText(text);
    }

    public void setContinueButtonTextColor(String color) {
        // Parses a colour string such as "#RRGGBB" or "#AARRGGBB" through ColorUtil.parseColor.
        mContinue.setTextColor(ColorUtil.parseColor(color));
    }

    public void setCloseButtonClickListener(OnADWidgetItemClickListener listener) {
        mClose.setOnADWidgetClickListener(listener);
    }

    public void setContinueButtonClickListener(OnADWidgetItemClickListener listener) {
        mContinue.setOnADWidgetClickListener(listener);
    }
}
