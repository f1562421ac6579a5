package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as click area 5 (H5 page); NativeManager.getArea reads it. */
public interface S5View {
}
