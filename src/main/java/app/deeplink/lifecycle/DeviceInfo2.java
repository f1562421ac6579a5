/*
 * Lazily creates one shared instance that forwards ad setup and visibility changes to the static
 * AdSlot2.adSlot. setup initialises the slot and registers a listener using the timeout field.
 * When the slot is null, setup logs an error and setAdVisible returns without doing anything.
 */
package app.deeplink.lifecycle;

import android.content.Context;

import app.ads.control.AdSlot2;
import app.deeplink.core.base.ads.callback.Listener;
import app.config.asset.Logger;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.codec.StringDecoder;

/**
 * 广告管理器单例：初始化广告位并注册回调，控制其显示状态
 */
public class DeviceInfo2 {
    /**
     * This field is public and mutable, so outside code can replace or clear the shared instance;
     * after it is cleared, getInstance builds a fresh one.
     */
    public static DeviceInfo2 instance;

    public String token;

    /**
     * Passed as the first argument to registerListener in setup; the default is 100, and changing
     * it affects only later setup calls.
     */
    public int timeout = 100;

    /**
     * 构造函数，初始化默认配置
     */
    public DeviceInfo2() {
        byte[] bytes = new byte[]{};
        EncryptedStrings.decryptString(bytes, 80);
        token = null;
    }

    /**
     * 获取单例（首次调用时创建，未做同步）
     * @return 单例实例
     */
    public static DeviceInfo2 getInstance() {
        if (instance == null) {
            instance = new DeviceInfo2();
        }
        return instance;
    }
    /**
     * 初始化广告并注册回调；广告位未就绪时输出错误日志
     * @param context 上下文
     * @param adId 广告位ID
     */
    public void setup(Context context, String adId) {
        // The static slot is read on each call, so setup acts only after AdSlot2.adSlot has been
        // assigned elsewhere.
        if (AdSlot2.adSlot != null) {
            AdSlot2.adSlot.initAd(context, adId);
            AdSlot2.adSlot.registerListener(timeout, new Listener() {});
        } else {
            byte[] tagBytes = new byte[]{};
            String tag = StringDecoder.decryptString(tagBytes, 132);
            Logger.error(tag, EncryptedStrings.decryptString(new byte[]{}, 236));
        }
    }

    /**
     * 设置回调监听器（当前为空实现）
     * @param listener 回调接口实例
     */
    public void setListener(Callback listener) {
    }

    /**
     * 控制广告显示/隐藏
     * @param visible true-显示广告，false-隐藏广告
     * @param adId 广告位ID
     */
    public void setAdVisible(boolean visible, String adId) {
        if (AdSlot2.adSlot == null) {
            return;
        }
        AdSlot2.adSlot.setAdEnabled(visible,adId);
    }

    /**
     * 获取令牌
     * @return 令牌，构造后为 null
     */
    public String getToken() {
        // Holds null from construction unless code assigns the public token field directly, since
        // no method here sets it.
        return token;
    }

    /**
     * 回调接口
     */
    public interface Callback {
    }


}
