package com.vivo.mobilead.unified.base.view.reward.web;

import com.vivo.ic.webview.CommonWebView;

/** Rules of the ad's web pages. */
public class WebUtil {
    /** A page may start the ad's app unless the ad shields automatic jumps (1) and the user has not touched the page. */
    public static boolean isEnableJump(int autoSkipShield, CommonWebView webView) {
        return autoSkipShield != 1 || (webView != null && webView.isClick());
    }
}
