package com.vivo.mobilead.util.appstore;

/** Told when an ad's view leaves its window. */
public interface DetachedListener {
    void onDetach();
}
