/*
 * Shows a full-screen WebView page for account login and payment flows, and lets trusted pages
 * call back into the SDK through a JavaScript bridge. onCreate builds the layout, configures the
 * WebView, reads the page kind and start URL from params, and then calls loadUrl, which attaches
 * the bridge only when the URL passes isTrustedUrl. Bridge callbacks run off the UI thread and
 * re-check the trust of mCurrentUrl, which the navigation client keeps up to date. When the page
 * is destroyed, exitHandle reports an unfinished login or payment according to mPage.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.PluginManager;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.MessageInfo;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.u6b1au7e92u77d8u77d8u7e92_2;
import app.display.cutout.util.u6b1au8070u6b1au77d8_2;

/**
 * An SDK page that owns one WebView, plus an error overlay and a thin progress bar stacked above
 * it in a RelativeLayout.
 */
public class WebPageView extends BasePage {
    private WebView mWebView;
    private TextView mMessageView;
    private String mUrl;
    private ProgressBar progressBar;
    /**
     * Set by the bridge's clearHistory when mode is not 0; the next history update clears the back
     * stack once and resets this flag.
     */
    private boolean mHistoryPending;
    /**
     * 用于sdk退出时的处理
     * 0表示login，1表示pay
     */
    private int mPage = -1;
    /**
     * Becomes true only after a trusted page reports a login, so exitHandle does not report a
     * failed login for a page that succeeded.
     */
    private boolean mIsLogin;
    /**
     * Volatile because JavaScript bridge calls read it on a WebView background thread, while it is
     * written on the UI thread in loadUrl and shouldOverrideUrlLoading.
     */
    private volatile String mCurrentUrl;

    /**
     * When true, a back press with no WebView history kills the whole process instead of only
     * closing the page.
     */
    private boolean mKillGameOnBack = false;

