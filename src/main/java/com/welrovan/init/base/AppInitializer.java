/*
 * Base for application-level SDK initializers. A subclass does its setup in onCreate and calls
 * onInitFinish, which sets the flag that isInited reports.
 */
package com.welrovan.init.base;

import android.app.Application;
import android.content.Context;

public abstract class AppInitializer {
	/**
	 * Public and writable, so the final accessors do not stop other code from setting it directly.
	 */
	public boolean mIsInited = false;
	public abstract int getPayType();

	public abstract void attachBaseContext(Application app, Context base);
	/**
	 * 注意
	 * 1.只在主进程中初始化，其他进程不要初始化
	 * 2.使用 onInitFinish 标记初始化完毕
	 * 3.可对isInited进行判断，避免重复初始化
	 */
	public abstract void onCreate(Application app);

	public final boolean isInited() {
		return mIsInited;
	}

	public final void onInitFinish() {
		this.mIsInited = true;
	}
}
