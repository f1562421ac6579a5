/*
 * getOAID creates a DeviceID and, when it has a context, reads the identifier from
 * DeviceIdProvider on a new thread, logs it and hands it to the IGetter. A null context fails at
 * once on the caller's thread with IllegalArgumentException.
 */
package com.vivo.mobilead.id.third;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.device.identifier.DeviceIdProvider;

/** The OAID of devices other than vivo's, read off the caller's thread through the maker's id service. */
public final class DeviceID implements IOAID {

    private final Context context;

    private DeviceID(Context context) {
        this.context = context;
    }

    public static void getOAID(Context context, IGetter getter) {
        IOAID oaid = new DeviceID(context);
        if (oaid.supported()) {
            oaid.doGet(getter);
        } else {
            getter.onOAIDGetError(new IllegalArgumentException());
        }
    }

    @Override
    public boolean supported() {
        return context != null;
    }

    @Override
    public void doGet(final IGetter callback) {
        // The getter is called on this worker thread, not the caller's. A null or empty id is
        // reported as IllegalStateException.
        new Thread(() -> {
            String id = new DeviceIdProvider(context).getIdentifier();
            OAIDLog.print(id);
            if (TextUtils.isEmpty(id)) {
                callback.onOAIDGetError(new IllegalStateException());
            } else {
                callback.onOAIDGetComplete(id);
            }
        }).start();
    }
}
