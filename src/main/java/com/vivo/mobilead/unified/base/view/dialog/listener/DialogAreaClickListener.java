package com.vivo.mobilead.unified.base.view.dialog.listener;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;

/**
 * A click in an ad screen's dialog: 501 close, 502 go on, 503 install button, 504 quit anyway, 505 the ad's card.
 */
public interface DialogAreaClickListener {
    void onAreaClickListener(int which, CoordinateInfo info, Constants.TriggerAction triggerAction);
}
