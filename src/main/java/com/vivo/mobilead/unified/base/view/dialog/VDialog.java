package com.vivo.mobilead.unified.base.view.dialog;

import android.content.DialogInterface;

import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;

/** A dialog of an ad screen that shows data of type T and reports the areas clicked in it. */
public interface VDialog<T> {
    void bindData(T data);

    void setAreaClickListener(DialogAreaClickListener listener);

    void setDismissListener(DialogInterface.OnDismissListener listener);

    void setShowListener(DialogInterface.OnShowListener listener);

    void show();

    void dismiss();
}
