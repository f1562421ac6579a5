package com.vivo.mobilead.net;

import app.display.cutout.util.strings.StringDecoder;

/** The common base of the SDK's request classes: where the server addresses live (hidden like every string). */
public abstract class RequestConstants {

    /** The ad server's request address. */
    public static final String AD_URL = StringDecoder.decode(new byte[]{}, 11);
}
