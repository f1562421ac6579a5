package com.vivo.advv.vaf.virtualview.event;

import android.view.View;

import com.tmall.wireless.vaf.virtualview.core.IContainer;

/**
 * Stand-in for the event of vivo's fork of Alibaba VirtualView (com.vivo.advv): the served library's event with the
 * container of its node and the touch point, which the served library's click events do not carry (-999).
 */
public class EventData extends com.tmall.wireless.vaf.virtualview.event.EventData {
    public IContainer mContainer;
    public int rawX = -999;
    public int rawY = -999;
    public int x = -999;
    public int y = -999;

    public EventData(com.tmall.wireless.vaf.virtualview.event.EventData data) {
        super(data.mContext, data.mVB, data.mView, data.mMotionEvent);
        mActivity = data.mActivity;
        paramMap = data.paramMap;
        View container = data.mVB == null ? null : data.mVB.getDisplayViewContainer();
        mContainer = container instanceof IContainer ? (IContainer) container : null;
        if (data.mMotionEvent != null) {
            rawX = (int) data.mMotionEvent.getRawX();
            rawY = (int) data.mMotionEvent.getRawY();
            x = (int) data.mMotionEvent.getX();
            y = (int) data.mMotionEvent.getY();
        }
    }
}
