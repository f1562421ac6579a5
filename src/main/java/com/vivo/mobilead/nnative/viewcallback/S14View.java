package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as click area 14 (animation); NativeManager.getArea reads it. */
public interface S14View {
}
