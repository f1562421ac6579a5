package com.tmall.wireless.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Stand-in for what vivo's fork of Alibaba VirtualView (com.vivo.advv) adds to every node, for the SDK's calls on
 * nodes of the served library (com.alibaba.android:virtualview): a node's background from a bitmap or a shader
 * paint, drawn the library's way (it sits in the library's package to reach the node's background), and whether a
 * click on it starts the app's download at once.
 */
public final class ViewBaseFork {
    private ViewBaseFork() {
    }

    public static boolean isAutoDL(ViewBase node) {
        return node instanceof com.vivo.advv.vaf.virtualview.core.NativeViewBase
                && ((com.vivo.advv.vaf.virtualview.core.NativeViewBase) node).isAutoDL();
    }

    public static void setBackgroundImg(ViewBase node, Bitmap bitmap) {
        if (node.mMatrixBG == null) {
            node.mMatrixBG = new Matrix();
        }
        node.setBackgroundImage(bitmap);
    }

    /** The node's background drawn with a paint (a tiled bitmap shader), at the node's size. */
    public static void setShaderPaint(ViewBase node, Paint paint) {
        int width = node.getComMeasuredWidth();
        int height = node.getComMeasuredHeight();
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawPaint(paint);
            setBackgroundImg(node, bitmap);
        }
    }
}
