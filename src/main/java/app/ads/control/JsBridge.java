/*
 * Process-wide singleton that routes ad lifecycle events to listeners that callers register by
 * writing directly into its public maps. Event callbacks are looked up by slot ID first and by
 * slot key second, while load listeners are looked up by key only. Each notify method resolves its
 * listener at call time and does nothing when none matches. After a show is delivered, the
 * ID-based callback is removed, so later events for that slot reach only a key-based callback, if
 * one exists.
 */
package app.ads.control;

import android.text.TextUtils;

import java.util.HashMap;

import app.config.asset.Logger;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;
import app.sdk.http.core.singleton.SingletonBase;
import ads.video.overlay.VideoAdView;

/**
 * 广告事件分发单例。
 * <p>
 * 通过广告标识（key）与广告 ID 维护广告事件回调与加载监听，提供统一的事件分发。
 * </p>
 */
public class JsBridge extends SingletonBase {
    /**
     * Keyed by slot key and read by the load notifications.
     */
    public final HashMap<String, LoadListener> viewHosts = new HashMap<>();
    public final HashMap<String, BridgeCallback> callbacks = new HashMap<>();
    /**
     * Entries here take priority over callbacks for the same slot and are dropped on the first
     * show.
     */
    public final HashMap<Integer, BridgeCallback> callbacksById = new HashMap<>();

    /**
     * 广告事件回调接口：
     */
    public interface BridgeCallback {
        void onShow(AdSlot2 slot);
        void onClicked(AdSlot2 slot);
        void onFailed(AdSlot2 slot);
        void onClosed(AdSlot2 slot);
        void onEvent(AdSlot2 slot, EventPayload payload);
    }

    public interface LoadListener {
        void onLoadEnd();
        void onLoadStart(AdSlot2 slot);
        void onLoadResult(AdSlot2 slot, EventPayload payload);
    }

    /**
     * 获取单例实例。
     * @return JsBridge 单例
     */
    public static JsBridge getSharedInstance() {
        return (JsBridge) getInstance(JsBridge.class);
    }

    /**
     * 先按广告 ID、再按广告标识查找事件回调。
     */
    public final BridgeCallback findCallback(AdSlot2 slot) {
        if (slot == null) return null;

        // For a slot with ID 7 and key "a", an entry for 7 wins over one for "a". The key map is
        // consulted only when the ID is absent.
        if(callbacksById.size() > 0 && callbacksById.containsKey(slot.getId())){
            return callbacksById.get(slot.getId());
        }
        else if(callbacks.size() > 0 && !TextUtils.isEmpty(slot.getKey())) {
            return callbacks.get(slot.getKey());
        }else{
            return  null;
        }
    }

    /**
     * 根据广告标识查找加载监听。
     */
    public final LoadListener findViewHost(AdSlot2 slot) {
        // Ignores the slot ID, so a null or empty key always yields no listener.
        if (slot == null || TextUtils.isEmpty(slot.getKey())) return null;
        return viewHosts.get(slot.getKey());
    }
    public  void notifyShow(AdSlot2 slot) {
        String log = StringDecoder.decrypt(new byte[]{}, 213)+callbacks.size();
        Logger.log(StringDecoder.decrypt(new byte[]{}, 163), log);
        BridgeCallback cb = findCallback(slot);
        if (cb != null) {
            Logger.log(EncryptedStrings.decryptString(new byte[]{}, 150), StringDecoder.decrypt(new byte[]{}, 239));
            cb.onShow(slot);
            // Runs only after onShow returns. A later click or close for the same slot then
            // resolves through the key map, or finds nothing.
            removeCallbackById(slot);//通过广告 ID 移除回调
        }


    }
    public  void notifyClicked(AdSlot2 slot) {
        BridgeCallback cb = findCallback(slot);
        if (cb != null) cb.onClicked(slot);
    }
    /**
     * Unlike notifyShow, this keeps the ID callback registered, so a retry can still reach it.
     */
    public  void notifyFailed(AdSlot2 slot) {
        BridgeCallback cb = findCallback(slot);
       String log = StringDecoder.decrypt(new byte[]{}, 12);
        Logger.log(log, StringDecoder.decrypt(new byte[]{}, 89));
        if (cb != null){
            Logger.log(StringDecoder.decrypt(new byte[]{}, 22), StringDecoder.decrypt(new byte[]{}, 231));
            cb.onFailed(slot);
        }
    }
    public  void notifyClosed(AdSlot2 slot) {
        BridgeCallback cb = findCallback(slot);
        if (cb != null) {
            cb.onClosed(slot);
        }
    }

    public void notifyEvent(AdSlot2 slot, EventPayload payload) {
        BridgeCallback cb = findCallback(slot);
        if (cb != null) cb.onEvent(slot, payload);
    }

    public   VideoAdView findVideoAdView(String key){
        // Delegates to AdManager2 and adds no lookup of its own.
        return AdManager2.getInstance().findVideoAdView(key);
    }

    public void notifyLoadStart(AdSlot2 slot) {
        LoadListener vh = findViewHost(slot);
        if (vh != null) vh.onLoadStart(slot);
    }

    public  void notifyLoadResult(AdSlot2 slot, EventPayload result) {
        LoadListener vh = findViewHost(slot);
        if (vh != null) vh.onLoadResult(slot, result);
    }

    /**
     * Takes the raw key instead of a slot, so no empty-key check is made before the map lookup.
     */
    public  void notifyLoadEnd(String adKey) {
        LoadListener vh = viewHosts.get(adKey);
        if (vh != null) vh.onLoadEnd();
    }


    /**
     * 按广告 ID 移除对应的事件回调。
     */

    public final void removeCallbackById(AdSlot2 slot) {
        if (slot == null) return;
        if(callbacksById.size() > 0){
            // The ID is boxed to match the Integer keys. The key-based map is left untouched.
            callbacksById.remove(Integer.valueOf(slot.getId()));
        }
    }

}
