/*
 * Keeps a fixed lookup from a service interface class to its implementations by index, filled once
 * when the class loads. StateToggle maps index 0 to a single SdkFeatureImpl instance.
 */
package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import sdk.api.account.callback.listener.auth.StateToggle;
import app.service.core.registry.table.ProviderTable;
import app.sdk.impl.SdkFeatureImpl;

public final class ProviderRegistry implements ProviderTable {

	// Maps each service type to its implementations, keyed by index.
	private static final HashMap<Class, SparseArray<Object>> providers;

	static {

		providers = new HashMap<Class, SparseArray<Object>>();
		SparseArray<Object> elements1 = new SparseArray<>();
		elements1.put(0, new SdkFeatureImpl());
		providers.put(StateToggle.class, elements1);
	}

	@Override
	public HashMap<Class, SparseArray<Object>> getProviders() {
		// Returns the shared static map itself, so every caller sees, and can change, the same
		// instance.
		return providers;
	}
}
