package com.vivo.mobilead.video;

import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import java.util.concurrent.ConcurrentHashMap;

/** Hands a wrap's listeners to the player activity it starts, by the request id; the activity takes them once. */
public class RewardVideoCallbackManager {
    private static final RewardVideoCallbackManager INSTANCE = new RewardVideoCallbackManager();
    private final ConcurrentHashMap<String, UnifiedVivoInterstitialAdListener> interstitialCallBacks = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, MediaListener> mediaListeners = new ConcurrentHashMap<>();

    public static RewardVideoCallbackManager from() {
        return INSTANCE;
    }

    public void putInterstitialCallBack(String reqId, UnifiedVivoInterstitialAdListener listener) {
        if (reqId != null && listener != null) {
            interstitialCallBacks.put(reqId, listener);
        }
    }

    public void putMediaListener(String reqId, MediaListener listener) {
        if (reqId != null && listener != null) {
            mediaListeners.put(reqId, listener);
        }
    }

    public UnifiedVivoInterstitialAdListener removeInterstitialCallBack(String reqId) {
        return reqId == null ? null : interstitialCallBacks.remove(reqId);
    }

    public MediaListener removeMediaListener(String reqId) {
        return reqId == null ? null : mediaListeners.remove(reqId);
    }
}
