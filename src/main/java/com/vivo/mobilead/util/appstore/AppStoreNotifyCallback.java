package com.vivo.mobilead.util.appstore;

/** Receives the app store's download and install states for an ad's status callback id. */
public interface AppStoreNotifyCallback {
    void onAppStoreNotifyData(AppStoreNotifyData appStoreNotifyData);
}
