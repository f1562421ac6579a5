package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.BaseAdWrap;

/** A rendered vivo native express ad, and the wrap that answers its bidding calls. */
public class BaseNativeExpressView extends FrameLayout {
    private BaseAdWrap biddingImpl;

    /** Hands on the rendered view; null when the ad could not be rendered. */
    public interface RenderCallcack {
        void onRender(BaseNativeExpressView expressView);
    }

    public BaseNativeExpressView(Context context) {
        super(context);
    }

    public void setBiddingImpl(BaseAdWrap biddingImpl) {
        this.biddingImpl = biddingImpl;
    }

    public BaseAdWrap getBiddingImpl() {
        return biddingImpl;
    }

    /** Whether the last click came from a slide over the ad (a view with a slide gesture says so). */
    public boolean isSlideClick() {
        return false;
    }

    /** The view's place on the screen. */
    public Rect getBounds() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }

    /** Takes the closed ad off the screen. */
    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
