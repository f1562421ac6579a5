package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/** Hands a dialog's dismiss on to a listener that it does not keep alive. */
public class WeakOnDismissListener<T extends DialogInterface.OnDismissListener> implements DialogInterface.OnDismissListener {
    private final WeakReference<T> mListener;

    public WeakOnDismissListener(T listener) {
        mListener = new WeakReference<>(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        T listener = mListener.get();
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }
}
