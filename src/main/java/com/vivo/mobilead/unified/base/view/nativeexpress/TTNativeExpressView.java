package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** The media's view of a TT (Pangle) express ad: the SDK's own view. */
public class TTNativeExpressView extends VivoNativeExpressView {
    public TTNativeExpressView(Context context, TTNativeExpressAd ad, String token, String reqId, String posId, boolean isBidding) {
        super(context, null);
        View view = ad.getExpressAdView();
        if (view != null) {
            addView(view);
        }
    }
}
