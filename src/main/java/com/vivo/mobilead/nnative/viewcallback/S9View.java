package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as click area 9 (button); NativeManager.getArea reads it. */
public interface S9View {
}
