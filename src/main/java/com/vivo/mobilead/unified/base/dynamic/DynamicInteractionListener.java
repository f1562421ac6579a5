package com.vivo.mobilead.unified.base.dynamic;

import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.vivo.ad.model.ShakeData;

/** The gestures a server-templated ad's nodes turn into clicks. */
public interface DynamicInteractionListener {
    void onShake(ViewBase viewBase, ShakeData shakeData, boolean isStart);

    /** A slide as long as the node's threshold: its direction (1 up or left, -1 else) and length in px. */
    void onSlide(ViewBase viewBase, boolean isAutoDL, String area, int direction, double distance, int rawX, int rawY, int x, int y);

    void onClick(ViewBase viewBase, boolean isAutoDL, String area, int rawX, int rawY, int x, int y);
}
