/*
 * Static entry points that forward every call to the shared IdentifierIdClient. The client keeps
 * the application context of the first caller and caches the provider's answers between calls.
 */
package com.vivo.mobilead.id.vivo;

import android.content.Context;

/** The ids of a vivo device, from its id provider. */
public final class IdentifierManager {

    private IdentifierManager() {
    }

    public static boolean isSupported(Context context) {
        return IdentifierIdClient.getInstance(context).isSupported();
    }

    public static String getOAID(Context context) {
        return IdentifierIdClient.getInstance(context).getOAID();
    }

    public static String getVAID(Context context) {
        return IdentifierIdClient.getInstance(context).getVAID();
    }

    public static String getOAIDStatus(Context context) {
        return IdentifierIdClient.getInstance(context).getOAIDStatus();
    }
}
