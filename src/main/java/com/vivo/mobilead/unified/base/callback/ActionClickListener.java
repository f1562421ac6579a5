package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;

/** The two buttons of a prompt: left and right. */
public interface ActionClickListener {
    void onLeftClick(CoordinateInfo info, Constants.TriggerAction triggerAction);

    void onRightClick(CoordinateInfo info, Constants.TriggerAction triggerAction);
}
