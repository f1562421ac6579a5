package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/** What the image loader got for one URL: a bitmap, a GIF's bytes or file, or an error. */
public class ImageRequestInfo {
    public Bitmap bitmap;
    public byte[] gifData;
    public File gifFile;
    public VivoAdError adError;
}
