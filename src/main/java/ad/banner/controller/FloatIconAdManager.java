/*
 * Manages floating icon ads, one per slot id. loadIconAD builds an ad, stores it in iconAdArray
 * and starts loading it. Its listener forwards SDK events to the slot. openIconAd shows a stored
 * ad at offsets read from the slot config. closeIconAd and clearTimeOutAd destroy an ad and drop
 * it, and onDestroy releases every stored ad. The flag canLoadIconAD gates loading, while openADed
 * decides whether a failure counts as a show error or a load error.
 */
package ad.banner.controller;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import app.ads.control.AdSlot2;
import app.ads.control.ViewHost;
import app.lifecycle2.AppContextHolder;
import app.config.asset.Logger;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class FloatIconAdManager {
    private static final String TAG = null;
    /**
     * Set just before showAd and cleared in onAdClose, so it tells onAdFailed whether a show was
     * attempted.
     */
    private boolean openADed;
    /**
     * Starts true and is set false by the first onAdReady; no method here sets it back, so later
     * loadIconAD calls return without loading.
     */
    private boolean canLoadIconAD = true;
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    /**
     * One pending slot to load after a close; closeIconAd clears it before loading so it is used
     * at most once.
     */
    private AdSlot2 tADParam;
    /**
     * Holds one entry per slot id; a later put with the same id replaces the earlier entry.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>(); // "slotid" = iconAd

    /**
     * Does nothing when the slot has no stored ad; otherwise destroys it without calling
     * slot.onClose.
     */
    public void clearTimeOutAd(AdSlot2 slot) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(slot.getId());
        if (iconAd != null) {
            iconAd.destroy();
            iconAdArray.remove(slot.getId());
        }
    }

    public void closeIconAd(AdSlot2 slot) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(slot.getId());
        // With no stored ad, only an error is reported; onClose is not called and no reload
        // happens.
        if (iconAd == null) {
            slot.reportError(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 11), "", "");
            return;
        }
        slot.onClose();
        iconAd.destroy();
        iconAdArray.remove(slot.getId());
        // The field is nulled before loadIconAD, so a close during that load cannot pick up the
        // same slot again.
        if (tADParam != null) {
            AdSlot2 iADParam = tADParam;
            tADParam = null;
            loadIconAD(iADParam);
        }
    }

    public void loadIconAD(AdSlot2 slot) {
        if (!canLoadIconAD) {
            return;
        }
        AdParams adParams = new AdParams.Builder(slot.getPosId()).build();
        // The activity comes from the shared holder at load time, not from the ViewHost later
        // passed to openIconAd.
        UnifiedVivoFloatIconAd iconAd = new UnifiedVivoFloatIconAd(AppContextHolder.getActivityHolder().getActivity(), adParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                Logger.d(EncryptedStrings.decryptString(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 169) + slot.getSlotId());
                canLoadIconAD = false;
                slot.onPrepared();
                slot.onReady();
            }

            @Override
            public void onAdShow() {
                Logger.d(EncryptedStrings.decryptString(new byte[]{}, 40), EncryptedStrings.decryptString(new byte[]{}, 145));
                slot.onShown();
                slot.onShowing();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.d(EncryptedStrings.decryptString(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 97) + vivoAdError.getCode() + EncryptedStrings.decryptString(new byte[]{}, 62) + vivoAdError.getMsg());
                // Dropping the entry makes a later openIconAd report an error instead of showing a
                // failed ad.
                iconAdArray.remove(slot.getId());
                // For example, a failure after openIconAd gives onShowError then onClose; a
                // failure before any open gives onLoadError only.
                if (openADed) {
                    slot.onShowError(vivoAdError.getCode() + "", vivoAdError.getMsg());
                    slot.onClose();
                } else {
                    slot.onLoadError(vivoAdError.getCode() + "", vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdClick() {
                Logger.d(StringDecoder.decode(new byte[]{}, 247), EncryptedStrings.decryptString(new byte[]{}, 100));
                slot.onClick();
            }

            @Override
            public void onAdClose() {
                Logger.d(StringDecoder.decode(new byte[]{}, 57), EncryptedStrings.decryptString(new byte[]{}, 167));
                // Cleared first so that a failure after the next load is reported as a load error.
                openADed = false;
                closeIconAd(slot);
            }
        });
        // Stored before loadAd so the callbacks, which look the ad up by slot id, find it.
        iconAdArray.put(slot.getId(), iconAd);
        iconAd.loadAd();
    }

    public void onDestroy() {
        // Destroys every stored ad and then empties the map, so later open or close calls report
        // errors.
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd iconAd = iconAdArray.valueAt(i);
            if (iconAd != null) {
                iconAd.destroy();
            }
        }
        iconAdArray.clear();
    }

    public void openIconAd(final AdSlot2 slot, ViewHost root) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(slot.getId());
        if (root == null) {
            slot.reportError(EncryptedStrings.decryptString(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 13), "", "");
            return;
        }
        if (root.getActivity() == null) {
            slot.reportError(EncryptedStrings.decryptString(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 134), "", "");
            return;
        }
        if (iconAd != null) {

            String s_lp_x = slot.getConfig(StringDecoder.decode(new byte[]{}, 237));
            // An empty config value falls back to WRAP_CONTENT; text such as "120" parses to 120,
            // and non-numeric text makes parseInt throw.
            int floatWidth = (s_lp_x.length() > 0) ? Integer.parseInt(s_lp_x) : FrameLayout.LayoutParams.WRAP_CONTENT;
            String s_lp_y = slot.getConfig(EncryptedStrings.decryptString(new byte[]{}, 193));
            int floatHeight = (s_lp_y.length() > 0) ? Integer.parseInt(s_lp_y) : FrameLayout.LayoutParams.WRAP_CONTENT;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(floatWidth, floatHeight);
            String s_m_l = slot.getConfig(EncryptedStrings.decryptString(new byte[]{}, 162));
            String s_m_t = slot.getConfig(EncryptedStrings.decryptString(new byte[]{}, 94));
            // Only these two margins reach the ad, passed to showAd as its x and y offsets.
            int margin_left = (s_m_l.length() > 0) ? Integer.parseInt(s_m_l) : FrameLayout.LayoutParams.WRAP_CONTENT;
            int margin_top = (s_m_t.length() > 0) ? Integer.parseInt(s_m_t) : FrameLayout.LayoutParams.WRAP_CONTENT;
            params.setMargins(margin_left, margin_top, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            Logger.d(EncryptedStrings.decryptString(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 73) + slot.getType() + EncryptedStrings.decryptString(new byte[]{}, 163) + margin_left + StringDecoder.decode(new byte[]{}, 227) + margin_top + StringDecoder.decode(new byte[]{}, 219) + floatWidth + StringDecoder.decode(new byte[]{}, 225) + floatHeight);
            // Set before showAd so that a failure raised while showing goes through onShowError
            // and onClose.
            openADed = true;
            iconAd.showAd(root.getActivity(), margin_left, margin_top);
        } else {
            slot.reportError(StringDecoder.decode(new byte[]{}, 134), EncryptedStrings.decryptString(new byte[]{}, 137), "", "");
        }
    }
}
