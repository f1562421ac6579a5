package app.service.core.registry.table;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A generated provider table: each service interface mapped to its implementations.
 */
public interface ProviderTable {
    HashMap<Class, SparseArray<Object>> getProviders();
}
