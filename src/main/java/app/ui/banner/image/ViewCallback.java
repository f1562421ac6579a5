/*
 * Contract for an overlay that can be shown in a host, clicked and dismissed.
 */
package app.ui.banner.image;

import app.ads.control.ViewHost;

public interface ViewCallback {
    void onClick();

    void show(ViewHost slotInfo);

    void setOnCloseListener(OnCloseListener onCloseListener);

    void dismiss();

}
