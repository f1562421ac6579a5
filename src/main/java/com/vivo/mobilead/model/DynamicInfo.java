package com.vivo.mobilead.model;

import android.view.View;

import com.tmall.wireless.vaf.framework.VafContext;

/** An ad's server-made style: the VirtualView context that built it and the built view. */
public class DynamicInfo {
    private final VafContext vafContext;
    private final View dynamicView;

    public DynamicInfo(VafContext vafContext, View dynamicView) {
        this.vafContext = vafContext;
        this.dynamicView = dynamicView;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    public View getDynamicView() {
        return dynamicView;
    }

    public void destroy() {
        vafContext.uninit();
    }
}
