package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as click area 7 (video); NativeManager.getArea reads it. */
public interface S7View {
}
