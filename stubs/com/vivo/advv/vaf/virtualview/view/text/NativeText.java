package com.vivo.advv.vaf.virtualview.view.text;

import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewCache;

/**
 * Stand-in for the text node of vivo's fork of Alibaba VirtualView (com.vivo.advv): the served library's text node
 * with the fork's second click flag, which the served loader never sets. Built for the library's text nodes
 * (type 7) once the SDK registers its builders.
 */
public class NativeText extends com.tmall.wireless.vaf.virtualview.view.text.NativeText {
    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    public boolean isClick2() {
        return false;
    }

    public static class Builder implements IBuilder {
        /** The library's text node type. */
        public static final int VIEW_ID = 7;

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NativeText(context, viewCache);
        }
    }
}
