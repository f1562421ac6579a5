package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

/** What a light interactive component (an H5 overlay over a video ad) tells its ad. */
public interface LightComponentsListener {
    void onLoadFinish();

    void commonClick(int area, Analysis analysis);

    void onProgressChanged(int progress);

    void onClose();
}
