package com.vivo.mobilead.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.webview.CommonWebView;

/** The SDK's page client: web addresses load in the page, any other link opens the app that handles it. */
public class HtmlWebViewClient extends WebViewClient {
    private final Context mContext;

    public HtmlWebViewClient(Context context, CommonWebView host, CommonWebView webView, boolean isH5Style,
                             boolean flag, ADItemData data) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || "http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return false;
        }
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            // no app handles the link
        }
        return true;
    }
}
