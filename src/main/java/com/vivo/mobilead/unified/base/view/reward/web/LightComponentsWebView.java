/*
 * A transparent ad WebView: every constructor decodes three strings and then calls init, which
 * clears the background and raises the view above its siblings. setData stores the ad item and,
 * for a non-null item, installs an HtmlWebViewClient subclass that reports page-load errors for
 * that ad. setLightComponentsListener exposes a JavaScript bridge that wraps the listener. Both
 * should be called before content loads, since the client and the bridge only affect loads that
 * start after they are set.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsJSInter;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.web.HtmlWebViewClient;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class LightComponentsWebView extends CommonWebView implements S9View {

    /**
     * Set only through setLightComponentsListener; while null, no JavaScript bridge is added.
     */
    private LightComponentsListener mLightComponentsListener;
    /**
     * The error callback reads this field when an error happens, so a later setData call changes
     * which ad gets reported.
     */
    private ADItemData mAdItemData;
    // Decoded at construction, not read afterwards
    private String mDecodedFirst;
    private String mDecodedSecond;
    private String mDecodedThird;

    public LightComponentsWebView(Context context) {
        super(context);
        mDecodedFirst = StringDecoder.decryptString(new byte[]{14}, 60);
        mDecodedSecond = StringDecoder.decryptString(new byte[]{103}, 83);
        mDecodedThird = EncryptedStrings.decryptString(new byte[]{}, 12);
        init();
    }

    public LightComponentsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDecodedFirst = EncryptedStrings.decryptString(new byte[]{}, 66);
        mDecodedSecond = EncryptedStrings.decryptString(new byte[]{}, 78);
        mDecodedThird = EncryptedStrings.decryptString(new byte[]{}, 77);
        init();
    }

    public LightComponentsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDecodedFirst = StringDecoder.decryptString(new byte[]{-80}, 130);
        mDecodedSecond = EncryptedStrings.decryptString(new byte[]{}, 177);
        mDecodedThird = EncryptedStrings.decryptString(new byte[]{}, 150);
        init();
    }

    private void init() {
        // Colour 0 is fully transparent, so whatever lies behind shows through wherever the page
        // does not paint.
        setBackgroundColor(0);
        bringToFront();
    }

    public void setData(final ADItemData data, final String sourceAppend) {
        this.mAdItemData = data;
        // On null the field is cleared, but any client installed by an earlier call stays in
        // place.
        if (mAdItemData == null) {
            return;
        }
        setWebViewClient(new HtmlWebViewClient(getContext(), this, this, data.isH5Style(), false, data) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Runs after the base handling, with the sourceAppend captured from the setData
                // call that installed this client.
                ReportUtil.reportLightComponentsError(LightComponentsWebView.this.mAdItemData, sourceAppend, 1);
            }
        });
    }

    public void setLightComponentsListener(LightComponentsListener listener) {
        this.mLightComponentsListener = listener;
        // Passing null clears the field but leaves any bridge that was already added; a new bridge
        // becomes visible to page scripts only after the next page load.
        if (mLightComponentsListener != null) {
            addJavascriptInterface(new LightComponentsJSInter(getContext(), this, mLightComponentsListener),
                    EncryptedStrings.decryptString(new byte[]{}, 248));
        }
    }
}
