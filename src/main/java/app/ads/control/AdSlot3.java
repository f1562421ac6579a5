/*
 * Tracks one ad placement. It binds at most one AdSlot2 host, stamps that host with the slot's ids
 * and a status, and forwards lifecycle events to an optional Listener. Both bind and show attach a
 * host only when none is set. show does its work once per instance, because handled is set and
 * nothing here resets it. release unregisters the slot from AdLoader, resets the host's status and
 * drops both the host and the listener, so later notify calls do nothing.
 */
package app.ads.control;

import com.sdk.SdkInitializer;

public class AdSlot3 {
    public String placementId = "";
    public AdSlot2 host = null;
    public Listener listener = null;

    public int state = -1;
    public boolean handled = false;

    /**
     * Attaches adInfo and fires onLoaded only when no host is bound yet and adInfo is non-null;
     * any later call is ignored.
     */
    public void bind(AdSlot2 adInfo) {

        if ((this.host == null) && (adInfo != null)) {
            attachHost(adInfo);

            if (this.listener != null) {
                this.listener.onLoaded();
            }
        }
    }

    public AdSlot2 getHost() {
        return this.host;
    }

    /**
     * The host gets status 1 here and 0 in release. Its slot id is the SDK-mapped form of
     * placementId, while its placement id is the raw value.
     */
    public void attachHost(AdSlot2 adInfo) {
        if (this.host == null) {
            this.host = adInfo;
            this.host.setSlotId(getPlacementId());
            this.host.setPlacementId(this.placementId);

            this.host.setStatus(1);
        }
    }

    public void notifyFailed(EventPayload payload) {
        if (this.listener != null) {
            this.listener.onFailed(payload);
        }
    }

    public void notifyShown() {
        if (this.listener != null) {
            this.listener.onShow();
        }
    }

    public void notifyClicked(EventPayload adCallback) {
        if (this.listener != null) {
            this.listener.onClicked(adCallback);
        }
    }

    public void notifyHidden() {
        if (this.listener != null) {
            this.listener.onHidden();
        }
    }

    public void notifyRefreshed() {
        if (this.listener != null) {
            this.listener.onRefreshed();
        }
    }

    public int getState() {
        return state;
    }



    public String getPlacementId() {
        return SdkInitializer.toSdkId(this.placementId);
    }

    /**
     * Only the first call passes the handled guard. onAttached reports whether a host exists after
     * the attempt, so it is true even with a null adInfo if bind already set a host.
     */
    public void show(AdSlot2 adInfo) {
        if (handled){
            return;
        }

        handled = true;

        if ((adInfo != null) && (this.host == null)) {
            attachHost(adInfo);

            if (this.listener != null) {
                this.listener.onLoaded();
            }
        }

        if (this.listener != null) {
            this.listener.onAttached(this.host != null);
        }
    }

    public void dispose() {
        release();
    }

    /**
     * onClose must fire before dispose, because release nulls the listener and the callback would
     * otherwise be lost.
     */
    public void close() {
        if (this.listener != null) {
            this.listener.onClose();
        }

        dispose();
    }

    public void release() {
        AdLoader.getInstance().unregister(this);

        if (this.host != null) {
            this.host.setStatus(0);
        }

        this.host = null;
        this.listener = null;
    }

    public interface Listener {
        void onShow();

        void onFailed(EventPayload callback);

        void onHidden();

        void onClicked(EventPayload callback);

        void onRefreshed();

        void onAttached(boolean attached);

        void onLoaded();

        void onClose();
    }
}
