package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/** Hands a dialog's show on to a listener that it does not keep alive. */
public class WeakOnShowListener<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {
    private final WeakReference<T> mListener;

    public WeakOnShowListener(T listener) {
        mListener = new WeakReference<>(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        T listener = mListener.get();
        if (listener != null) {
            listener.onShow(dialog);
        }
    }
}
