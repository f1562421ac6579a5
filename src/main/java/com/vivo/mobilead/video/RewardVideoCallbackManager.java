/*
 * Passes listeners and a reward ad's dynamic style from the code that starts a player to the code
 * that runs it, keyed by request id in four maps of one shared instance. The put methods store an
 * entry only when both the id and the value are non-null, replacing any earlier entry for that id.
 * The remove methods return the entry and drop it, so only the first taker gets it and a later
 * call returns null. Entries nobody takes stay in their map.
 */
package com.vivo.mobilead.video;

import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.concurrent.ConcurrentHashMap;

/** Hands a wrap's listeners to the player activity it starts, by the request id; the activity takes them once. */
public class RewardVideoCallbackManager {
    private static final RewardVideoCallbackManager INSTANCE = new RewardVideoCallbackManager();
    private final ConcurrentHashMap<String, UnifiedVivoInterstitialAdListener> interstitialCallBacks = new ConcurrentHashMap<>();
    /**
     * ConcurrentHashMap, so put and remove can run on different threads without outside locking.
     */
    private final ConcurrentHashMap<String, MediaListener> mediaListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, UnifiedVivoRewardVideoAdListener> rewardCallBacks = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, DynamicInfo> dynamicInfos = new ConcurrentHashMap<>();

    public static RewardVideoCallbackManager from() {
        return INSTANCE;
    }

    public void putInterstitialCallBack(String reqId, UnifiedVivoInterstitialAdListener listener) {
        // ConcurrentHashMap rejects null keys and values, so a null id or listener is dropped here
        // instead of throwing.
        if (reqId != null && listener != null) {
            interstitialCallBacks.put(reqId, listener);
        }
    }

    public void putMediaListener(String reqId, MediaListener listener) {
        if (reqId != null && listener != null) {
            mediaListeners.put(reqId, listener);
        }
    }

    public void putRewardVideoCallBack(String reqId, UnifiedVivoRewardVideoAdListener listener) {
        if (reqId != null && listener != null) {
            rewardCallBacks.put(reqId, listener);
        }
    }

    /** A reward ad's server-made style, when it has one. */
    public void putDynamicInfo(String reqId, DynamicInfo dynamicInfo) {
        if (reqId != null && dynamicInfo != null) {
            dynamicInfos.put(reqId, dynamicInfo);
        }
    }

    public DynamicInfo removeDynamicInfo(String reqId) {
        // A null id returns null rather than reaching the map, which takes no null key.
        return reqId == null ? null : dynamicInfos.remove(reqId);
    }

    public UnifiedVivoRewardVideoAdListener removeRewardVideoCallBack(String reqId) {
        return reqId == null ? null : rewardCallBacks.remove(reqId);
    }

    public UnifiedVivoInterstitialAdListener removeInterstitialCallBack(String reqId) {
        return reqId == null ? null : interstitialCallBacks.remove(reqId);
    }

    public MediaListener removeMediaListener(String reqId) {
        return reqId == null ? null : mediaListeners.remove(reqId);
    }
}
