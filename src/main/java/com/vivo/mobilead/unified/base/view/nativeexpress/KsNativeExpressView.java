package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** The media's view of a Kuaishou feed ad: the SDK's own view. */
public class KsNativeExpressView extends VivoNativeExpressView {
    public KsNativeExpressView(Context context, View feedView) {
        super(context, null);
        addView(feedView);
    }
}
