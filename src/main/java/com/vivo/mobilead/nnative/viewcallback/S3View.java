package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as click area 3 (ending card); NativeManager.getArea reads it. */
public interface S3View {
}
