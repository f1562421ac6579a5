package com.vivo.advv.vaf.virtualview.core;

import com.libra.Utils;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.core.ViewCache;

/**
 * Stand-in for the native node base of vivo's fork of Alibaba VirtualView (repackaged in the SDK as com.vivo.advv):
 * the served library (com.alibaba.android:virtualview) with the members the fork adds and the SDK's nodes use. The
 * served loader knows no scale factor (1), no px unit and no auto-download attribute.
 */
public class NativeViewBase extends com.tmall.wireless.vaf.virtualview.core.NativeViewBase {
    /** How much the template is scaled. */
    protected float mScaleFactor = 1f;

    public NativeViewBase(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    @Override
    public void onParseValueFinished() {
        onParseValueFinished(mScaleFactor);
    }

    /** The node's attributes are all read, at the template's scale. */
    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
        super.onParseValueFinished();
    }

    public int rp2px(int value) {
        return Utils.rp2px(value);
    }

    public int rp2px(float value) {
        return Utils.rp2px(value);
    }

    /** An attribute given in px; the served loader gives none. */
    protected boolean setPXAttribute(int key, int value) {
        return false;
    }

    /** Whether a click on the node starts the app's download at once. */
    public boolean isAutoDL() {
        return false;
    }
}
