package com.vivo.mobilead.unified.exitFloat;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;

/** The exit float ad of the vivo source (the only one it has). */
public class VivoExitFloatAdWrap extends BaseExitFloatAdWrap {
    public VivoExitFloatAdWrap(Context context, AdParams adParams, UnifiedVivoExitAdListener adListener) {
        super(context, adParams, adListener);
    }
}
