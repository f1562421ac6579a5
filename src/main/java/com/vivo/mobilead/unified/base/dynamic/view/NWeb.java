/*
 * Lets a virtual-view layout host a reward web page. The nested Builder creates each node, and the
 * constructor builds one RewardWebView that it stores as the node's native view. All public
 * methods forward page loading, data, callback, audio and lifecycle calls to that single web view.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import com.vivo.ad.model.ADItemData;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.core.NativeViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebView;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebViewCallback;

public class NWeb extends NativeViewBase {

    /**
     * Factory the virtual-view framework can call with a VafContext and ViewCache; each build
     * returns a new NWeb with its own web view.
     */
    public static class Builder implements IBuilder {
        public static final int VIEW_ID = 8005;

        @Override
        public ViewBase build(VafContext c, ViewCache cache) {
            return new NWeb(c, cache);
        }
    }

    private RewardWebView mRewardWebView;

    private boolean mIsInteract;

    public NWeb(VafContext c, ViewCache cache) {
        super(c, cache);
        // The web view is created once per node from the context's view-construction context, so
        // every forwarding method below acts on this one instance.
        mRewardWebView = new RewardWebView(c.forViewConstruction());
        // Stores the web view in the native-view field inherited from NativeViewBase.
        __mNative = mRewardWebView;
    }

    /**
     * 销毁网页视图
     */
    public void destroy() {
        mRewardWebView.destroy();
    }

    /**
     * load 网页
     *
     * @param url 网页地址
     */
    public void loadUrl(String url) {
        mRewardWebView.loadUrl(url);
    }

    /**
     * 通知  h5 广告  展示
     */
    public void notifyPageDisplay() {
        mRewardWebView.notifyPageDisplay();
    }

    public void pause() {
        mRewardWebView.pause();
    }


    public void resume() {
        mRewardWebView.resume();
    }

    /**
     * 设置 数据
     *
     * @param adItemData  广告数据
     * @param url         落地页 地址
     * @param backUrlInfo 返回链接信息
     */
    public void setData(ADItemData adItemData, String url, BackUrlInfo backUrlInfo, int fromType, int logoClickable) {
        // All five values pass through unchanged; fromType and logoClickable are interpreted by
        // RewardWebView, not here.
        mRewardWebView.setData(adItemData, url, backUrlInfo, fromType, logoClickable);
    }

    public void setFrom(int from) {
        // Forwards only when the web view is non-null.
        if (mRewardWebView != null) {
            mRewardWebView.setFrom(from);
        }
    }

    /**
     * 广告是否有交互区域
     */
    public void setInteract(boolean interact) {
        mRewardWebView.setInteract(interact);
    }

    /**
     * 管理 视频静音播放
     *
     * @param volume  是否静音
     */
    public void setMute(boolean volume) {
        mRewardWebView.setMute(volume);
    }

    public void setPreloadFlag(int flag) {
        mRewardWebView.setPreloadFlag(flag);
    }

    public void setSmartH5(boolean smartH5) {
        mRewardWebView.setSmartH5(smartH5);
    }

    public void setWebCallback(RewardWebViewCallback webCallback) {
        mRewardWebView.setWebCallback(webCallback);
    }

    /**
     * stop, pause, resume and destroy each forward directly, so any ordering rules for them are
     * those of RewardWebView.
     */
    public void stop() {
        mRewardWebView.stop();
    }

}
