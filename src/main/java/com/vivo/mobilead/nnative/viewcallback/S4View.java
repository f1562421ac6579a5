package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view as click area 4 (ending-card button); NativeManager.getArea reads it. */
public interface S4View {
}
