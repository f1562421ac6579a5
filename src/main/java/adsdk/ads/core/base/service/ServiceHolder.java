package adsdk.ads.core.base.service;

import android.util.SparseArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import sdk.api.account.callback.listener.auth.AdEventTracker;

/**
 * Reads the generated service tables and finds the implementation registered for a service interface.
 */
public final class ServiceHolder {

    private static final List<HashMap<Class, SparseArray<Object>>> tables = Arrays.asList(
            new com.zaldara.ModuleRegistry().getServices(),
            new com.fenberel.ProviderRegistry().getServices(),
            new com.welnofen.ProviderRegistry().getProviders());

    /** Checks the engine's value pairs (AdFacade.verifyPair); none until the host sets one. */
    public static AdEventTracker validator;

    private ServiceHolder() {
    }

    /**
     * @return the first implementation registered for the interface, or null when none is
     */
    public static <T> T get(Class<T> service) {
        for (HashMap<Class, SparseArray<Object>> table : tables) {
            SparseArray<Object> impls = table.get(service);
            if (impls != null && impls.size() > 0) {
                return service.cast(impls.valueAt(0));
            }
        }
        return null;
    }
}
