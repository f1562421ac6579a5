package com.vivo.mobilead.antifraud.device.identifier;

import android.content.Context;

/** A maker's id service that answers through IDeviceIdService. */
public final class OemIdProviderF extends OemServiceReader {

    public OemIdProviderF(Context context) {
        super(context, false);
    }
}
