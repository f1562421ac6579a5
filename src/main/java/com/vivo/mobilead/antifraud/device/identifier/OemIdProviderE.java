package com.vivo.mobilead.antifraud.device.identifier;

import android.content.Context;

/** A maker's id service that answers through OpenDeviceIdentifierService. */
public final class OemIdProviderE extends OemServiceReader {

    public OemIdProviderE(Context context) {
        super(context, true);
    }
}
