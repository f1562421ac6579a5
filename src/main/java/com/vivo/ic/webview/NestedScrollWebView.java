package com.vivo.ic.webview;

import android.content.Context;

/** A web view inside a scroll view: tells its listener whether it is scrolled to its top. */
public class NestedScrollWebView extends CommonWebView {
    private OnOverScrollListener mListener;

    public interface OnOverScrollListener {
        void onOverScrolled(NestedScrollWebView view, boolean isOnTop);
    }

    public NestedScrollWebView(Context context) {
        super(context);
    }

    public void setOnOverScrollListener(OnOverScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (mListener != null) {
            mListener.onOverScrolled(this, scrollY == 0);
        }
    }
}
