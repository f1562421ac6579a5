/*
 * Builds a vertical panel with a bold title, a description and a row of two equally weighted text
 * buttons, and forwards taps on those buttons to an ActionClickListener. The panel's own
 * onTouchEvent records the local and screen coordinates of the most recent ACTION_UP it receives.
 * Each button's click handler packs those four values into a CoordinateInfo before calling
 * onLeftClick or onRightClick with a CLICK trigger. Until a listener is set, button taps do
 * nothing.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.ActionClickListener;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.util.DensityUtils;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.text.StringDecoder2;

public class CloseView extends LinearLayout {
    private static final String TITLE = null;
    private static final String DESC = null;
    private static final String ACTION_LEFT = null;
    private static final String ACTION_RIGHT = null;

    private ActionClickListener actionClickListener;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvLeft;
    private TextView tvRight;
    /**
     * Coordinates of the last ACTION_UP relative to this view, truncated to int. They stay zero
     * until the panel first receives a release.
     */
    private int mX;
    private int mY;
    /**
     * Screen coordinates of the same release, taken from getRawX and getRawY.
     */
    private int mRawX;
    private int mRawY;

    public CloseView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // 20 dp of padding on every side, converted to pixels for the current screen density.
        int padding = DensityUtils.dip2px(context, 20);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setText(StringDecoder.pageUrl(new byte[]{}, 21));
        tvTitle.setGravity(Gravity.CENTER);
        addView(tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvDesc = new TextView(context);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.33f);
        tvDesc.setTextColor(Color.parseColor(StringDecoder2.activityRef(new byte[]{}, 14)));
        tvDesc.setText(StringDecoder2.activityRef(new byte[]{}, 228));
        LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtils.dip2px(context, 13.33f);
        addView(tvDesc, descParams);

        // Horizontal row that holds the two buttons. It is added to the panel last, so it sits
        // below the title and description.
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams llParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llParams.topMargin = DensityUtils.dip2px(context, 34.67f);
        tvLeft = new TextView(context);
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        tvLeft.setTextColor(Color.parseColor(StringDecoder2.activityRef(new byte[]{}, 82)));
        tvLeft.setText(StringDecoder.pageUrl(new byte[]{}, 32));
        tvLeft.setGravity(Gravity.CENTER);
        LayoutParams leftParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Both buttons have MATCH_PARENT width with weight 1 in a horizontal row, so the row's
        // width is split between them in equal halves.
        leftParams.weight = 1;
        ll.addView(tvLeft, leftParams);
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionClickListener != null) {
                    // The coordinates come from the last ACTION_UP the panel recorded, not from
                    // this click's own event.
                    CoordinateInfo info = new CoordinateInfo(mRawX, mRawY, mX, mY);
                    actionClickListener.onLeftClick(info, Constants.TriggerAction.CLICK);
                }
            }
        });

        tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        tvRight.setTextColor(Color.parseColor(StringDecoder2.activityRef(new byte[]{}, 31)));
        tvRight.setText(StringDecoder.pageUrl(new byte[]{}, 105));
        tvRight.setGravity(Gravity.CENTER);
        LayoutParams rightParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rightParams.weight = 1;
        ll.addView(tvRight, rightParams);
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionClickListener != null) {
                    CoordinateInfo info = new CoordinateInfo(mRawX, mRawY, mX, mY);
                    actionClickListener.onRightClick(info, Constants.TriggerAction.CLICK);
                }
            }
        });

        addView(ll, llParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Remember where the touch was released, reported with the button clicks
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                mX = (int) event.getX();
                mY = (int) event.getY();
                mRawX = (int) event.getRawX();
                mRawY = (int) event.getRawY();
                break;
        }

        // The superclass result is returned unchanged, so recording coordinates does not alter
        // whether the panel consumes the event.
        return super.onTouchEvent(event);
    }


    /**
     * The click handlers check this field on every tap, so passing null stops forwarding.
     */
    public void setActionClickListener(ActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

}
