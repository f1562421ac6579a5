package com.vivo.advv.vaf.virtualview.view.image;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Stand-in for the image view of vivo's fork of Alibaba VirtualView (com.vivo.advv): the served library's, which
 * also shows an image given as its bytes or its file (the first frame of a GIF).
 */
public class NativeImageImp extends com.tmall.wireless.vaf.virtualview.view.image.NativeImageImp {
    public NativeImageImp(Context context) {
        super(context);
    }

    public void decode2Src(byte[] buffer, File file) {
        if (buffer != null) {
            setImageBitmap(BitmapFactory.decodeByteArray(buffer, 0, buffer.length));
        } else if (file != null) {
            setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
    }
}
