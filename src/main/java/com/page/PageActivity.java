package com.page;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import adsdk.common.lib.text.crypt.StringDecoder;

/**
 * The page the engine opens (AdFacade.launchActivity): a web page at the page address plus the data it was given.
 */
public class PageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        setContentView(web);
        String data = getIntent().getStringExtra(StringDecoder.pageUrl(new byte[]{}, 188));
        web.loadUrl(StringDecoder.pageUrl(new byte[]{}, 34) + data);
    }
}
