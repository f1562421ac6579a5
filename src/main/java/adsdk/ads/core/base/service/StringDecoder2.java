package adsdk.ads.core.base.service;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A generated service table: each service interface mapped to its implementations.
 */
public interface StringDecoder2 {
    HashMap<Class, SparseArray<Object>> getServices();
}
