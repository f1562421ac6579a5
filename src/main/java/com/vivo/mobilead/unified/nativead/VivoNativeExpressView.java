package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.view.nativeexpress.BaseNativeExpressView;

/**
 * The native express ad the media gets and adds to its layout. A bidding media tells the ad its result here
 * (the win price is checked when the ad is shown).
 */
public class VivoNativeExpressView extends FrameLayout {
    private final BaseNativeExpressView expressView;

    public VivoNativeExpressView(Context context, BaseNativeExpressView expressView) {
        super(context);
        this.expressView = expressView;
        if (expressView != null) {
            addView(expressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** The ad's price; -3: no vivo ad. */
    public int getPrice() {
        return expressView == null || expressView.getBiddingImpl() == null ? -3 : expressView.getBiddingImpl().getPrice();
    }

    public void sendWinNotification(int price) {
        if (expressView != null && expressView.getBiddingImpl() != null) {
            expressView.getBiddingImpl().sendWinNotification(price);
        }
    }

    public void sendLossNotification(int price, int reason) {
        if (expressView != null && expressView.getBiddingImpl() != null) {
            expressView.getBiddingImpl().sendLossNotification(price, reason);
        }
    }
}
