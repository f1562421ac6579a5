package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The SDK's web view: it knows whether the user has touched the page, so that a download it starts can be told apart. */
public class CommonWebView extends WebView {
    private boolean mClick;

    public CommonWebView(Context context) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether a touch on the page has ended since it was shown. */
    public boolean isClick() {
        return mClick;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mClick = true;
        }
        return super.onTouchEvent(event);
    }

    /** What the page's loading tells its owner. */
    public interface WebCallBack {
        void onProgressChanged(int progress);
    }

    public void setWebCallBack(final WebCallBack callBack) {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                callBack.onProgressChanged(newProgress);
            }
        });
    }
}
