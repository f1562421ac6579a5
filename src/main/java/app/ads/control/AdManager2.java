package app.ads.control;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import ads.video.overlay.VideoAdView;
import app.ads.sdk.control.BannerPopup;
import app.lifecycle2.AppContextHolder;

/**
 * The ad core's state: the slots the loader made (by id), the states the engine keeps per ad id, the platform
 * config, and the layers over the current activity that ads show in.
 */
public class AdManager2 {

    private static final AdManager2 instance = new AdManager2();

    public final LinkedHashMap<Integer, AdSlot2> slots = new LinkedHashMap<>();
    public final HashMap<String, Integer> states = new HashMap<>();
    public BannerPopup config = new BannerPopup();
    public String lastKey;

    public static AdManager2 getInstance() {
        return instance;
    }

    public static AppContextHolder getContext() {
        return AppContextHolder.getInstance();
    }

    public static AdManager2 getContainer() {
        return instance;
    }

    public Application getApplication() {
        return AppContextHolder.getInstance().getApplication();
    }

    public Activity getCurrentActivity() {
        return AppContextHolder.getInstance().getActivity();
    }

    /** The layer of that name over the current activity's content (made on first use). */
    public ViewGroup findContainer(String name) {
        Activity activity = getCurrentActivity();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View layer = content.findViewWithTag(name);
        if (layer == null) {
            layer = new FrameLayout(activity);
            layer.setTag(name);
            content.addView(layer, new ViewGroup.LayoutParams(-1, -1));
        }
        return (ViewGroup) layer;
    }

    /** The host an ad of the slot shows in: the current activity, when it is one. */
    public ViewHost getConfig(AdSlot2 slot) {
        Activity activity = getCurrentActivity();
        return activity instanceof ViewHost ? (ViewHost) activity : null;
    }

    /** The slots of a native ad group (the engine's group id among their values). */
    public List<AdSlot2> getGroup(String groupId) {
        List<AdSlot2> found = new ArrayList<>();
        for (AdSlot2 slot : slots.values()) {
            if (slot.getValue(app.display.cutout.util.EncryptedStrings.decryptString(new byte[]{}, 121)).equals(groupId)) {
                found.add(slot);
            }
        }
        return found;
    }

    /** The named layer over the current activity, if there is one. */
    public ViewGroup findGroup(String name) {
        Activity activity = getCurrentActivity();
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content).findViewWithTag(name);
    }

    /** Shows a card with no host in the named layer over the current activity. */
    public void show(View view, String name) {
        findContainer(name).addView(view);
    }

    public void add(AdSlot2 slot) {
        slots.put(slot.getId(), slot);
    }

    public AdSlot2 findById(int id) {
        return slots.get(id);
    }

    /** The slots bound to the engine's key. */
    public List<AdSlot2> queryAds(String key) {
        List<AdSlot2> found = new ArrayList<>();
        for (AdSlot2 slot : slots.values()) {
            if (key != null && key.equals(slot.getKey())) {
                found.add(slot);
            }
        }
        return found;
    }

    /** The engine showed the key's ads. */
    public void markShown(String key) {
        for (AdSlot2 slot : queryAds(key)) {
            slot.onShown();
        }
    }

    /** Takes the platform config; ads may show once the ads SDK runs. */
    public boolean allow(BannerPopup config) {
        this.config = config;
        return ad.core.vivo.sdk.SdkHelper.getInstance().isInitSuccess();
    }

    /** Sets an ad's state on or off (the engine's extra value is not kept: nothing reads it). */
    public void save(String id, boolean on, int extra) {
        states.put(id, on ? 1 : 0);
    }

    public void store(String id, int state) {
        states.put(id, state);
    }

    public int getStatus(int id) {
        Integer state = states.get(String.valueOf(id));
        return state == null ? 0 : state;
    }

    public void remove(String id) {
        states.remove(id);
    }

    /** Drops the states of the key's ads. */
    public void removeEntry(String key) {
        for (AdSlot2 slot : queryAds(key)) {
            states.remove(slot.getAdId());
        }
    }

    public void drop(String id) {
        slots.remove(Integer.valueOf(id));
    }

    public void dropByKey(String key) {
        for (Iterator<AdSlot2> it = slots.values().iterator(); it.hasNext(); ) {
            if (key != null && key.equals(it.next().getKey())) {
                it.remove();
            }
        }
    }

    public void clear() {
        states.clear();
        slots.clear();
    }

    public void flush() {
        for (AdSlot2 slot : slots.values()) {
            slot.flushReport();
        }
    }

    public int count() {
        return slots.size();
    }

    public void setLastKey(String key) {
        lastKey = key;
    }

    /** The loaded native ad of the key's slot. */
    public VideoAdView findVideoAdView(String key) {
        for (AdSlot2 slot : queryAds(key)) {
            if (slot.bean != null) {
                return slot.bean;
            }
        }
        return null;
    }
}
