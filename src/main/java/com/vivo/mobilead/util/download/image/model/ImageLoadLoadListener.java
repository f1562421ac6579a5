package com.vivo.mobilead.util.download.image.model;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/** The image loader's answer, on the UI thread: a bitmap, a GIF (bytes, or its file on API 28+), or an error. */
public interface ImageLoadLoadListener {
    void onSuccess(String url, Bitmap bitmap);

    void onSuccess(String url, byte[] gifData, File gifFile);

    void onFail(VivoAdError error);
}
