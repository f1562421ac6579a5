package com.vivo.ad.model;

/** One ad position of one ad source in a union request. */
public class PositionUnit {
    public String posId;
    public int priority;
    public float showFactor;
    public int sourceType;
}
