/*
 * Exposes an OUID support check and lookup over the shared ServiceIdClient, both of which require
 * init to run first.
 */
package oaid.facade;

import android.content.Context;

import app.ipc.service.InitState;
import app.ipc.service.ServiceIdClient;

public class OuidFacade {
    /**
     * Throws until init has run, then returns the availability recorded by init.
     */
    public static boolean isSupported() {
        if (!InitState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return InitState.supported;
    }

    public static String getOuid(Context context) {
        if (!InitState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // Passes the application context, which the client uses to bind the service.
        return ServiceIdClient.SingletonHolder.INSTANCE.getId(context.getApplicationContext(), "OUID");
    }

    /**
     * Calling this again rechecks availability and overwrites supported.
     */
    public static void init(Context context) {
        InitState.supported = ServiceIdClient.SingletonHolder.INSTANCE.isServiceAvailable(context.getApplicationContext());
        InitState.initialized = true;
    }
}
