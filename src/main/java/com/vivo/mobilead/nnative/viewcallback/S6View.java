package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as click area 6 (dialog button); NativeManager.getArea reads it. */
public interface S6View {
}
