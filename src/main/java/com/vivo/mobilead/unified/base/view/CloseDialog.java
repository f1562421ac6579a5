/*
 * Shows a CloseView in a titleless dialog and turns its two buttons into area clicks: each press
 * dismisses the dialog first, then forwards the area code, the click's coordinates and its trigger
 * action to the listener given through setAreaClickListener. The VDialog methods map onto the
 * Dialog's own listeners.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.ActionClickListener;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;

/** The "close the video?" dialog of a reward screen: its CloseView's left button closes (501), the right goes on (502). */
public class CloseDialog extends Dialog implements VDialog<ADItemData> {
    private DialogAreaClickListener mAreaClickListener;

    public CloseDialog(Context context) {
        super(context);
        // Must come before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CloseView closeView = new CloseView(context);
        closeView.setActionClickListener(new ActionClickListener() {
            @Override
            public void onLeftClick(CoordinateInfo info, Constants.TriggerAction triggerAction) {
                onArea(501, info, triggerAction);
            }

            @Override
            public void onRightClick(CoordinateInfo info, Constants.TriggerAction triggerAction) {
                onArea(502, info, triggerAction);
            }
        });
        setContentView(closeView);
        // A touch outside does not close it; back can still cancel the dialog, which runs the
        // dismiss listener but reports no area.
        setCanceledOnTouchOutside(false);
    }

    private void onArea(int which, CoordinateInfo info, Constants.TriggerAction triggerAction) {
        // Dismissing first means any dismiss listener fires before the area listener; with no area
        // listener set, a press only closes the dialog.
        dismiss();
        if (mAreaClickListener != null) {
            mAreaClickListener.onAreaClickListener(which, info, triggerAction);
        }
    }

    /** The prompt shows no data of the ad. */
    @Override
    public void bindData(ADItemData data) {
    }

    @Override
    public void setAreaClickListener(DialogAreaClickListener listener) {
        mAreaClickListener = listener;
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    @Override
    public void setShowListener(DialogInterface.OnShowListener listener) {
        setOnShowListener(listener);
    }
}
