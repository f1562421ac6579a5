/*
 * Adapts the AnalyticsApi interface onto the static MobclickAgent and UMGameAgent calls.
 * applicationOnCreate pre-initializes UMConfigure with an app key and a channel code. init runs
 * AnalyticsReporter.init on its first call and sets the inited flag. Only onResume, onPause and
 * onDestroy check that flag; every other method forwards its call at once. The three-argument
 * event method adds base parameters and rewrites one value for one event id before reporting. The
 * pay methods remap their source code through convertPayType.
 */
package com.talmetec.provider.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.adtracking.helper.DeviceInfo2;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.stats.api.AnalyticsApi;
import app.metrics.report.AnalyticsReporter;
import app.config.asset.ContextResolver;
import app.config.asset.Logger;
import gamesdk.res.text.crypt.strings.StringDecoder;
import gamesdk.res.text.crypt.strings.StringDecoder2;

public class UmengAnalytics extends AnalyticsApi {
	public static final String TAG = null;
	/**
	 * Set by init and never cleared; it gates only the three activity lifecycle forwards.
	 */
	private boolean inited = false;


	/**
	 * Every call returns true; later calls skip AnalyticsReporter.init but still set the flag.
	 */
	public boolean init(Context context) {
		if (!inited) {
			AnalyticsReporter.init(context);
		}
		inited = true;
		return true;
	}

	@Override
	public void applicationAttachBaseContext(Application application) {
	}

	@Override
	public void applicationOnCreate(Application application) {
		/**
		 * 初始化common库
		 * 参数1:上下文，必须的参数，不能为null。
		 * 参数2:【友盟+】 AppKey，非必须参数，如果在Manifest文件中已配置AppKey，则该参数可以为null，否则必须传入。
		 * 参数3:【友盟+】 Channel，非必须参数，用来标识应用的发布渠道，测试时可以为null。
		 */
		UMConfigure.preInit(application, ContextResolver.retryCount(application, StringDecoder.decryptString(new byte[]{}, 74)), DeviceInfo2.getChannelCode());
	}

