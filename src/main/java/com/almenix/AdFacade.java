package com.almenix;

import android.content.Intent;
import android.os.Looper;

import com.page.PageActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.lifecycle2.AppContextHolder;
import app.config.asset.Logger;
import app.config.asset.IntPair;
import adsdk.ads.core.base.util.DeviceInfo2;
import app.config.asset.MainThread;
import adsdk.ads.core.base.service.ServiceHolder;
import sdk.api.account.callback.listener.auth.AdEventTracker;
import app.ads.control.AdLoader;
import app.ads.sdk.control.BannerPopup;
import app.ads.control.AdManager2;
import app.ads.control.AdSlot2;
import adsdk.common.lib.text.crypt.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * 广告SDK统一入口
 */
public final class AdFacade {

	/**
	 * 查询广告，有广告时上报事件
	 *
	 * @param data 广告数据
	 */
	public static void showAdForKey(String data) {
		int d = 0;
		if (data.contains(EncryptedStrings.decryptString(new byte[]{}, 3))) {
			d = 100;
		}
		MainThread
				.runDelayed(new Runnable() {
					@Override
					public void run() {
						List<AdSlot2> ads = AdManager2.getInstance().queryAds(data);
						if (ads != null && ads.size() > 0) {
							app.config.asset.DeviceInfo2.reportIsHasAdEvent(AppContextHolder.getManager().getContext(), ads.get(0).getAdId());
						}
						AdManager2.getInstance().markShown(data);
					}
				}, d);
	}

	/**
	 * 跳转页面
	 *
	 * @param data 广告数据
	 */
	public static void launchActivity(String data) {
		String freeUrl = StringDecoder.pageUrl(new byte[]{}, 34) + data;
		Logger.log(StringDecoder.pageUrl(new byte[]{}, 196), freeUrl);
		Intent intent = new Intent(AppContextHolder.getManager().getContext(), PageActivity.class);
		intent.putExtra(StringDecoder.pageUrl(new byte[]{}, 188), data);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppContextHolder.getManager().getActivity().startActivity(intent);
	}

	/**
	 * 初始化
	 */
	public static void initialize() {
		AdLoader.getInstance().init();
	}

	/**
	 * 获取广告可展示的状态
	 *
	 * @param data 广告数据
	 * @return 1: 允许展示，0: 不允许
	 */
	public static int checkAdAllowed(String data) {
		BannerPopup adAllowShow = new BannerPopup();
		if (adAllowShow.isAllowed(data)) {
			return AdManager2.getInstance().allow(adAllowShow) ? 1 : 0;
		}
		return 0;
	}

	/**
	 * 修改广告的状态
	 *
	 * @param id    广告ID
	 * @param state 修改的状态
	 */
	public static void saveFlag(String id, boolean state) {
		AdManager2.getInstance().save(id, state, 0);
	}

	/**
	 * 获取广告对象的状态
	 *
	 * @param id 广告ID
	 * @return 状态
	 */
	public static int queryStatus(int id) {
		return AdManager2.getInstance().getStatus(id);
	}

	public static void deleteEntry(String id) {
		AdManager2.getInstance().remove(id);
	}

	public static void removeAd(String classify) {
		AdManager2.getInstance().removeEntry(classify);
	}

	/**
	 * 校验两个值，通过返回1，否则返回0
	 */
	public static int verifyPair(String a, String b) {
		AdEventTracker mainActivity = ServiceHolder.validator;
        if (mainActivity != null) {
            boolean valid = mainActivity.isValid(a);
            return ServiceHolder.validator.verify(valid, a, b) ? 1: 0;
        }
        return 0;
	}

	/**
	 * 空方法
	 */
	public static void reserved(int a) {
	}

	/**
	 * 空方法
	 */
	public static void unusedPair(String x, String y) {
	}

	/**
	 * 是否在主线程
	 *
	 * @return true 表示当前线程为主线程
	 */
	public static boolean isMainThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	/**
	 * 处理后台响应数据
	 *
	 * @param code   响应状态
	 * @param result 响应json
	 */
	public static void handleResponse(int code, String result) {
		result = result.replaceAll(StringDecoder.pageUrl(new byte[]{}, 15), "").replaceAll(StringDecoder.pageUrl(new byte[]{}, 116), "");
		String str = StringDecoder.pageUrl(new byte[]{}, 37) + code + StringDecoder.pageUrl(new byte[]{}, 208) + result;
		Logger.logDebug(EncryptedStrings.decryptString(new byte[]{}, 109), str);
		AdSlot2 first = null;
		try {
			JSONObject dataObject = new JSONObject(result);
			if (dataObject.has(StringDecoder.pageUrl(new byte[]{}, 34))) {
				String id = dataObject.getString(StringDecoder.pageUrl(new byte[]{}, 36));
				first = AdManager2.getInstance().findById(Integer.valueOf(id));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (first != null) {
			result = first.toJson();
		}
		AdLoader.getInstance().saveResponse(code, result, first);
	}

	/**
	 * 获取屏幕尺寸信息
	 */
	public static HashMap<String, String> getInfoMap() {
		IntPair size = DeviceInfo2.getScreenSize(AppContextHolder.getManager().getContext());
		final HashMap<String, String> info = new HashMap<>();
		info.put(EncryptedStrings.decryptString(new byte[]{}, 46), String.valueOf(size.getFirst()));
		info.put(StringDecoder.pageUrl(new byte[]{}, 250), String.valueOf(size.getSecond()));
		return info;
	}

	public static void setLastKey(String id) {
		AdManager2.getInstance().setLastKey(id);
	}

	/**
	 * 获取指定广告的状态
	 *
	 * @param id 广告ID
	 */
	public static int getItemState(int id) {
		return AdManager2.getInstance().findById(id).getState(id);
	}

	/**
	 * 更新广告布局大小
	 *
	 * @param width  布局宽
	 * @param height 布局高
	 */
	public static void updateDimensions(int width, int height) {
		AdLoader.getInstance().updateSize(width, height);
	}

	/**
	 * 指定修改状态
	 *
	 * @param id  广告ID
	 * @param on  状态
	 * @param idx 附加参数
	 */
	public static void saveWithPriority(String id, boolean on, int idx) {
		AdManager2.getInstance().save(id, on, idx);
	}

	public static void dropEntry(String id) {
		AdManager2.getInstance().drop(id);
	}

	public static void removeByKey(String classify) {
		AdManager2.getInstance().dropByKey(classify);
	}


	public static void clearAll() {
		AdManager2.getInstance().clear();
	}

	public static void storeInt(String id, int on) {
		AdManager2.getInstance().store(id, on);
	}

	public static void flushPending() {
		AdManager2.getInstance().flush();
	}

	public static int countAll() {
		return AdManager2.getInstance().count();
	}
}
