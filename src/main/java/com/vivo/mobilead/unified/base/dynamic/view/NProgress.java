/*
 * Wraps a NativeProgressImpl as a native-backed virtual view whose progress colour comes from one
 * int template attribute, with a default colour parsed at construction. The colour is applied as
 * soon as the attribute arrives and again in onParseValueFinished, so the default shows when the
 * template sets none. setProgress forwards the value straight to the native progress view.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.graphics.Color;

import com.tmall.wireless.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewCache;

import app.display.cutout.util.EncryptedStrings;

public class NProgress extends NativeViewBase {
    private NativeProgressImpl mProgress;
    private int mProgressColor = Color.parseColor(EncryptedStrings.decrypt(new byte[]{}, 241));

    public NProgress(VafContext c, ViewCache cache) {
        super(c, cache);

        mProgress = new NativeProgressImpl(c.forViewConstruction());
        // The base class treats mProgress as the real Android view for measuring and layout.
        __mNative = mProgress;
    }

    @Override
    public void onParseValueFinished(float scaleFactory) {
        super.onParseValueFinished(scaleFactory);

        // Applying the colour again after parsing puts the default colour on the view when no
        // colour attribute was given.
        mProgress.setProgressColor(mProgressColor);
    }

    public void setProgress(float progress) {
        mProgress.setProgress(progress);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);

        if (!ret) {
            ret = true;
            // hash code of the progress color attribute name
            if (94842723 == key) {
                mProgressColor = value;
                // The colour goes to the view at once and is also kept, so onParseValueFinished
                // applies the same value again.
                mProgress.setProgressColor(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    public static class Builder implements IBuilder {
        public static final int VIEW_ID = 8004;

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NProgress(context, viewCache);
        }
    }
}
