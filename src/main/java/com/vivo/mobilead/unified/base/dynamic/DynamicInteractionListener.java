package com.vivo.mobilead.unified.base.dynamic;

import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.vivo.ad.model.ShakeData;

/** The gestures a server-templated ad's nodes turn into clicks. */
public interface DynamicInteractionListener {
    void onShake(ViewBase viewBase, ShakeData shakeData, boolean isStart);
}
