package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as click area 2 (banner button); NativeManager.getArea reads it. */
public interface S2View {
}
