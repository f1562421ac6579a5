package app.ads.control;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.deeplink.core.base.ads.callback.Listener;

/**
 * The ad slot model; here only what the host's ad helper (app.deeplink.lifecycle.DeviceInfo2) and JsonRecord use
 * (the ad core adds the rest).
 */
public class AdSlot2 {

    public static final int DEFAULT_ACTION = 0;

    /** The slot the host's ad helper drives; none until the ad core sets one. */
    public static AdSlot2 adSlot;

    public Context context;
    public String adId;
    public int timeout;
    public Listener listener;
    public final Map<String, Boolean> enabled = new HashMap<>();

    public void initAd(Context context, String adId) {
        this.context = context;
        this.adId = adId;
    }

    public void registerListener(int timeout, Listener listener) {
        this.timeout = timeout;
        this.listener = listener;
    }

    public void setAdEnabled(boolean enabled, String adId) {
        this.enabled.put(adId, enabled);
    }
}
