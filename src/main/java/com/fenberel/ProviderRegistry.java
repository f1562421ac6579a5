package com.fenberel;

import android.util.SparseArray;

import java.util.HashMap;

import adsdk.ads.core.base.service.StringDecoder2;
import app.counter.sdk.common.service.lifecycle.LifecycleService;
import app.counter.store.LifecycleServiceImpl;

/**
 * 服务注册表
 */
public final class ProviderRegistry implements StringDecoder2 {

	private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

	static {
		SparseArray<Object> service = new SparseArray<>();
		service.put(0, new LifecycleServiceImpl());
		services.put(LifecycleService.class, service);
	}

	@Override
	public HashMap<Class, SparseArray<Object>> getServices() {
		return services;
	}
}