	@Override
	public void setDebugMode(boolean debug) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onCreate(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {
		if (!inited) {
			return;
		}
		MobclickAgent.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		if (!inited) {
			return;
		}
		MobclickAgent.onPause(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		if (!inited) {
			return;
		}
		// Activity destruction is reported to MobclickAgent as a process kill.
		MobclickAgent.onKillProcess(activity);
	}

	@Override
	public void onPageStart(String viewName) {
		// Page tracking is not gated by inited, unlike the lifecycle methods above.
		MobclickAgent.onPageStart(viewName);
	}

	@Override
	public void onPageEnd(String viewName) {
		MobclickAgent.onPageEnd(viewName);
	}

	@Override
	public void bonus(double coin, int source) {
		UMGameAgent.bonus(coin, source);
	}

	@Override
	public void bonus(String item, int amount, double price, int source) {
		UMGameAgent.bonus(item, amount, price, source);
	}

	@Override
	public void buy(String item, int amount, double price) {
		UMGameAgent.buy(item, amount, price);
	}

	@Override
	public void event(Context context, String eventId) {
		// Delegates with a null map, so what gets sent depends entirely on what
		// AnalyticsReporter.buildBaseParams does with null.
		event(context, eventId, (HashMap) null);
	}

	@Override
	public void event(Context context, String eventId, String value) {
		HashMap map = new HashMap();
		// The value is keyed by the event id itself; for example, event(ctx, "x", "1") reports the
		// map {"x": "1"} plus any base parameters.
		map.put(eventId, value);
		this.event(context, eventId, (HashMap) map);
	}

	@Override
	public void event(Context context, String eventId, HashMap<String, String> params) {
		HashMap map = AnalyticsReporter.buildBaseParams(params);
		Logger.logEvent(StringDecoder.decryptString(new byte[]{}, 190),
				StringDecoder2.decryptString(new byte[]{}, 68) + eventId + StringDecoder2.decryptString(new byte[]{}, 161) + map);

		// For one decoded event id that has a certain key, a string value is read and an entry is
		// removed before the value is parsed and stored as an Integer. Because the remove runs
		// first, a null or non-numeric value leaves the entry removed with nothing put back. The
		// exception is printed and then swallowed.
		if (TextUtils.equals(eventId, StringDecoder2.decryptString(new byte[]{}, 26))) {
			if (map.containsKey(StringDecoder.decryptString(new byte[]{}, 32))) {
				try {
					String value = (String) map.get(StringDecoder.decryptString(new byte[]{}, 195));
					map.remove(StringDecoder2.decryptString(new byte[]{}, 184));
					map.put(StringDecoder.decryptString(new byte[]{}, 227), Integer.parseInt(value));
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		// An empty map is sent as null rather than as an empty map.
		if (map.size() == 0) {
			MobclickAgent.onEventObject(context, eventId, null);
		} else {
			MobclickAgent.onEventObject(context, eventId, map);
		}
	}

	@Override
	public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
		// Unlike event, this passes params straight through, with no base parameters added and no
		// inited check.
		MobclickAgent.onEventValue(context, eventId, params, value);
	}

	@Override
	public void failLevel(String level, String reason) {
		// The reason argument is dropped; only the level is reported, here and in finishLevel.
		UMGameAgent.failLevel(level);
	}

	@Override
	public void finishLevel(String level, String reason) {
		UMGameAgent.finishLevel(level);
	}

	@Override
	public void profileSignIn(String id) {
		MobclickAgent.onProfileSignIn(id);
	}

	@Override
	public void profileSignIn(String provider, String id) {
		MobclickAgent.onProfileSignIn(provider, id);
	}

	@Override
	public void profileSignOff() {
		MobclickAgent.onProfileSignOff();
	}

	@Override
	public void pay(double cash, double virtualCoin, int source) {

		// The source code is remapped before reporting; see convertPayType.
		UMGameAgent.pay(cash, virtualCoin, convertPayType(source));
	}

	@Override
	public void pay(double cash, String item, int amount, double price, int source) {
		UMGameAgent.pay(cash, item, amount, price, convertPayType(source));
	}

	/**
	 * Maps a source code into the range 1 to 99. Values 1 to 29 add 20, so 5 becomes 25. Values
	 * 100 to 149 subtract 50, so 107 becomes 57. Anything else, including 0, negatives and 30 to
	 * 99, becomes 1.
	 */
	private static int convertPayType(int payType) {
		int type = 1;
		if (payType >= 1 && payType <= 29) {
			type = payType + 20;
		} else if (payType >= 100 && payType < 150) {
			type = payType + 50 - 100;
		}
		// The branches above yield only 21 to 49 or 50 to 99, so this guard keeps the final result
		// within 1 to 99.
		if (type <= 0 || type >= 100) {
			type = 1;
		}
		return type;
	}

	@Override
	public void setFirstLaunchEvent(Context context, List<String> eventIds) {
		MobclickAgent.setFirstLaunchEvent(context, eventIds);
	}

	@Override
	public void setPlayerLevel(int level) {
		UMGameAgent.setPlayerLevel(level);
	}

	@Override
	public void startLevel(String level) {
		UMGameAgent.startLevel(level);
	}

	@Override
	public void use(String item, int amount, double price) {
		UMGameAgent.use(item, amount, price);
	}

	@Override
	public void setOpenGLContext(GL10 opengl) {}

	/**
	 * Returns the device id and then the MAC. Either entry stays null when the context is null or
	 * when DeviceConfig throws, since the exception is swallowed.
	 */
	public static String[] getTestDeviceInfo(Context context) {
		String[] deviceInfo = new String[2];
		if (context != null) {
			try {
				deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
				deviceInfo[1] = DeviceConfig.getMac(context);
			} catch (Exception e) {
			}
		}

		return deviceInfo;
	}
}
