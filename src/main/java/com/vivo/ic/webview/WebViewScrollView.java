package com.vivo.ic.webview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The scroll view around a page's header and its web view: it takes the drag while the header shows or the web view
 * is at its top, else leaves it to the web view.
 */
public class WebViewScrollView extends ScrollView {
    private boolean mWebViewOnTop = true;
    private boolean mRecLayoutShow = true;

    public WebViewScrollView(Context context) {
        super(context);
    }

    public void setIsWebViewOnTop(boolean onTop) {
        mWebViewOnTop = onTop;
    }

    public void setIsRecLayoutShow(boolean show) {
        mRecLayoutShow = show;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (mRecLayoutShow || mWebViewOnTop) && super.onInterceptTouchEvent(ev);
    }
}
