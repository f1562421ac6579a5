package com.vivo.unionsdk.account;

/** Told when the stored account cookies are back in the web cookie store. */
public interface SyncCallback {
    void onComplete();
}
