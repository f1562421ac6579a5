/*
 * Routes app-store status broadcasts to callbacks grouped by status callback ID, through one
 * shared instance. Callers add callbacks with observeAppStoreNotify and then call
 * bindAppStoreNotify, which registers a broadcast receiver only once the ID has observers. Each
 * broadcast becomes an AppStoreNotifyData and goes to the callbacks whose ID matches. While the
 * app is in the background, the latest notification per ID is cached instead; when the app returns
 * to the foreground it is replayed, with the earlier statuses filled in. Removing the last
 * observed ID unregisters the receiver, clears both maps and drops the shared instance.
 */
package com.vivo.mobilead.util.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * @description 应用商店广播监听器Util
 */

public class AppStoreNotifyUtil {

    private static final String APPSTORE_ACTION = null;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance;
     * it is reset to null when the receiver is unregistered.
     */
    private static volatile AppStoreNotifyUtil sAppStoreNotifyUtil;

    /**
     * Created on the first registration and reused afterwards. Its callback is the dispatcher that
     * reads the callback and cache maps.
     */
    private AppStoreReceiver mAppStoreReceiver;

    //线程安全
    private final AtomicInteger mAppStoreReceiverAtomic = new AtomicInteger(0);

    // 状态回调ID对应的回调列表
    private Map<String, List<AppStoreNotifyCallback>> mStatusCallbackMap = new ConcurrentHashMap<>();

    //后台运行时收到的通知
    private Map<String, AppStoreNotifyData> mBackgroundNotifyMap;

    private AppStoreNotifyUtil() {
    }

    /**
     * Builds the instance lazily under the class lock. After unRegisterMarketReceiver clears it,
     * the next call returns a new instance with empty maps.
     */
    public static AppStoreNotifyUtil getInstance() {
        if (sAppStoreNotifyUtil == null) {
            synchronized (AppStoreNotifyUtil.class) {
                if (sAppStoreNotifyUtil == null) {
                    sAppStoreNotifyUtil = new AppStoreNotifyUtil();
                }
            }
        }
        return sAppStoreNotifyUtil;
    }

