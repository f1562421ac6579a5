package com.vivo.ad.view;

import android.content.Context;

/** The root layout of an ad view; reports its clicks with where the touch was released. */
public class RelativeRootView extends ClickRelativeLayout {
    public RelativeRootView(Context context) {
        super(context);
    }
}
