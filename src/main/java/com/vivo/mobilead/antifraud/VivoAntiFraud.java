/*
 * Holds the anti-fraud settings in static fields and starts the id stores. create stores the
 * Application in AppContextHolder.context for the other classes and keeps the option in a public
 * static field. It then initialises DeviceIdManager2 with the app id and organization before
 * asking DeviceIdManager to refresh. Code that reads option or AppContextHolder.context sees null
 * until create succeeds.
 */
package com.vivo.mobilead.antifraud;

import android.app.Application;

import com.vivo.mobilead.antifraud.app.AppContextHolder;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager2;

import java.util.Set;

/** Entry of the anti-fraud part: keeps the options, opens the id stores and sends the device information. */
public final class VivoAntiFraud {

    /**
     * Public and mutable; it is null until a successful create and is replaced on each later one.
     */
    public static VivoOption option;
    /**
     * There is a single slot, so a new registration replaces the last one, and passing null clears
     * it.
     */
    private static IServerSmidCallback serverIdCallback;

    private VivoAntiFraud() {
    }

    /**
     * Returns false and changes nothing if either argument is null.
     */
    public static boolean create(Application application, VivoOption vivoOption) {
        if (application == null || vivoOption == null) {
            return false;
        }
        AppContextHolder.context = application;
        option = vivoOption;
        // The organization field is read directly, since the outer class may reach the nested
        // class's private fields.
        DeviceIdManager2.getInstance().init(vivoOption.getAppId(), vivoOption.organization);
        DeviceIdManager.getInstance().refresh();
        return true;
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    public static IServerSmidCallback getServerIdCallback() {
        return serverIdCallback;
    }

    public interface IServerSmidCallback {
        void onSuccess(String serverId);

        void onError(int code);
    }

    public interface IDeviceIdCallback {
        void onResult(String deviceId);
    }

    /**
     * A plain holder. posId, enabled and testMode have no setters here, so they keep their
     * defaults: null, true and false.
     */
    public static final class VivoOption {
        private String organization;
        private String appId;
        private String posId;
        private String publicKey;
        private String url;
        private String confUrl;
        private Set<String> notCollect;
        private boolean enabled = true;
        private boolean testMode;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }

        public String getAppId() {
            return appId;
        }

        public String getPosId() {
            return posId;
        }

        /**
         * Returns the value given to setPublicKey.
         */
        public String getAppKey() {
            return publicKey;
        }

        public String getUrl() {
            return url;
        }

        /** The fields the app asked not to collect. */
        public Set<String> getBlockedPackages() {
            // Returns the set as it was passed in, possibly null.
            return notCollect;
        }

        public String getPackageName() {
            // Null until create has stored the context.
            return AppContextHolder.context == null ? null : AppContextHolder.context.getPackageName();
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isTestMode() {
            return testMode;
        }
    }
}
