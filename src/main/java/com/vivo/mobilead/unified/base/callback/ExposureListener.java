package com.vivo.mobilead.unified.base.callback;

/** Told once when an ad's view is first shown. */
public interface ExposureListener {
    void onExposure();
}
