package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/** The chrome client of the SDK's pages: the platform's default behaviour. */
public class HtmlWebChromeClient extends WebChromeClient {
    public HtmlWebChromeClient(Context context) {
    }
}
