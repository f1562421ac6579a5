package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.Map;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): a banner view that loads nothing. */
public class UnifiedBannerView extends FrameLayout {
    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
    }

    /** A bidding load: the winning bid's payload. */
    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener, Map<String, String> options, String payload) {
        super(activity);
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
    }

    public void destroy() {
    }
}
