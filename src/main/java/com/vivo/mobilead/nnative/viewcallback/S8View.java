package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as click area 8 (main ad material); NativeManager.getArea reads it. */
public interface S8View {
}
