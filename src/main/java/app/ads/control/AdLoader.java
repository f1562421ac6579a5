package app.ads.control;

import java.util.HashMap;

import com.OOO.Oo.adapter.VivoAdapter;

import app.config.asset.PrefsHelper;

/**
 * The ad core's loader: starts the platform adapter (VivoAdapter over the vivo ad controller) and through it the
 * ads SDK (the engine's AdFacade.initialize()), loads slots made from the server's ad responses, and keeps the size
 * the engine gives its ad layouts.
 */
public class AdLoader {

    private static final AdLoader instance = new AdLoader();

    public final VivoAdapter adapter = new VivoAdapter();
    private boolean started;

    /** The ad layout's size from the engine (0: none given). */
    public int width;
    public int height;

    public static AdLoader getInstance() {
        return instance;
    }

    /** Starts the adapter once, then the ads SDK with the platform config's app id unless it runs. */
    public void init() {
        AdManager2 manager = AdManager2.getInstance();
        if (!started) {
            started = adapter.init(manager.getCurrentActivity());
        }
        adapter.loadAdSource(manager.config);
    }

    /**
     * A server response for an ad: a known slot keeps it as its message; else a JSON response makes a new slot.
     * The slot is then loaded (once the adapter's SDK runs).
     */
    public void saveResponse(int code, String result, AdSlot2 slot) {
        if (slot == null) {
            HashMap<String, String> values = PrefsHelper.parseStringMap(result);
            if (values.isEmpty()) {
                return;
            }
            slot = new AdSlot2(values);
            AdManager2.getInstance().add(slot);
        }
        slot.setMessage(String.valueOf(code), result);
        adapter.loadAD(slot);
    }

    public void updateSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A placement let go: the engine's callback for its slot goes too. */
    public void unregister(AdSlot3 placement) {
        JsBridge.getSharedInstance().removeCallbackById(placement.getHost());
    }
}
