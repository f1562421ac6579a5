package com.vivo.mobilead.unified.base.callback;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.Analysis;

/** What a light interactive component (an H5 overlay over a video ad) tells its ad. */
public interface LightComponentsListener extends CommonWebView.WebCallBack {
    void onLoadFinish();

    void commonClick(int area, Analysis analysis);

    void onProgressChanged(int progress);

    void onClose();
}
