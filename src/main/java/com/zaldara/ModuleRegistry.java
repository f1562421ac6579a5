package com.zaldara;

import android.util.SparseArray;

import java.util.HashMap;

import app.startup.SdkInitModule;
import adsdk.ads.core.base.service.StringDecoder2;
import sdk.api.account.callback.listener.auth.AppLifecycle;

/**
 * 模块服务注册表
 */
public final class ModuleRegistry implements StringDecoder2 {

	private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

	static {
		SparseArray<Object> app = new SparseArray<>();
		app.put(0, new SdkInitModule());
		services.put(AppLifecycle.class, app);
	}

	@Override
	public HashMap<Class, SparseArray<Object>> getServices() {
		return services;
	}
}
