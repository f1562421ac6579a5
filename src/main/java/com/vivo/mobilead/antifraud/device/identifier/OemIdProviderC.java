package com.vivo.mobilead.antifraud.device.identifier;

import android.content.Context;

/** A maker's id service that answers through IDeviceIdService. */
public final class OemIdProviderC extends OemServiceReader {

    public OemIdProviderC(Context context) {
        super(context, false);
    }
}
