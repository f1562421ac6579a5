/*
 * Looks up a native ad by the int id in its launch intent and finishes at once if no ad is stored
 * under it. Otherwise it wraps the ad in a full-screen card that finishes the screen when closed.
 * As the card's ViewHost, it adds each view the card hands back to a bare FrameLayout root.
 */
package com.hostapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import ads.video.overlay.VideoAdViewConfig;
import app.ads.control.NativeAdBridge;
import app.ads.control.ViewHost;
import app.ads.view.card.nativecard.ContextResolver;
import app.text.crypt.strings.decode.StringDecoder;
import app.ui.banner.image.OnCloseListener;

/** The screen of a native splash ad: shows the full-screen card of the ad whose id it is given, until it closes. */
public class SplashActivity extends Activity implements ViewHost {

    private FrameLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        setContentView(root);
        // The id is -1 when the extra is missing; it is passed on as is, and the null check below
        // decides.
        int id = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 167), -1);
        Object ad = NativeAdBridge.getInstance().getNativeData(id);
        if (ad == null) {
            finish();
            return;
        }
        // The stored object must be a VideoAdViewConfig, or this cast throws.
        ContextResolver card = new ContextResolver(this, (VideoAdViewConfig) ad);
        card.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                finish();
            }
        });
        card.show(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onViewAction(View view, String action) {
        root.addView(view);
    }
}