    public WebPageView(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void onCreate() {
        // Order matters: createContentView creates mWebView, configWebView needs it, and loadUrl
        // must come last so the bridge and settings are in place before the first request.
        super.onCreate();
        //设置布局
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        createContentView();

        configWebView();
        setModule(params.get(u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 126)));
        loadUrl(params.get(u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 123)));
        if (!TextUtils.isEmpty(params.get(u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 184)))) {
            // parseBoolean returns true only for "true" in any case; any other non-empty value
            // leaves the flag false.
            mKillGameOnBack = Boolean.parseBoolean(params.get(u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 23)));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the WebView history, and only an empty history reaches the kill or
        // close path.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else if (mKillGameOnBack) {
            Helpers.killCurrentProcess();
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Reports the login or pay outcome before the WebView is torn down, while mPage and
        // mIsLogin still hold this page's state.
        exitHandle();
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void enforcePortrait() {
        try {
            // Only sets portrait when it differs from the current request, which avoids a
            // redundant orientation request; failures are logged and ignored.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            LOG.e(u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 123), u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 177) + e.getMessage());
        }
    }

    private void setModule(String from) {
        try {
            if (!TextUtils.isEmpty(from)) {
                // Example: "1" sets mPage to 1, so exitHandle finishes an open payment; a
                // non-numeric value such as "abc" is logged and mPage stays -1, so exitHandle does
                // nothing.
                mPage = Integer.valueOf(from);
            }
        } catch (NumberFormatException e) {
            LOG.i(u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 154), e.toString());
        }
    }

    private void createContentView() {
        // ADJUST_RESIZE shrinks the layout when the keyboard opens, so page inputs stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        mWebView = new WebView(activity);
        relativeLayout.addView(mWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mMessageView = new TextView(activity);
        // The message view fills the whole layout with an opaque white background, so when visible
        // it fully hides the WebView beneath it.
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        messageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(mMessageView, messageParams);
        mMessageView.setText(u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 106));
        mMessageView.setBackgroundColor(Color.WHITE);
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setVisibility(View.GONE);
        // While the error overlay is shown, every touch is consumed, and lifting the finger hides
        // the overlay and reloads the page. With the overlay hidden, returning false lets the
        // WebView handle touches normally.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mMessageView.getVisibility() != View.VISIBLE) {
                    return false;
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mMessageView.setVisibility(View.GONE);
                        if (mWebView != null) {
                            mWebView.reload();
                        }
                    }
                    return true;
                }
            }
        });

        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // A horizontal bar only 2dp tall along the top; the clients below show, advance and hide
        // it.
        relativeLayout.addView(progressBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 2.0F)));

        activity.setContentView(relativeLayout);
    }

    private void configWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are needed by the pages that call the bridge; saving
        // passwords is disabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName(u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 10));
        webSettings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        // Removes three named interfaces from the WebView before any page loads, so those names
        // are not exposed to scripts.
        mWebView.removeJavascriptInterface(u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 78));
        mWebView.removeJavascriptInterface(u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 200));
        mWebView.removeJavascriptInterface(u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 53));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (mHistoryPending && mWebView != null) {
                    mHistoryPending = false;
                    mWebView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LOG.d(u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 127), u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 152) + url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the bar at each page start; onPageFinished hides it again and
                // onProgressChanged fills it in between.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // On a load error, loads a fixed replacement URL and shows the tap-to-reload
                // overlay over it.
                view.loadUrl(u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 45));
                mMessageView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means this method handled the URL itself; returning false lets
                // the WebView load it unchanged.
                if (url == null) {
                    return false;
                }

                LOG.d(u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 54), u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 98) + url);

                if (URLUtil.isNetworkUrl(url)) {
                    // For a network URL that UrlChecker accepts, it records the target in
                    // mCurrentUrl before loading, so bridge calls from the new page are checked
                    // against it.
                    if (UrlChecker.isSafeUrl(url)) {
                        // 把当前页面地址放到请求头中
                        mCurrentUrl = url;
                        String preUrl = view.getUrl();
                        LOG.d(u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 42), u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 88) + preUrl);
                        // With no previous page there is nothing to send, so the URL is loaded
                        // with no extra header.
                        if (TextUtils.isEmpty(preUrl)) {
                            view.loadUrl(url);
                        } else {
                            // Sends the previous page's URL, reduced by UrlHelpers.getPureUrl, as
                            // a request header; if building or loading fails, it falls back to a
                            // plain load.
                            Map<String, String> headers = new HashMap<>();
                            try {
                                preUrl = UrlHelpers.getPureUrl(view.getUrl());
                                headers.put(u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 213), preUrl);
                                view.loadUrl(url, headers);
                            } catch (Exception e) {
                                LOG.d(u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 231), u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 73), e);
                                view.loadUrl(url);
                            }
                        }
                        // true stops the WebView from loading the same URL a second time, because
                        // loadUrl was already called above.
                        return true;
                    } else {
                        LOG.e(u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 63), u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 100));
                        // Rejected network URLs are logged, then returned as unhandled, so
                        // mCurrentUrl is not updated for them.
                        return false;
                    }
                } else {
                    // 非网络地址交给系统处理
                    String uriProtocol = u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 73);
                    // A non-network scheme is sent to the system as an Intent whose action is the
                    // uriProtocol string; a failure such as no matching activity is logged.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(uriProtocol, uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        String errorMsg = e.getMessage();
                        LOG.d(u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 78), errorMsg);
                    }
                    // Always reports the scheme URL as handled, so the WebView never tries to load
                    // it, even when starting the activity failed.
                    return true;
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, which matches the ProgressBar's default maximum.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String arg1, String arg2, String arg3, long arg4) {
                // Downloads are handed to the external browser instead of being handled in the
                // WebView.
                Helpers.openByBrowser(activity, url);

                // If the download URL is the page itself, the WebView would be left on it, so it
                // goes back to the page that linked to it.
                if (TextUtils.equals(url, mWebView.getUrl())) {
                    mWebView.goBack();
                }
            }
        });
    }

    private void exitHandle() {
        // mPage 0 is login: closing without a reported login sends result code 1 with null info.
        // mPage 1 is pay: an open payment is finished. Any other value, including the default -1,
        // does nothing.
        if (mPage == 0) {
            if (!mIsLogin) {
                AccountManager.getInstance().handleAccountResult(1, null, -1);
            }
        } else if (mPage == 1) {
            if (PayManager.getInstance().isPaying()) {
                PayManager.getInstance().finishPay((Context) activity);
            }
        }
    }

    public void loadUrl(final String url) {
        // Empty URLs are ignored, and nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // An untrusted URL is not loaded at all, and a bridge name is removed from the WebView
        // first.
        if (!isTrustedUrl(url)) {
            if (mWebView != null) {
                //不可信地址，移除JS接口
                mWebView.removeJavascriptInterface(u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 120));
            }
            return;
        }
        if (mWebView != null) {
            // The bridge is added before loadUrl so the page's scripts can see it.
            mWebView.addJavascriptInterface(new JsBridge(), u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 201));
            Map<String, String> headers = new HashMap<>();
            headers.put(u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 219), u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 203));
            // Adds one fixed key/value pair to the URL through UrlHelpers.appendParams; despite
            // the map's name, these are query parameters and not request headers.
            mUrl = UrlHelpers.appendParams(url, headers);
            // Device cookies are synced for the final URL before the request, so the first load
            // already carries them.
            CookieHelper.syncDeviceCookies(activity, mUrl);
            // Sets the trust reference for bridge calls to the URL actually requested, extra
            // parameters included.
            mCurrentUrl = mUrl;
            mWebView.loadUrl(mUrl);
        }
    }

    private boolean isTrustedUrl(String url) {
        // Returns false for empty or non-network URLs, and for any URL with user info. Otherwise
        // it returns true only when the host does not contain the marker string and ends with an
        // entry of intrustedUrl.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        //做域名的严格匹配
        String intrustedUrl[] = {};
        Uri uri = Uri.parse(url);
        //该地址可能存在被篡改风险，比如加入userinfo
        if (uri.getUserInfo() != null) {
            return false;
        }
        String host = uri.getHost();
        LOG.d(u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 86), u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 249) + host);
        // A host that contains the marker is rejected whatever its suffix.
        if (!host.contains(u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 18))) {
            for (int i = 0; i < intrustedUrl.length; i++) {
                if (host.endsWith(intrustedUrl[i])) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527 && grantResults.length > 0) {
            int granResult = grantResults[0];
        }
    }

    /**
     * Methods run on a WebView background thread, not the UI thread, so UI work is posted. Most
     * methods first re-check mCurrentUrl, and each wraps its work so that a failure is reported to
     * StabilityMonitor instead of crashing.
     */
    public class JsBridge {
        @JavascriptInterface
        public void onVivoAccountLogin(String cookie) {
            try {
                if (!isTrustedUrl(mCurrentUrl)) {
                    return;
                }
                // Set before the posted tasks, so exitHandle sees a successful login even if the
                // page is closed right away.
                mIsLogin = true;
                final String cookie2 = CookieHelper.getCookie(cookie);
                final MessageInfo info = CookieHelper.parseCookieToInfo(cookie);
                AccountManager.getInstance().setAccountInfo(info);
                MessageCache.getInstance().register(appId, info, null);
                // Reports the result, parses the pay config from the raw cookie and closes the
                // page on the UI thread, because it touches UI state.
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountManager.getInstance().handleAccountResult(0, info, -1);
                        PayManager.getInstance().parseConfig(cookie);
                        dismiss();
                    }
                });
                // Saving the account cookie runs on a worker thread, so storage I/O stays off both
                // the UI and the bridge threads.
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        CookieSyncManager.getInstance(activity).saveAccountCookie(info, cookie2);
                    }
                });
            } catch (Throwable t) {
                StabilityMonitor.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                LOG.e(u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 179), u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 53));
                if (!isTrustedUrl(mCurrentUrl)) {
                    return;
                }
                CookieHelper.clearCookies();
            } catch (Throwable t) {
                StabilityMonitor.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int type) {
            try {
                if (!isTrustedUrl(mCurrentUrl)) {
                    return;
                }
                if (type == 1) {
                    // Only type 1 clears cookies; then device cookies are synced again for mUrl,
                    // so the page keeps its device cookies. Other types are ignored.
                    clearAllCookie();
                    if (mWebView != null) {
                        CookieHelper.syncDeviceCookies(activity, mUrl);
                    }
                }
            } catch (Throwable t) {
                StabilityMonitor.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void close() {
            // Closes the page; onDestroy then runs exitHandle as for any other close.
            dismiss();
        }

        @JavascriptInterface
        public void clearHistory(int mode) {
            try {
                if (!isTrustedUrl(mCurrentUrl)) {
                    return;
                }
                // Mode 0 clears history at once, posted to the UI thread because WebView methods
                // must run there. Any other mode defers the clear until the next navigation,
                // through mHistoryPending.
                if (mode == 0) {
                    if (mWebView != null) {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.clearHistory();
                            }
                        });
                    }
                } else {
                    mHistoryPending = true;
                }
            } catch (Throwable t) {
                StabilityMonitor.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                // Returns an empty string instead of throwing when the config lookup fails.
                return UnionManager.getInstance().getConfigValue();
            } catch (Throwable t) {
                StabilityMonitor.getInstance().report(t, true);
                return "";
            }
        }

        @JavascriptInterface
        public void onPayResult(int result, String point, String extMsg) {
            try {
                if (!isTrustedUrl(mCurrentUrl)) {
                    return;
                }
                // Hands the page's pay result to PayManager, which keeps it for later use.
                PayManager.getInstance().recordResult(result, point, extMsg);
            } catch (Throwable t) {
                StabilityMonitor.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void doAntiAddiction(String reqId, boolean result) {
            LOG.i(u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 10), u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 239));
            try {
                if (!isTrustedUrl(mCurrentUrl)) {
                    return;
                }
                // Uses the application context, so the handler holds no reference to this
                // activity.
                PluginManager.getInstance().handleAntiAddiction(activity.getApplicationContext(), reqId, result);
            } catch (Throwable t) {
                StabilityMonitor.getInstance().report(t, true);
            }

        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!isTrustedUrl(mCurrentUrl)) {
                    return;
                }
                // Ends the whole process, not only this page.
                Helpers.killCurrentProcess();
            } catch (Throwable t) {
                StabilityMonitor.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(String url) {
            try {
                // Both the current page and the target URL must pass isTrustedUrl before cookies
                // are synced for that target.
                if (!isTrustedUrl(mCurrentUrl) || !isTrustedUrl(url)) {
                    return;
                }
                CookieHelper.syncCookies(activity, url);
            } catch (Throwable t) {
                StabilityMonitor.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void restartPay(String orderId, String tokenOrFromType) {
            try {
                if (!isTrustedUrl(mCurrentUrl)) {
                    return;
                }
                final String tag = u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 144);
                try {
                    LOG.d(tag, u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 135) + orderId + u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 27) + tokenOrFromType);
                    // orderId and tokenOrFromType are only logged; resumePay receives just the
                    // activity.
                    PayManager.getInstance().resumePay(activity);
                } catch (Throwable t) {
                    StabilityMonitor.getInstance().report(t, true);
                }
            } catch (Throwable t) {
                StabilityMonitor.getInstance().report(t, true);
            }
        }
    }
}
