package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** The media's view of a GDT express ad: the SDK's own view. */
public class GDTNativeExpressView extends VivoNativeExpressView {
    public GDTNativeExpressView(Context context, NativeExpressADView adView, String token, String reqId, String posId, boolean isBidding) {
        super(context, null);
        addView(adView);
    }
}
