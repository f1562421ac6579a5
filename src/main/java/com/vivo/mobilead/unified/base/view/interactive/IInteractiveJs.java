package com.vivo.mobilead.unified.base.view.interactive;

/** The bridge an interactive ad's page calls: start the ad's app, report an event, ask whether it shows. */
public interface IInteractiveJs {
    void downloadApp();

    void reportAdEvent(String eventType, String data);

    Boolean isViewable();
}
