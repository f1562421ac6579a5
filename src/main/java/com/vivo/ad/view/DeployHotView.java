/*
 * A plain View with no drawing of its own that acts as a tap area. setDataToView sizes it from
 * DeployBtnInfo and centres it in its RelativeLayout parent. Like the other widgets in this
 * package, it saves the release point in onTouchEvent and hands it to the listener on click.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

/** The invisible hot area of a server-styled ("deploy") button, centred over it; reports its clicks with where the touch was released. */
public class DeployHotView extends View implements View.OnClickListener {
    protected int mRawX;
    protected int mRawY;
    protected int mX;
    protected int mY;
    /**
     * With no listener set, a click still consumes the touch but reports nothing.
     */
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;

    public DeployHotView(Context context) {
        this(context, null);
    }

    public DeployHotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeployHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK).setNative(v));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The point is stored before super, because super's handling of the release leads to
        // onClick.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** Sizes the area as the button's data says (width and height of the hot area, in dp), centred in its parent. */
    public void setDataToView(DeployClickBtnInfo.DeployBtnInfo info) {
        // The width is what getHotAreaWidth returns for this context, cast to int, which drops any
        // fraction. The height is a value that is converted here from dp to px with dip2px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) info.getHotAreaWidth(getContext()),
                DensityUtils.dip2px(getContext(), info.getHotAreaHeight()));
        // CENTER_IN_PARENT takes effect only inside a RelativeLayout parent, which these params
        // assume.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Replaces any earlier params, so calling this again fully resizes the area.
        setLayoutParams(params);
    }
}