    /**
     * 注册应用商店广播监听器
     */
    private void registerMarketReceiver() {
        // The counter works as a registered flag. At 1 the receiver is already registered, so
        // repeated binds return here instead of registering twice.
        if (mAppStoreReceiverAtomic.get() == 1) {
            return;
        }

        mAppStoreReceiverAtomic.incrementAndGet();

        IntentFilter intentFilter = new IntentFilter();
        // Only intents with this one action reach the receiver, and onReceive checks the action
        // again before parsing.
        intentFilter.addAction(StringDecoder.pageUrl(new byte[]{}, 241));

        if (mAppStoreReceiver == null) {
            mAppStoreReceiver = new AppStoreReceiver(new AppStoreNotifyCallback() {
                @Override
                public void onAppStoreNotifyData(AppStoreNotifyData appStoreNotifyData) {
                    // Dispatcher for every received broadcast. Data without a callback ID is
                    // dropped, and only the map entry whose key equals that ID is served.
                    if (mStatusCallbackMap == null) {
                        return;
                    }
                    if (appStoreNotifyData == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(appStoreNotifyData.getStatusCallbackID())) {
                        return;
                    }
                    for (Map.Entry<String, List<AppStoreNotifyCallback>> entry : mStatusCallbackMap.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        if (appStoreNotifyData.getStatusCallbackID().equals(entry.getKey())) {
                            // Background state is checked per broadcast. In the background the
                            // data goes to the cache instead of the callbacks, and a later
                            // broadcast for the same ID overwrites the earlier one, so only the
                            // latest status per ID is kept.
                            if (InstallToastHelper.from().isBackground()) {
                                //进入后台将广播发送的消息缓存
                                if (mBackgroundNotifyMap == null) {
                                    // Created on the first background notification. It is a
                                    // ConcurrentHashMap because onFront removes from it while
                                    // iterating it.
                                    mBackgroundNotifyMap = new ConcurrentHashMap<>();

                                }
                                mBackgroundNotifyMap.put(appStoreNotifyData.getStatusCallbackID(), appStoreNotifyData);

                            } else {
                                if (entry.getValue() == null) {
                                    continue;
                                }
                                if (entry.getValue().size() > 0) {
                                    // Callback lists are CopyOnWriteArrayList, so a callback that
                                    // unbinds itself here does not disturb this loop, which runs
                                    // over a snapshot.
                                    for (AppStoreNotifyCallback appStoreNotifyCallback : entry.getValue()) {
                                        if (appStoreNotifyCallback != null) {
                                            appStoreNotifyCallback.onAppStoreNotifyData(appStoreNotifyData);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            });
        }
        if (VivoAdHelper.from().getContext() != null) {
            VivoAdHelper.from().getContext().registerReceiver(mAppStoreReceiver, intentFilter);
        }
        //对前后台状态的监听
        InstallToastHelper.from().setAppStatusListener(new InstallToastHelper.AppStatusListener() {
            // Replays cached notifications to the callbacks now observing each ID. An ID with no
            // callbacks keeps its cached entry for a later return to the foreground.
            @Override
            public void onFront() {
                //后台发送的消息前台展示
                if (mBackgroundNotifyMap != null) {
                    for (Map.Entry<String, AppStoreNotifyData> entry : mBackgroundNotifyMap.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(entry.getKey())) {
                            if (mStatusCallbackMap != null && mStatusCallbackMap.get(entry.getKey()) != null) {
                                if (mStatusCallbackMap.get(entry.getKey()).size() > 0) {
                                    for (AppStoreNotifyCallback appStoreNotifyCallback : mStatusCallbackMap.get(entry.getKey())) {
                                        AppStoreNotifyData appStoreNotifyData = entry.getValue();
                                        String key = entry.getKey();
                                        if (appStoreNotifyCallback == null || appStoreNotifyData == null || TextUtils.isEmpty(key)) {
                                            continue;
                                        }
                                        // Only the latest status is cached, so the lower statuses
                                        // are sent first. A cached 3 delivers 1, 2 and then 3; a
                                        // cached 2 delivers 1 and then 2; a cached 1 is sent as it
                                        // is. Any other value, such as the 0 left by a missing
                                        // extra, sends nothing.
                                        int temp = appStoreNotifyData.getStatus();
                                        // 按顺序补发缓存状态之前的各个状态
                                        switch (temp) {
                                            case 1:
                                                appStoreNotifyCallback.onAppStoreNotifyData(appStoreNotifyData);
                                                break;
                                            case 2:
                                                appStoreNotifyCallback.onAppStoreNotifyData(
                                                        new AppStoreNotifyData(1, appStoreNotifyData.getStatusCallbackID()));
                                                appStoreNotifyCallback.onAppStoreNotifyData(appStoreNotifyData);
                                                break;
                                            case 3:
                                                appStoreNotifyCallback.onAppStoreNotifyData(
                                                        new AppStoreNotifyData(1, appStoreNotifyData.getStatusCallbackID()));
                                                appStoreNotifyCallback.onAppStoreNotifyData(
                                                        new AppStoreNotifyData(2, appStoreNotifyData.getStatusCallbackID()));
                                                appStoreNotifyCallback.onAppStoreNotifyData(appStoreNotifyData);
                                                break;
                                            default:
                                                break;
                                        }
                                        // ConcurrentHashMap allows removing this key while onFront
                                        // is still iterating its entry set.
                                        if (mBackgroundNotifyMap != null) {
                                            //已分发的缓存状态移除
                                            mBackgroundNotifyMap.remove(key);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Caching is decided per broadcast by the background check, so this transition needs
            // no work.
            @Override
            public void onBackground() {
                //监听到从前台->后台
                //NO OP
            }
        });
    }

    /**
     * 取消应用商店广播监听器
     */
    private void unRegisterMarketReceiver() {
        // Mirrors the register check. With the counter at 0 nothing is registered, so a second
        // call returns here.
        if (mAppStoreReceiverAtomic.get() == 0) {
            return;
        }
        mAppStoreReceiverAtomic.decrementAndGet();
        if (mAppStoreReceiver != null && VivoAdHelper.from().getContext() != null) {
            VivoAdHelper.from().getContext().unregisterReceiver(mAppStoreReceiver);
        }
        if (mBackgroundNotifyMap != null) {
            mBackgroundNotifyMap.clear();
        }
        // Clearing the shared reference makes the next getInstance build a new instance with empty
        // maps and no receiver registered.
        sAppStoreNotifyUtil = null;
        if (mStatusCallbackMap != null) {
            mStatusCallbackMap.clear();
        }

    }


    /**
     * 绑定回调id
     *
     * @param statusCallbackId 状态回调ID
     */
    public void bindAppStoreNotify(String statusCallbackId) {
        // Registration is driven by observers. An ID not yet passed to observeAppStoreNotify is
        // ignored, so callers must observe before binding.
        if (TextUtils.isEmpty(statusCallbackId)) {
            return;
        }
        if (mStatusCallbackMap == null) {
            return;
        }
        if (mStatusCallbackMap.containsKey(statusCallbackId)) {
            //该statusCallbackId已有观察者时注册广播监听器
            registerMarketReceiver();
        }
    }

    /**
     * 查看该statusCallbackId是否已经被使用
     *
     * @param statusCallbackId 状态回调ID
     * @return 是否已有观察者
     */
    public boolean isHaveObserved(String statusCallbackId) {
        // Checks only whether the ID is a key, not how many callbacks its list holds.
        if (TextUtils.isEmpty(statusCallbackId)) {
            return false;
        }
        if (mStatusCallbackMap == null) {
            return false;
        }
        if (mStatusCallbackMap.containsKey(statusCallbackId)) {
            return true;
        }
        return false;
    }

    /**
     * 是否已经注册过了该观察者
     *
     * @param statusCallbackId       状态回调ID
     * @param appStoreNotifyCallback 观察者
     * @return 是否已注册
     */
    public boolean isObserve(String statusCallbackId, AppStoreNotifyCallback appStoreNotifyCallback) {
        // Matches by reference identity, not equals, among the callbacks for this ID. An unknown
        // ID or a null callback gives false.
        if (TextUtils.isEmpty(statusCallbackId) || appStoreNotifyCallback == null) {
            return false;
        }
        if (mStatusCallbackMap == null) {
            return false;
        }
        List<AppStoreNotifyCallback> listCallback = mStatusCallbackMap.get(statusCallbackId);
        if (listCallback != null && listCallback.size() > 0) {
            for (AppStoreNotifyCallback callback : listCallback) {
                if (callback == appStoreNotifyCallback) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 观察回调id
     *
     * @param statusCallbackId       状态回调ID
     * @param appStoreNotifyCallback 观察者
     */
    public void observeAppStoreNotify(String statusCallbackId, AppStoreNotifyCallback appStoreNotifyCallback) {
        // Creates a new CopyOnWriteArrayList for an unseen ID and otherwise appends. The same
        // callback added twice sits in the list twice and is called twice per notification. Adding
        // alone registers no receiver; bindAppStoreNotify does that.
        if (TextUtils.isEmpty(statusCallbackId) || appStoreNotifyCallback == null) {
            return;
        }
        if (mStatusCallbackMap != null) {
            if (!mStatusCallbackMap.containsKey(statusCallbackId)) {
                List<AppStoreNotifyCallback> _notifyCallbacks = new CopyOnWriteArrayList<>();
                _notifyCallbacks.add(appStoreNotifyCallback);
                mStatusCallbackMap.put(statusCallbackId, _notifyCallbacks);
            } else {


                List<AppStoreNotifyCallback> listCallback = mStatusCallbackMap.get(statusCallbackId);
                if (listCallback != null) {
                    listCallback.add(appStoreNotifyCallback);
                }
            }
        }
    }


    /**
     * 取消绑定根据 statusCallbackId
     *
     * @param callBackId 状态回调ID
     */
    public void unBindAppStoreNotify(String callBackId) {
        // Drops every callback for the ID at once. When it was the last ID, the receiver is
        // unregistered and the shared instance reset.
        if (TextUtils.isEmpty(callBackId)) {
            return;
        }
        if (mStatusCallbackMap == null) {
            return;
        }
        if (mStatusCallbackMap.containsKey(callBackId)) {
            mStatusCallbackMap.remove(callBackId);
            if (mStatusCallbackMap.size() == 0) {
                //如果mStatusCallbackMap.size == 0 此时没有正在占用广播Receiver的位置，解绑Receiver。
                unRegisterMarketReceiver();


            }

        }
    }

    /**
     * 取消绑定根据AppStoreNotifyCallback
     *
     * @param appStoreNotifyCallback 观察者
     */
    public void unBindAppStoreNotify(AppStoreNotifyCallback appStoreNotifyCallback) {
        // Removes one occurrence of the callback, compared with equals, from each ID's list that
        // holds it. A list left empty takes its ID out of the map, and an empty map unregisters
        // the receiver.
        if (appStoreNotifyCallback == null) {
            return;
        }
        if (mStatusCallbackMap == null) {
            return;
        }
        if (mStatusCallbackMap.size() > 0) {
            // Removing keys during this walk is allowed because ConcurrentHashMap iterators are
            // weakly consistent.
            for (Map.Entry<String, List<AppStoreNotifyCallback>> entry : mStatusCallbackMap.entrySet()) {
                if (entry != null) {

                    List<AppStoreNotifyCallback> listCallBack = entry.getValue();
                    if (listCallBack != null && listCallBack.size() > 0) {
                        if (listCallBack.contains(appStoreNotifyCallback)) {
                            listCallBack.remove(appStoreNotifyCallback);
                            if (listCallBack.size() == 0) {
                                //如果mStatusCallbackMap listCallBack size = 0 此时没有正在占用广播Receiver的位置，解绑Receiver。
                                mStatusCallbackMap.remove(entry.getKey());
                                if (mStatusCallbackMap.size() == 0) {
                                    unRegisterMarketReceiver();
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * @description 应用商店广播接收器
     */
    public static class AppStoreReceiver extends BroadcastReceiver {

        /**
         * Single target for every matching broadcast, set once at construction; the outer class
         * passes its dispatcher here.
         */
        private AppStoreNotifyCallback mAppStoreNotifyCallback;

        public AppStoreReceiver(AppStoreNotifyCallback mAppStoreNotifyCallback) {
            this.mAppStoreNotifyCallback = mAppStoreNotifyCallback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Intents with any other action are ignored. A match is parsed into AppStoreNotifyData
            // and passed to the callback on the thread that delivers the broadcast.
            if (EncryptedStrings.decryptString(new byte[]{}, 157).equals(intent.getAction())) {
                if (mAppStoreNotifyCallback != null) {
                    AppStoreNotifyData appStoreNotifyData = new AppStoreNotifyData(intent);
                    mAppStoreNotifyCallback.onAppStoreNotifyData(appStoreNotifyData);
                }
            }
        }
    }
}
