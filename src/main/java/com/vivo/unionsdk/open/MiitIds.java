package com.vivo.unionsdk.open;

import android.content.Context;

/**
 * The device ids of the MIIT id service. No id provider is joined to the SDK yet
 * (the ads SDK holds one), so there are none to give.
 */
public class MiitIds {
    public static IdInfo getDeviceAvalidIds(Context context) {
        return null;
    }
}
